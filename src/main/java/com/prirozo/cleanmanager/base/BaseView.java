/*
 * View contract typed by its presenter, covering presenter injection, loading state and error
 * dialogs.
 */
package com.prirozo.cleanmanager.base;

public interface BaseView<T> {
    void setPresenter(T presenter);

    void showLoading();

    void hideLoading();

    void showErrorDialog(String title, String msg, int eventId);
}
