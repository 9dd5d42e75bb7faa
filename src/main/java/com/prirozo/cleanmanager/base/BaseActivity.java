/*
 * Base activity that locks each screen's orientation right after creation. Portrait is the
 * default, and a subclass gets landscape by overriding isScreenOrientationPortrait.
 */
package com.prirozo.cleanmanager.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        adapterScreenOrientation();
    }

    private void adapterScreenOrientation() {
        // setRequestedOrientation is called only when the requested value differs, so an activity
        // already in the wanted mode is left untouched.
        if (isScreenOrientationPortrait()) {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Hook read once in onCreate; returning false gives landscape.
     */
    protected boolean isScreenOrientationPortrait() {
        return true;
    }
}
