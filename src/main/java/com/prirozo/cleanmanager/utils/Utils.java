package com.prirozo.cleanmanager.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.prirozo.cleanmanager.common.Constants;

import org.json.JSONObject;

import retrofit2.Response;

/**
 * Helpers shared by the sign-in screens: response errors, screen changes, network and location
 * checks, and the washboard's reply frames.
 *
 * A washboard frame, as BluetoothLeService builds commands and the washboard answers them:
 * <pre>
 * [0]     0xAA header
 * [1..2]  length, big endian: the frame's byte count less 5 (header, length, checksum, tail)
 * [3..4]  command, two ASCII letters such as "GV"
 * [5]     error code, 0 when the command succeeded
 * [6]     number of fields that follow
 * [7..]   fields, each a tag byte, a length byte and that many value bytes
 * [n-2]   checksum: XOR of bytes 1 to n-3
 * [n-1]   0x55 tail
 * </pre>
 */
public class Utils {

    public static final int FRAME_HEADER = 0xAA;
    public static final int FRAME_TAIL = 0x55;

    /**
     * The "message" of a JSON error body, else the HTTP status message.
     */
    public static String getErrorFromResponse(Response<?> response) {
        try {
            if (response.errorBody() != null) {
                return new JSONObject(response.errorBody().string()).getString("message");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response.message();
    }

    /**
     * Opens the target screen and closes the current one.
     */
    public static void changeActivity(Activity activity, Class<? extends Activity> target) {
        activity.startActivity(new Intent(activity, target));
        activity.finish();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context);
    }

    public static Context attachBaseContext(Context newBase) {
        return newBase;
    }

    /**
     * The length field of a frame, or -1 when the frame is too short to hold one.
     */
    public static int getLengthFromToken(byte[] frame) {
        if (frame == null || frame.length < 3) {
            return -1;
        }
        return ((frame[1] & 0xFF) << 8) | (frame[2] & 0xFF);
    }

    /**
     * True when a whole frame reports success: error code 0 and, where fields are expected, at
     * least one field. With showToast the error code is shown; with finishOnError the screen
     * closes on an error.
     */
    public static boolean checkErrorcode(Activity activity, byte[] frame, boolean expectFields,
                                         boolean showToast, boolean finishOnError) {
        boolean ok = frame != null && frame.length > 6 && frame[5] == 0 && (!expectFields || frame[6] > 0);
        if (!ok && showToast) {
            ToastUtils.show(activity, "Error code: " + (frame != null && frame.length > 5 ? frame[5] : -1));
        }
        if (!ok && finishOnError) {
            activity.finish();
        }
        return ok;
    }

    /**
     * True when the location permission is granted and location is on. Otherwise it asks for the
     * permission with requestCode (9000 scan, 9001 typed number), or opens the location settings
     * with 333 (scan) or 334 (typed number), and returns false; the answer comes back to the
     * activity under that code.
     */
    public static boolean checkLocation(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            return false;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !LocationManagerCompat.isLocationEnabled(locationManager)) {
            int settingsCode = requestCode == Constants.REQUEST_ENABLE_LOCATION_SCAN
                    ? Constants.LOCATION_REQUEST_SCAN_ACTION : Constants.LOCATION_REQUEST_INPUT_ACTION;
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), settingsCode);
            return false;
        }
        return true;
    }
}
