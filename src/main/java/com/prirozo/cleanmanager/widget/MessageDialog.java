/*
 * Shows a two-button confirmation dialog with a text message. newInstance places the message in
 * the fragment arguments, and onCreateView reads it into the text view and wires both click frames
 * to onClick. onClick then reports cancel or confirm to the listener set through
 * setDialogButtonClickListener. Show and dismiss allow state loss.
 */
package com.prirozo.cleanmanager.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.utils.DeviceInfoUtils;

import java.lang.reflect.Field;

public class MessageDialog extends DialogFragment implements View.OnClickListener {

    private static final String EXTRA_MSG = "Message";

    /**
     * Each callback receives the tapped click-frame view. Neither button closes the dialog by
     * itself, so the implementation must call dismiss if the dialog should close.
     */
    public interface OnDialogButtonClickListener {
        void onCancelClicked(View view) ;
        void onConfirmClicked(View view) ;
    }

    /**
     * DialogFragment needs a public no-argument constructor to re-create the fragment; the message
     * is recovered from the arguments instead of constructor parameters.
     */
    public MessageDialog() {
    }

    public static MessageDialog newInstance(String msg) {
        MessageDialog dialog = new MessageDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_MSG, msg);
        dialog.setArguments(args);
        return dialog;
    }

    public void setDialogButtonClickListener(OnDialogButtonClickListener dialogButtonClickListener) {
        mDialogButtonClickListener = dialogButtonClickListener;
    }

    /**
     * Read only when a button is tapped; when it is null, taps do nothing and the dialog stays
     * open.
     */
    private OnDialogButtonClickListener mDialogButtonClickListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Unlike the loading and download dialogs, cancelling on an outside touch is left at the
        // Dialog default here.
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
        // The width is 80% of the screen width and the height 60% of that width. On a 1080 px
        // screen that is 864 by 518 px.
        int width  = (int) (DeviceInfoUtils.getScreenWidth() * 0.80f);
        int height = (int) (width * 0.6f);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        View view = inflater.inflate(R.layout.layout_message_dialog, container);
        TextView tvMsg = view.findViewById(R.id.tv_msg);

        // With no arguments, the text view keeps whatever text the layout gives it.
        Bundle args = getArguments();
        if (args != null) {
            String msg = args.getString(EXTRA_MSG);
            if (TextUtils.isEmpty(msg)) {
                // A null or empty message is replaced by the key's value, the literal word
                // "Message".
                msg = EXTRA_MSG;
            }
            tvMsg.setText(msg);
        }

        view.findViewById(R.id.v_cancel_click_frame).setOnClickListener(this);
        view.findViewById(R.id.v_confirm_click_frame).setOnClickListener(this);
        return view ;
    }

    @Override
    public void dismiss() {
        // Allows dismissing after the host has saved its state, at the cost of the dismissal
        // possibly not being restored.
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
            // Any reflection failure is caught and printed, and in that case the dialog is not
            // added.
            transaction.commitAllowingStateLoss();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two click frames registered in onCreateView reach this method; any other id is
        // ignored.
        int id = view.getId();
        if (id == R.id.v_cancel_click_frame) {
            if (mDialogButtonClickListener != null) {
                mDialogButtonClickListener.onCancelClicked(view);
            }
        } else if (id == R.id.v_confirm_click_frame) {
            if (mDialogButtonClickListener != null) {
                mDialogButtonClickListener.onConfirmClicked(view);
            }
        }
    }
}
