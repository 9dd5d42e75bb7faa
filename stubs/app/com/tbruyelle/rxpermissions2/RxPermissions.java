/*
 * Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): called members only.
 * requestEach asks the system for the permissions not yet granted, through a headless fragment,
 * and emits one Permission per name, then completes.
 */
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;
    private boolean mLogging;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public void setLogging(boolean logging) {
        mLogging = logging;
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String name : permissions) {
                if (ContextCompat.checkSelfPermission(mActivity, name) == PackageManager.PERMISSION_GRANTED) {
                    emitter.onNext(new Permission(name, true, false));
                } else {
                    missing.add(name);
                }
            }
            if (missing.isEmpty()) {
                emitter.onComplete();
                return;
            }
            if (mLogging) {
                Log.d(TAG, "requesting " + missing);
            }
            // Already granted names are emitted at once and the rest only after the system
            // answers, so results can come out of the order asked. The library keeps the requested
            // order.
            RequestFragment fragment = new RequestFragment(missing.toArray(new String[0]), emitter);
            mActivity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
        });
    }

    /**
     * Asks once when attached and reports the answers to the emitter.
     */
    public static class RequestFragment extends Fragment {
        private final String[] mPermissions;
        private final ObservableEmitter<Permission> mEmitter;

        public RequestFragment(String[] permissions, ObservableEmitter<Permission> emitter) {
            mPermissions = permissions;
            mEmitter = emitter;
        }

        @Override
        public void onStart() {
            super.onStart();
            requestPermissions(mPermissions, 42);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                mEmitter.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            mEmitter.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
