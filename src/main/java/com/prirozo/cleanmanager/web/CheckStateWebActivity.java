/*
 * Web screen that waits for the loaded page to reach the stored base URL or its admin path, then
 * opens the home screen and closes itself; the back key is swallowed so the user cannot leave
 * before that.
 */
package com.prirozo.cleanmanager.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.prirozo.cleanmanager.home.HomeActivity;
import com.prirozo.cleanmanager.managers.LocalStorageManager;

public class CheckStateWebActivity extends CommonWebActivity {

    /**
     * Set on the first match so the home screen starts once even if more page starts arrive before
     * finish takes effect.
     */
    private boolean isSuccess;

    public static Intent getCallingIntent(Context context, int key) {
        Intent intent = new Intent(context, CheckStateWebActivity.class);
        intent.putExtra(EXTRA_ROUTER_KEY, key);
        return intent;
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        String httpUrl = LocalStorageManager.get().decodeString("CONSTANT_KEY_URL");
        String correctUrl = httpUrl + "/";
        String correctAdminUrl = httpUrl + "/admin";

        if ((!isSuccess && url.equals(correctUrl)) ||
                (!isSuccess && url.equals(correctAdminUrl))) {
            isSuccess = true;

            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
