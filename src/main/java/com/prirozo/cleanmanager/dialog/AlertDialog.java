/*
 * Builds a plain Dialog from a layout id through the nested Builder, which is the only way to
 * create one. The view helper is made from the same context and layout and is kept for view
 * lookups.
 */
package com.prirozo.cleanmanager.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * A dialog whose whole content is one layout; its views are reached through getView.
 */
public class AlertDialog extends Dialog {

    private final DialogViewHelper mViewHelper;

    /**
     * Private, so every instance comes from Builder.create.
     */
    private AlertDialog(Context context, DialogViewHelper viewHelper) {
        super(context);
        mViewHelper = viewHelper;
        // The content comes wholly from the helper's view, set once at construction.
        setContentView(viewHelper.getContentView());
    }

    public <T extends View> T getView(int viewId) {
        return mViewHelper.getView(viewId);
    }

    public static class Builder {
        private final Context mContext;
        private boolean mCancelable = true;
        /**
         * Stays 0 unless setContentView is called before create.
         */
        private int mLayoutId;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setContentView(int layoutId) {
            mLayoutId = layoutId;
            return this;
        }

        /**
         * Each call makes a new helper and a new dialog. Cancelable is applied after construction
         * and defaults to true.
         */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(mContext, new DialogViewHelper(mContext, mLayoutId));
            dialog.setCancelable(mCancelable);
            return dialog;
        }
    }
}
