/*
 * Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a one-column picker shown
 * as a single-choice dialog; its submit button hands the chosen position to the listener.
 */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

public class OptionsPickerView<T> {

    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final String mTitle;
    private final String mSubmitText;
    private int mSelected;
    private List<T> mItems;
    private AlertDialog mDialog;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             String submitText, int selected) {
        mContext = context;
        mListener = listener;
        mTitle = title;
        mSubmitText = submitText;
        mSelected = selected;
    }

    public void setPicker(List<T> items) {
        mItems = items;
    }

    public void show() {
        CharSequence[] labels = new CharSequence[mItems.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.valueOf(mItems.get(i));
        }
        int checked = mSelected >= 0 && mSelected < labels.length ? mSelected : 0;
        mSelected = checked;
        // Shown as a platform single-choice dialog with one submit button, not the library's wheel
        // picker. options2 and options3 are always reported as 0.
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle(mTitle)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> mSelected = which)
                .setPositiveButton(mSubmitText, (dialog, which) ->
                        mListener.onOptionsSelect(mSelected, 0, 0, mDialog.getListView()))
                .create();
        mDialog.show();
    }
}
