/*
 * Shows a modal download dialog for one file and runs the download through FileDownloader.
 * newInstance stores the URL and target path in the fragment arguments, and startTask reads them
 * back and starts the task. The task's callbacks write percentages into the progress bar and label
 * bound in onCreateView. Completion and errors are passed to the listener set with
 * setStatusChangedListener. show and dismiss allow state loss, so the dialog can be added or
 * removed even after the host's state has been saved.
 */
package com.prirozo.cleanmanager.widget;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.utils.DeviceInfoUtils;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.lang.reflect.Field;

public class FileDownloadDialog extends DialogFragment {

    private static final String TAG = FileDownloadDialog.class.getSimpleName();

    private static final String EXTRA_URL   = "Url";
    private static final String EXTRA_PATH  = "Path";
    private ProgressBar mProgressBar;
    private TextView    mTvProgress;

    /**
     * Both callbacks come from the download listener. The field holding this listener is read when
     * the callback fires, so the listener can be set before or after startTask, as long as it is
     * set before the task ends.
     */
    public interface OnStatusChangedListener {
        void onCompleted() ;
        void onError(Throwable t) ;
    }

    /**
     * The arguments survive fragment re-creation, which is why the URL and path travel in the
     * Bundle rather than in fields.
     */
    public static FileDownloadDialog newInstance(String downloadUrl, String downloadPath) {
        FileDownloadDialog dialog = new FileDownloadDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_URL, downloadUrl);
        args.putString(EXTRA_PATH, downloadPath);
        dialog.setArguments(args);
        return dialog;
    }

    private OnStatusChangedListener mStatusChangedListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A tap outside the dialog does not cancel it, so the dialog stays up until the caller
        // dismisses it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().getAttributes().windowAnimations = R.style.EmptyDialogAnimation;
            // A zero colour is fully transparent, so only the inflated layout's own background is
            // visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The size follows the screen width. On a 1080 px wide screen the dialog is 702 px wide,
        // and its height is 45% of that, 315 px after truncation.
        int width  = (int) (DeviceInfoUtils.getScreenWidth() * 0.65f);
        int height = (int) (width * 0.45f);
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setStyle(DialogFragment.STYLE_NO_FRAME, android.R.style.Theme);
        // These views are the only targets of the progress callback, so the view must exist before
        // download progress arrives.
        View view = inflater.inflate(R.layout.layout_progress_dialog, container);
        mProgressBar = view.findViewById(R.id.progress_bar);
        mTvProgress  = view.findViewById(R.id.tv_progress);
        return view;
    }

    /**
     * Returns false, without starting anything, when the arguments, the URL or the path are
     * missing or empty. Returns true once the task has been handed to FileDownloader.
     */
    public boolean startTask() {
        Bundle args = getArguments();
        if (args == null) return false ;

        String url = args.getString(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            return false ;
        }

        String path = args.getString(EXTRA_PATH);
        if (TextUtils.isEmpty(path)) {
            return false;
        }

        int id = FileDownloader.getImpl().create(url).setPath(path).
                setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // For example, 512 of 2048 bytes gives 25, shown as "25/100%". An unknown
                        // total (0 or less) leaves the bar as it is.
                        if (totalBytes > 0) {
                            int progress = (int) ((float) soFarBytes / totalBytes * 100f);
                            mProgressBar.setProgress(progress);
                            mTvProgress.setText(progress + "/100%");
                        }
                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The dialog does not dismiss itself on completion or error; the listener
                        // decides what happens next.
                        if (mStatusChangedListener != null) {
                            mStatusChangedListener.onCompleted();
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }


                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        if (mStatusChangedListener != null) {
                            mStatusChangedListener.onError(e);
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();

        // The id returned by start() is only logged here, not kept by the dialog.
        Log.d(TAG, "download task started, id: " + id);
        return true;
    }


    public void setStatusChangedListener(OnStatusChangedListener listener) {
        mStatusChangedListener = listener;
    }

    @Override
    public void dismiss() {
        // dismissAllowingStateLoss does not throw when the host has already saved its state; the
        // cost is that the dismissal may not be restored.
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
            transaction.commitAllowingStateLoss();
        } catch (ClassNotFoundException e) {
            // When any reflective step fails, the stack trace is printed and the dialog is not
            // added at all.
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
