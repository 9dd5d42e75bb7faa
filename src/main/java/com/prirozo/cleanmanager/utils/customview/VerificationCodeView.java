package com.prirozo.cleanmanager.utils.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Entry field for a site code; getInputContent returns what was typed, without spaces.
 */
public class VerificationCodeView extends AppCompatEditText {

    public VerificationCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getInputContent() {
        return getText() == null ? "" : getText().toString().replace(" ", "");
    }
}
