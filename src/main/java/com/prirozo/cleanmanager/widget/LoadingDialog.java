/*
 * Shows a modal loading indicator sized relative to the screen. It has no title, is transparent
 * around its layout, and cannot be closed by tapping outside. Showing and dismissing both allow
 * state loss, so the dialog can be toggled around asynchronous work even after the host's state
 * has been saved.
 */
package com.prirozo.cleanmanager.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.utils.DeviceInfoUtils;

import java.lang.reflect.Field;

public class LoadingDialog extends DialogFragment {

    private static final String EXTRA_MSG = "Message";

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    /**
     * Puts msg into the fragment arguments under EXTRA_MSG; the no-argument factory leaves the
     * arguments unset.
     */
    public static LoadingDialog newInstance(String msg) {
        LoadingDialog dialog =  new LoadingDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_MSG, msg);
        dialog.setArguments(args);
        return dialog ;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Touches outside the dialog do not cancel it, so it stays until dismiss is called.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.EmptyDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The width is 65% of the screen width and the height 45% of that width. A 1080 px screen
        // gives 702 by 315 px.
        int width  = (int) (DeviceInfoUtils.getScreenWidth() * 0.65f);
        int height = (int) (width * 0.45f);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        View view = inflater.inflate(R.layout.layout_loading_dialog, container);
        return view ;
    }

    @Override
    public void dismiss() {
        // Dismissing allows state loss, so calling it after the host has saved its state does not
        // throw.
        super.dismissAllowingStateLoss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Reset DialogFragment's internal flags so it can be added with commitAllowingStateLoss
            Class cls = Class.forName("androidx.fragment.app.DialogFragment");

            Field dismissedField = cls.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);

            Field shownByMeField = cls.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);

            dismissedField.set(this, false);
            shownByMeField.set(this, false);

            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            // If the reflective reset fails, the exception handlers only print the stack trace,
            // and this add and commit never run.
            transaction.commitAllowingStateLoss();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
