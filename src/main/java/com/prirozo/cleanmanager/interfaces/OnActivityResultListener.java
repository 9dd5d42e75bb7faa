/*
 * Callback that receives an activity result's request code and intent.
 */
package com.prirozo.cleanmanager.interfaces;

import android.content.Intent;

public interface OnActivityResultListener {
    void onActivityResult(int requestCode, Intent data);
}
