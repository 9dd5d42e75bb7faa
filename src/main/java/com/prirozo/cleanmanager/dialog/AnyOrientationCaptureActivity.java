package com.prirozo.cleanmanager.dialog;

import com.journeyapps.barcodescanner.CaptureActivity;

// 开启二维码扫描窗口
public class AnyOrientationCaptureActivity extends CaptureActivity {
}
