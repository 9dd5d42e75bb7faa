/*
 * Stand-in for the AvoidOnResult helper library (vip.ruoyun.helper.avoid): called members only.
 * Starts an activity from a headless fragment and hands its result to the callback instead of
 * the caller's onActivityResult.
 */
package vip.ruoyun.helper.avoid;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class AvoidOnResultHelper {

    public interface ActivityCallback {
        void onActivityResult(int resultCode, Intent data);
    }

    public static void startActivityForResult(FragmentActivity activity, Intent intent, Bundle options,
                                              ActivityCallback callback) {
        ResultFragment fragment = new ResultFragment(callback);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "AvoidOnResult").commitNow();
        fragment.startActivityForResult(intent, 1, options);
    }

    public static class ResultFragment extends Fragment {
        private final ActivityCallback mCallback;

        public ResultFragment(ActivityCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            mCallback.onActivityResult(resultCode, data);
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
