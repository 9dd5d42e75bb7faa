/*
 * Presenter contract whose only duty is to release resources when its view is destroyed.
 */
package com.prirozo.cleanmanager.base;

public interface BasePresenter {
    void onDestroy();
}
