/*
 * Gets a seven-character code, stores it with LocalStorageManager under "CONSTANT_KEY_SRC" and
 * opens SignInActivity. The code is either typed into a dialog or read from a washboard over BLE.
 * For BLE, a QR scan or a typed machine number fills shared criteria fields (mDeviceName,
 * mDeviceSNO, mProductCode, mOldQrCode, newBTInputNum). scanLeDevice then scans in up to five
 * 5-second attempts, and the scan callbacks connect to the first 18-character device name that
 * fits. BluetoothLeService reports back through broadcasts to mGattUpdateReceiver: after discovery
 * it sends "GV", collects hex fragments until a reply is complete and takes the code from the
 * field tagged 11. Location, permission and Bluetooth-enable results re-enter the flows through
 * onRequestPermissionsResult and onActivityResult. The receiver lives only between onResume and
 * onPause, and the service is bound from onCreate to onDestroy.
 */
package com.prirozo.cleanmanager.sign;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.common.Constants;
import com.prirozo.cleanmanager.dialog.AlertDialog;
import com.prirozo.cleanmanager.dialog.AnyOrientationCaptureActivity;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.services.BluetoothLeService;
import com.prirozo.cleanmanager.utils.ByteUtils;
import com.prirozo.cleanmanager.utils.CommonDialog;
import com.prirozo.cleanmanager.utils.Utils;
import com.prirozo.cleanmanager.utils.customview.VerificationCodeView;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SrcActivity extends Activity {
    private final String TAG = "robin";
    private RelativeLayout progressBar;
    private ImageView Img_Scan, Img_Machine, Img_SRC;
    /**
     * Seven-character code written to storage under "CONSTANT_KEY_SRC", filled either from the
     * typed dialog or from the reply of a connected device.
     */
    private String srCode;
    AlertDialog alertDialog;
    private static final int GET_SRC_NAME = 0;

    /**
     * Step of the exchange that the next complete reply belongs to; discovery and disconnectBt
     * both set it to 0, and step 0 is the "GV" request sent after discovery.
     */
    int currentProcess = 0;
    /**
     * Set by mLeScanCallback when a device name fits the current criteria; it is reset at the
     * start of each scan result, so it only describes the latest one.
     */
    boolean deviceFound = false;
    /**
     * True once the GATT connection is up; the pending retry check in scanLeDevice reads it and
     * stops rescanning, and disconnectBt clears it.
     */
    boolean mProgressed = false;
    String deviceAddress;
    ProgressDialog progressDialog;
    BluetoothLeService mBluetoothLeService;
    boolean mScanning;
    private Handler mHandler;
    /**
     * Milliseconds used twice per attempt in scanLeDevice: as the delay before the scan is stopped
     * and as the delay before the retry check decides to rescan or give up.
     */
    static final long SCAN_PERIOD = 5000;
    Intent signInIntent;
    SharedPreferences sharedPref;
    /**
     * Hex text of reply fragments from ACTION_DATA_RETURNED broadcasts, kept until the bytes form
     * a complete frame; a complete frame and disconnectBt both empty it.
     */
    StringBuffer responseBuf;
    ScanCallback mScanCallback;
    /**
     * Number of the current scan attempt, starting at 1; the retry check gives up once it has
     * reached 5, so one search makes five scans.
     */
    int tryTimes = 1;
    /**
     * Timer for the retry check of the latest scan attempt; only one is kept, and onDestroy
     * cancels it so no retry runs after the activity is gone.
     */
    Timer mTimer;

    /**
     * Binds BluetoothLeService with BIND_AUTO_CREATE, so mBluetoothLeService stays null until
     * onServiceConnected runs; both BLE buttons test for that null. The progress dialog cannot be
     * cancelled by the user, so only dismissProgressDialog closes it. initScanCallback runs before
     * initView, so the scan callback exists before any button can start a search.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rqrc);
        Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
        bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        signInIntent = new Intent(this, SignInActivity.class);
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        mHandler = new Handler();
        responseBuf = new StringBuffer();
        initScanCallback();
        initView();
    }

    /**
     * Wires the three images to the three ways of getting the code: QR scan then BLE, typed
     * machine number then BLE, and typing the code itself.
     */
    private void initView() {
        progressBar = findViewById(R.id.progress_bar_rqrc);
        Img_Scan = findViewById(R.id.src_scan_img);
        Img_Machine = findViewById(R.id.src_machine_num);
        Img_SRC = findViewById(R.id.src_enter_img);
        Img_Scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onScanQRPressed();
            }
        });
        Img_Machine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInputMachineNum();
            }
        });
        Img_SRC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openInputDialog();
            }
        });

    }

    // Manage BLE service life cycle
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        // Takes the service from the local binder and initializes it with this activity; when
        // initialization fails the activity finishes instead of running with an uninitialized
        // service.
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mBluetoothLeService = ((BluetoothLeService.LocalBinder) iBinder).getService();

            if (!mBluetoothLeService.initialize(SrcActivity.this)) {
                Log.e(TAG, "Unable to initialize Bluetooth");
                finish();
            }
        }

        // Called when the connection to the service is lost; the button handlers then see null and
        // bind again on the next press.
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothLeService = null;
        }
    };

    /**
     * Only on Android 12 (API 31) and above, and only when checkBluetoothPermission reports
     * neither permission, it asks for BLUETOOTH_SCAN and BLUETOOTH_CONNECT together under request
     * code 0; on older versions nothing is requested.
     */
    private void requestBluetoothPermission() {
        boolean bluetoothPermission = checkBluetoothPermission();
        if (!bluetoothPermission) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Do not have the permission of Bluetooth scan, then request permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 0);
            }
        }
    }

    /**
     * Below Android 12 these runtime Bluetooth permissions do not exist, so it reports true. From
     * Android 12 on it reports true when at least one of BLUETOOTH_SCAN or BLUETOOTH_CONNECT is
     * granted.
     */
    private boolean checkBluetoothPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }


    /**
     * Dismisses the code dialog, cancels the retry timer, drops the GATT link, then unbinds and
     * nulls the service field; the delayed stop-scan runnables from scanLeDevice test that field
     * for null before using it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
        unbindService(mServiceConnection);
        mBluetoothLeService = null;
        if (Utils.isNetworkAvailable(this)) {
            unregisterManagers();
        }


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Register broadcast receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 on, a receiver registered at runtime must state whether it is exported,
            // and RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out. Only the actions in
            // BluetoothLeService.makeGattUpdateIntentFilter reach mGattUpdateReceiver.
            registerReceiver(mGattUpdateReceiver, BluetoothLeService.makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver, BluetoothLeService.makeGattUpdateIntentFilter());
        }
        if (Utils.isNetworkAvailable(this)) {
            checkForCrashes();
        }

    }

    /**
     * Unregisters the receiver registered in onResume, so the two must stay paired. BLE broadcasts
     * sent while the activity is paused, for example while the QR scanner is in front, are not
     * delivered here.
     */
    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(mGattUpdateReceiver);
    }

    // Handle events of BLE with Washboard
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        // Drives the connection after a scan callback has called connect. The connection sets
        // mProgressed, discovery sends the version request, and data broadcasts are gathered into
        // a reply that yields the code. Every error and disconnect action goes through
        // disconnectBt, which resets the whole flow.
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.ubix.prirozo.ACTION_GATT_CONNECTED".equals(action)) {
                // Connected to GATT Server successfully; the next search starts its tries anew.
                mProgressed = true;
                tryTimes = 1;
            } else if ("com.ubix.prirozo.ACTION_GATT_UNEXPECTED_DISCONNECT".equals(action)) {
                // GATT Server disconnected
                disconnectBt();
            } else if ("com.ubix.prirozo.ACTION_GATT_DISCONNECTED".equals(action)) {
                Log.d(TAG, "Disconnected");
                disconnectBt();
            } else if ("com.ubix.prirozo.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Send get version command after discovering GATT
                mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                // Discovery means a scan result has already been used, so the scan is stopped
                // before the request. The step goes back to 0 so the reply is parsed as the answer
                // to "GV".
                currentProcess = 0;
                // "GV" is sent with a null first argument; when sendData reports failure the link
                // is reset at once instead of waiting for a reply.
                if (!mBluetoothLeService.sendData(null, "GV")) {
                    disconnectBt();
                }
                Log.d(TAG, "Discovered");
            } else if ("com.ubix.prirozo.ACTION_GATT_SERVICES_ERROR".equals(action)) {
                // There is errors on discovering GATT for a bluetooth device
                disconnectBt();
            } else if ("com.ubix.prirozo.ACTION_GATT_CHARACTERISTIC_ERROR".equals(action)) {
                // Bluetooth error
                disconnectBt();
            } else if ("com.ubix.prirozo.ACTION_DATA_AVAILABLE".equals(action)) {
                // Nothing to do
            } else if (BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
                // A broadcast without the state extra falls back to 3, which is not
                // STATE_CONNECTED, so the device-name log is skipped.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 3);
                if (state == BluetoothAdapter.STATE_CONNECTED) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        Log.e(TAG, "ACTION_CONNECTION_STATE_CHANGED name=" + device.getName());
                    }
                }
            } else if ("com.ubix.prirozo.ACTION_DATA_RETURNED".equals(action)) {
                Log.d(TAG, "Returned");

                // The same connection-state check only logs here; the handling that matters starts
                // with appending the data.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 3);
                if (state == BluetoothAdapter.STATE_CONNECTED) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null) {
                        Log.e(TAG, "ACTION_CONNECTION_STATE_CHANGED name=" + device.getName());
                    }
                }
                // A broadcast may carry only part of a reply. Its hex text is added to what
                // earlier broadcasts left, spaces are stripped, and the whole buffer is converted
                // to bytes again each time.
                responseBuf.append(intent.getStringExtra("com.ubix.prirozo.EXTRA_DATA"));
                byte tmpByte[] = ByteUtils.hexStringToByteArray(responseBuf.toString().replace(" ", ""));
                Log.i("robin", "onReceive: 十进制tmpByte==" + Arrays.toString(tmpByte));
                Log.i("robin", "onReceive: 十六进制tmpByte==" + responseBuf.toString());

                // A reply counts as complete only when its byte count minus 5 equals what
                // Utils.getLengthFromToken returns for it; until then the buffer is kept and
                // nothing is parsed. On a match the buffer is emptied first, so the next reply
                // starts fresh even if parsing fails.
                if (tmpByte.length - 5 == Utils.getLengthFromToken(tmpByte)) {
                    responseBuf.setLength(0);
                    // Received data is correct format
                    if (currentProcess == 0) {
                        // Get version
                        if (!Utils.checkErrorcode(SrcActivity.this, tmpByte, true, false, false)) {
                            // Reached when Utils.checkErrorcode rejects the reply; the link is
                            // reset, the not-found dialog is shown and nothing is parsed.
                            Log.d("Disconnect", "in check error code");
                            disconnectBt();
                            CommonDialog.openSingleDialog(SrcActivity.this, getString(R.string.machine_not_found),
                                getString(R.string.try_again));
                            return;
                        }

                        // Byte 6 holds the number of fields, and the fields start at byte 7, each
                        // as a tag byte, a length byte and that many data bytes. Example: with
                        // byte 6 equal to 2 and a first field of length 4, the loop reads the
                        // first tag at 7, steps to 9, then adds 4 and reads the second tag at 13.
                        try {
                            // Jump to parse error code field
                            int currentIndex = 7;
                            int tmpLength = 0;
                            boolean versionFound = false;
                            for (int i = 0; i < tmpByte[6]; i++) {
                                currentIndex += tmpLength;
                                tmpLength = tmpByte[currentIndex + 1];
                                // Tag 11 is the only field read; its data bytes become characters
                                // one per byte.
                                if (tmpByte[currentIndex] == 11) {
                                    versionFound = true;
                                    Log.e(TAG, "onReceive: 有0e" + String.valueOf(tmpByte[currentIndex]));
                                    StringBuffer mStringBuffer = new StringBuffer();
                                    for (int j = 1; j <= tmpLength; j++) {
                                        char mData = (char) tmpByte[currentIndex + j + 1];
                                        mStringBuffer.append(mData);
                                    }
                                    // The code is the seven characters at positions 2 to 8 of the
                                    // field text, taken only when the text is longer than 10
                                    // characters. For a 12-character text, positions 0-1 and 9-11
                                    // are dropped. Shorter text ends the link and shows the
                                    // not-found dialog.
                                    if (mStringBuffer.length() > 10) {
                                        srCode = mStringBuffer.toString().substring(2, 9);
                                        // Stored under the same key the typed-code dialog uses;
                                        // the link is then reset before SignInActivity opens.
                                        LocalStorageManager.get().encode("CONSTANT_KEY_SRC", srCode);
                                        disconnectBt();
                                        Utils.changeActivity(SrcActivity.this, SignInActivity.class);

                                    } else {
                                        Log.e(TAG, "1onReceive: 有0e" + String.valueOf(tmpByte[currentIndex]));
                                        disconnectBt();
                                        CommonDialog.openSingleDialog(SrcActivity.this, getString(R.string.machine_not_found),
                                            getString(R.string.try_again));
                                    }
                                }
                                // Moves past the tag and length bytes. The data length is added at
                                // the top of the next round, so the two steps together reach the
                                // next tag.
                                currentIndex += 2;
                            }
                            // A reply without the version field ends the link like a short one.
                            if (!versionFound) {
                                disconnectBt();
                                CommonDialog.openSingleDialog(SrcActivity.this, getString(R.string.machine_not_found),
                                    getString(R.string.try_again));
                            }
                        } catch (Exception e) {
                            // Any exception while parsing, such as an index past the end of the
                            // bytes when a length byte exceeds the data, ends the link without a
                            // dialog.
                            disconnectBt();
                            return;
                        }
                        return;
                    }
                    // A complete reply at any step other than 0 only drops the link; the step,
                    // flag and dialog are left as they are.
                    mBluetoothLeService.disconnect();
                }
            }
        }
    };

    /**
     * The context this activity runs with is the one Utils.attachBaseContext returns, and it is in
     * place before onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Utils.attachBaseContext(newBase));
    }


    // Create a tips when user presses scanning QR pin button
    public void onScanQRPressed() {
        // The location request code comes back through onRequestPermissionsResult or
        // onActivityResult and re-enters this method.
        if (!Utils.checkLocation(this, Constants.REQUEST_ENABLE_LOCATION_SCAN)) {
            return;
        }

        // When the service is not bound yet, this only starts binding and returns.
        // onServiceConnected does not resume the flow, so the button must be pressed again. On
        // Android 12 and above without BLUETOOTH_SCAN, the permission result comes back under
        // REQUESTS_BT_SCAN.
        if (mBluetoothLeService != null) {
            if (mBluetoothLeService.isAndroid12()
                    && !mBluetoothLeService.hasPermission("android.permission.BLUETOOTH_SCAN")) {
                mBluetoothLeService.requestPermission(this, new String[]{Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_CONNECT}, Constants.REQUESTS_BT_SCAN);
                return;
            }

            // When turnOnBluetooth returns true the QR scanner opens at once; otherwise it opens
            // from onActivityResult once a REQUEST_ENABLE_BT_SCAN result is OK.
            if (mBluetoothLeService.turnOnBluetooth(this, Constants.REQUEST_ENABLE_BT_SCAN)) {
                startScan();
            }
        } else {
            Intent gattServiceIntent = new Intent(SrcActivity.this, BluetoothLeService.class);
            bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Match criteria shared by the QR flow, the typed-number flow and both scan callbacks. An
     * empty value matches nothing, because each one is compared with a fixed-position, non-empty
     * substring of an 18-character name. The callbacks clear a criterion once it has matched.
     */
    private String mDeviceSNO = "";
    private String mProductCode = "";
    private String mOldQrCode = "";
    private String mDeviceName = "";
    private String newBTInputNum = "";
    private String ScanSrc = "";
    // mLe Scan callback for QR scanning
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        // Branches are tried in order and the first that fits wins, so a name matching the
        // three-digit number is taken before any mProductCode or mDeviceSNO match. Names that are
        // null or not exactly 18 characters are never used. Characters 0-1 are compared with
        // mProductCode, 9-14 with mDeviceSNO and 15-17 with the number.
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            deviceFound = false;

            if (device != null && mBluetoothLeService != null) {
                String sDeviceName = device.getName();

                // Logging only; it selects nothing.
                if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                    Log.i("1BTSCAN", "onScanResult: sDeviceName==" + sDeviceName);
                    Log.i("3BTSCAN", "onScanResult: mDeviceSNO==" + mDeviceSNO);
                    Log.i("3BTSCAN", "onScanResult: sDeviceName.substring(9, 15)==" + sDeviceName.substring(9, 15));
                }

                // While a search runs, mDeviceName holds the typed number or a three-character QR
                // value.
                if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(15, 18).equals(mDeviceName)) {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    newBTInputNum = "";
                } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(15, 18).equals(newBTInputNum)) {
                    // Same comparison against newBTInputNum, the padded typed number, which is
                    // cleared once it has matched.
                    Log.i("BTSCAN", "onScanResult: 输入labelID  " + device.getAddress());
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    newBTInputNum = "";
                } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals(mProductCode) && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                    // Needs characters 0-1 to equal mProductCode and 9-14 to equal mDeviceSNO,
                    // both taken from a 16-character QR value; both are then cleared.
                    Log.e(TAG, "1BTSCAN: 进来了");
                    mDeviceName = sDeviceName;
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    mDeviceSNO = "";
                    mProductCode = "";
                } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals("Nn")
                        && !sDeviceName.substring(15, 18).equalsIgnoreCase("xxx") && sDeviceName.substring(15, 18).matches("\\d{3}")) {
                    // Only "Nn" names whose last three characters are digits get here, and they
                    // also accept the number one above their own: a name ending in "041" answers
                    // to 041 or 042. A name ending in "999" gives 1000, which the padding leaves
                    // at four digits.
                    String sDeviceID = sDeviceName.substring(15, 18);
                    int iDevice = Integer.parseInt(sDeviceName.substring(15, 18));
                    int iNewID = iDevice + 1;
                    String sNewDeviceID = String.valueOf(iNewID);
                    // Pads the successor to three digits: after 009 comes 10, padded to "010";
                    // after 041 comes 42, padded to "042".
                    if (sNewDeviceID.length() == 1) {
                        sNewDeviceID = "00" + sNewDeviceID;
                    } else if (sNewDeviceID.length() == 2) {
                        sNewDeviceID = "0" + sNewDeviceID;
                    }
                    // Inside this branch, a match on characters 9-14 is tried before the number
                    // match.
                    if (sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceName = sDeviceName;
                        mDeviceSNO = "";
                        deviceFound = true;
                    } else if (sDeviceID.equals(newBTInputNum) || sNewDeviceID.equals(newBTInputNum) || sDeviceID.equals(mOldQrCode) || sNewDeviceID.equals(mOldQrCode)) {
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        mDeviceName = sDeviceName;
                        newBTInputNum = "";
                        mOldQrCode = "";
                        deviceFound = true;
                    }
                } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(15, 18).equals(mOldQrCode)) {
                    // Reached by names the branches above did not take, including "Nn" names with
                    // a non-digit or "xxx" suffix; compares the last three characters with the
                    // three-character QR value.
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    mOldQrCode = "";
                } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                    // Last resort: a match on characters 9-14 alone.
                    mDeviceName = sDeviceName;
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    deviceFound = true;
                    mDeviceSNO = "";
                }
                // On any match the full name and address are kept and the scan is stopped again.
                // The callback thread then waits 500 ms before connect is called, and the outcome
                // arrives later as broadcasts to mGattUpdateReceiver.
                if (deviceFound) {
                    mDeviceName = sDeviceName;
                    deviceAddress = device.getAddress();
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    Log.e("1BTSCAN", "deviceAddress: " + mDeviceName);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mBluetoothLeService.connect(deviceAddress);
                }
            }
        }
    };

    // Create a Input washboard number popup window
    private void onInputMachineNum() {
        // The location request code re-enters this method the same way it does for QR scanning.
        if (!Utils.checkLocation(this, Constants.REQUEST_ENABLE_LOCATION_MANUAL)) {
            return;
        }

        // Same gate order as the QR flow: location, then service binding, then the Android 12 scan
        // permission, then Bluetooth on. Results return under the MANUAL request codes.
        if (mBluetoothLeService != null) {
            if (mBluetoothLeService.isAndroid12()
                    && !mBluetoothLeService.hasPermission("android.permission.BLUETOOTH_SCAN")) {
                mBluetoothLeService.requestPermission(this, new String[]{Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT}, Constants.REQUESTS_BT_MANUAL);
                return;
            }

            if (mBluetoothLeService.turnOnBluetooth(this, Constants.REQUEST_ENABLE_BT_MANUAL)) {
                openInputVendor();
            }
        } else {
            Intent gattServiceIntent = new Intent(SrcActivity.this, BluetoothLeService.class);
            bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
        }
    }

    /**
     * Clears all earlier criteria and mProgressed first, so a new typed number starts a fresh
     * search. The dialog cannot be dismissed without pressing one of its buttons.
     */
    private void openInputVendor() {
        mProgressed = false;
        dismissProgressDialog();
        mDeviceName = "";
        mDeviceSNO = "";
        mProductCode = "";
        mOldQrCode = "";
        // create dialog and bind the activity
        androidx.appcompat.app.AlertDialog.Builder mAlertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        mAlertDialog.setTitle(getString(R.string.washbaord_input_label_title));
        mAlertDialog.setMessage(getString(R.string.washbaord_input_label_msg));

        View mView = getLayoutInflater().inflate(R.layout.item_input_vendorid, null);

        mAlertDialog.setView(mView);

        // Cancel also drops any BLE link the service holds.
        mAlertDialog.setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> {
            dialog.cancel();
            mBluetoothLeService.disconnect();
        });

        mAlertDialog.setPositiveButton(getString(R.string.dialog_ok), (dialog, which) -> {
            EditText mView_vendorId = mView.findViewById(R.id.item_input_vendorid);
            StringBuilder vendorBuilder = new StringBuilder(mView_vendorId.getText().toString());
            // Pad the machine number with leading zeros to three digits
            if (vendorBuilder.length() != 3 && vendorBuilder.length() > 0) {
                // Pads a shorter entry with leading zeros to three digits: "5" becomes "005" and
                // "12" becomes "012". Entries of three or more characters are left as typed.
                for (int i = 0; i <= 3 - vendorBuilder.length(); i++) {
                    vendorBuilder.insert(0, "0");
                }
            }
            // A non-empty entry becomes both mDeviceName, which mScanCallback compares with the
            // last three name characters, and newBTInputNum, which mLeScanCallback compares. An
            // empty entry leaves mDeviceName empty from the reset above.
            if (!"".equals(vendorBuilder.toString())) {
                mDeviceName = vendorBuilder.toString();
                newBTInputNum = vendorBuilder.toString();
            }
            // Only numbers below 256 start a search of type 2. Otherwise a dialog is shown whose
            // callback reopens this input dialog.
            if (!"".equals(mDeviceName) && Integer.parseInt(mDeviceName) < 256) {
                openProgressDialog(getString(R.string.washboard_process_popup));
                scanLeDevice(true, 2);

            } else {
                CommonDialog.openSingleDialog(SrcActivity.this, getString(R.string.machine_number_invalid),
                        getString(R.string.enter_found_number),
                        dialog1 -> openInputVendor());
            }
            // Hides the soft keyboard that was opened with the dialog.
            InputMethodManager mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            mImm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        });
        mAlertDialog.setCancelable(false);

        androidx.appcompat.app.AlertDialog alertDialog = mAlertDialog.create();
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.show();
        // AlertDialog returns its buttons only once it has been shown, so the colors are set after
        // show.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SrcActivity.this, R.color.color_button_back));
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(SrcActivity.this, R.color.color_button_back));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The location codes re-enter the QR and typed-number flows. REQUESTS_BT_SCAN and
        // REQUESTS_BT_MANUAL are the Bluetooth permission requests made in those flows. The
        // Bluetooth cases check only the first grant result.
        switch (requestCode) {
            case Constants.REQUEST_ENABLE_LOCATION_MANUAL:
                onInputMachineNum();
                break;
            case Constants.REQUEST_ENABLE_LOCATION_SCAN:
                onScanQRPressed();
                break;
            case Constants.REQUEST_BT_SCAN:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mBluetoothLeService.leScanInit();
                }
                break;
            case Constants.REQUEST_BT_CONNECT:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mBluetoothLeService.turnOnBluetooth(this, Constants.REQUEST_ENABLE_BT_SERVICE);
                }
                break;
            case Constants.REQUESTS_BT_MANUAL:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mBluetoothLeService.turnOnBluetooth(this, Constants.REQUEST_ENABLE_BT_MANUAL)) {
                        openInputVendor();
                    }
                } else {
                    // A refusal shows a dialog instead of continuing, and the user has to start
                    // the flow again.
                    CommonDialog.openSingleDialog(this, getString(R.string.unable_use_bt), getString(R.string.grant_bt_permission));
                }
                break;
            case Constants.REQUESTS_BT_SCAN:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (mBluetoothLeService.turnOnBluetooth(this, Constants.REQUEST_ENABLE_BT_SCAN)) {
                        startScan();
                    }
                } else {
                    CommonDialog.openSingleDialog(this, getString(R.string.unable_use_bt), getString(R.string.grant_bt_permission));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        // The Bluetooth enable requests come from turnOnBluetooth for the QR and typed-number
        // flows. The location settings requests retry those flows after a 100 ms delay.
        switch (requestCode) {
            case Constants.REQUEST_ENABLE_BT_MANUAL:
                if (resultCode == RESULT_OK) {
                    // leScanInit is called after Bluetooth has been turned on, before the number
                    // dialog opens.
                    mBluetoothLeService.leScanInit();
                    openInputVendor();
                } else {
                    // User denied.
                    CommonDialog.openSingleDialog(this, getString(R.string.unable_use_bt), getString(R.string.turn_on_bt));
                }
                break;
            case Constants.REQUEST_ENABLE_BT_SCAN:
                if (resultCode == RESULT_OK) {
                    mBluetoothLeService.leScanInit();
                    startScan();
                } else {
                    // User denied.
                    CommonDialog.openSingleDialog(this, getString(R.string.unable_use_bt), getString(R.string.turn_on_bt));
                }
                break;
            case Constants.LOCATION_REQUEST_SCAN_ACTION:
                // The retry runs through a handler on the main thread; a refused location request
                // ends with a dialog instead of re-entering the flow.
                new Handler().postDelayed(() -> {
                    if (resultCode == RESULT_OK) {
                        onScanQRPressed();
                    } else {
                        CommonDialog.openSingleDialog(SrcActivity.this, getString(R.string.unable_use_bt),
                                getString(R.string.location_permission));
                    }
                }, 100);


                break;
            case Constants.LOCATION_REQUEST_INPUT_ACTION:
                new Handler().postDelayed(() -> {
                    if (resultCode == RESULT_OK) {
                        onInputMachineNum();
                    } else {
                        CommonDialog.openSingleDialog(SrcActivity.this, getString(R.string.unable_use_bt),
                                getString(R.string.location_permission));
                    }
                }, 100);

                break;
            case IntentIntegrator.REQUEST_CODE:
                // ZXing returns the scanned text through parseActivityResult; null contents mean
                // no text was read.
                IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);

                // A new QR starts without the criteria an earlier search left.
                mDeviceSNO = "";
                mProductCode = "";
                mOldQrCode = "";
                if (result.getContents() != null) {
                    String deviceName = result.getContents();
                    // Reads each value inside angle brackets in turn, and later values overwrite
                    // what earlier ones set. A 3-character value is a number to match. An
                    // 18-character value starting "TTI" gives characters 12-17 as mDeviceSNO. A
                    // 16-character value gives characters 8-9 as mProductCode and 10-15 as
                    // mDeviceSNO.
                    Pattern pattern = Pattern.compile("<(.*?)>");
                    Matcher matcher = pattern.matcher(deviceName);
                    while (matcher.find()) {
                        {
                            deviceName = matcher.group(1);
                            if (deviceName.length() == 3) {
                                mOldQrCode = deviceName;
                                mDeviceName = deviceName;
                            } else if (deviceName.length() == 18 && deviceName.startsWith("TTI")) {
                                mDeviceSNO = deviceName.substring(12, 18);
                                mDeviceName = deviceName;
                                continue;
                            } else if (deviceName.length() == 16) {
                                mDeviceSNO = deviceName.substring(10, 16);
                                mProductCode = deviceName.substring(8, 10);
                                // mDeviceName holds the six characters here, which lets the empty
                                // check below pass; matching itself uses mProductCode and
                                // mDeviceSNO.
                                mDeviceName = mDeviceSNO;
                                Log.e(TAG, "BTSCAN: deviceName：" + deviceName);
                                Log.e(TAG, "BTSCAN: mProductCode：" + mProductCode + "mDeviceSNO:" + mDeviceSNO);
                            }
                        }
                    }
                } else {
                    mDeviceName = "";
                }

                // A scan still running from an earlier search is stopped before a new one starts.
                if (mScanning) {
                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    mScanning = false;
                }

                // A search of type 1 starts only with a non-empty mDeviceName and an OK result; a
                // cancelled scanner starts nothing and shows no dialog.
                if (!"".equals(mDeviceName) && resultCode == RESULT_OK && intent != null) {
                    openProgressDialog(getString(R.string.washboard_process_popup));
                    scanLeDevice(true, 1);
                } else if ("".equals(mDeviceName) && resultCode == RESULT_OK && intent != null) {
                    CommonDialog.openSingleDialog(this, getString(R.string.invalid_qr_code), getString(R.string.scan_valid_qr_code));
                }

                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens the ZXing scanner in AnyOrientationCaptureActivity with orientation unlocked and no
     * beep; the text comes back to onActivityResult under IntentIntegrator.REQUEST_CODE.
     */
    private void startScan() {
        IntentIntegrator integrator = new IntentIntegrator(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        integrator.setPrompt(getString(R.string.qr_code_viewfinder));
        integrator.setOrientationLocked(false);
        integrator.setBeepEnabled(false);
        integrator.initiateScan();
    }

    /**
     * Shown for a code of the wrong length; Retry reopens the code dialog and OK only closes this
     * one.
     */
    private void openInputErrorDialog() {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(SrcActivity.this);

        // Setting Dialog Title
        alertDialog.setTitle(getString(R.string.rqrc_invalid_src_title));

        // Setting Dialog Message
        alertDialog.setMessage(getString(R.string.code_7_digits));

        // On pressing retry button
        alertDialog.setNegativeButton(getString(R.string.retry), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                openInputDialog();
            }
        });

        // On pressing OK button
        alertDialog.setPositiveButton(getString(R.string.Ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        androidx.appcompat.app.AlertDialog dialog = alertDialog.create();
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(SrcActivity.this, R.color.color_button_back));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(SrcActivity.this, R.color.color_button_back));
    }

    /**
     * Keeps the dialog in alertDialog so onDestroy can dismiss it. A code is accepted only with
     * exactly 7 characters, the same length the BLE path extracts.
     */
    private void openInputDialog() {
        alertDialog = new AlertDialog.Builder(SrcActivity.this)
                .setCancelable(false).setContentView(R.layout.dialog_enter_src).create();
        alertDialog.show();

        VerificationCodeView verificationCodeView = alertDialog.getView(R.id.dialog_src_edit);
        TextView mSrcOk = alertDialog.getView(R.id.dialog_src_ok);
        mSrcOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                srCode = verificationCodeView.getInputContent();
                // A null or wrong-length entry closes this dialog and opens the error dialog,
                // whose Retry builds a new code dialog.
                if (srCode == null || srCode.length() != 7) {
                    alertDialog.cancel();
                    openInputErrorDialog();
                } else {
                    // Uses the same key as the BLE path, so both ways of entering the code leave
                    // it in one place before SignInActivity opens.
                    LocalStorageManager.get().encode("CONSTANT_KEY_SRC", srCode);
                    Utils.changeActivity(SrcActivity.this, SignInActivity.class);
                }
            }
        });
        TextView mSrcCancel = alertDialog.getView(R.id.dialog_src_cancel);
        mSrcCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

    }

    private void checkForCrashes() {
    }

    private void checkForUpdates() {
    }

    private void unregisterManagers() {
    }

    // Scan washboard device when connecting to washboard. This function scans for five seconds.
    private void scanLeDevice(final boolean enable, int type) {
        // Passing false does nothing. Each call is one attempt: it schedules a scan stop and a
        // retry check, both after SCAN_PERIOD, and then starts the scan.
        if (enable) {
            // Stops the scan after 5 seconds; the null check covers a service that has been
            // unbound meanwhile.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mScanning = false;
                    if (mBluetoothLeService != null) {
                        mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                    }
                }
            }, SCAN_PERIOD);
            try {
                // A new Timer is made for each attempt; the previous one is cancelled first.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                // Trace from tryTimes 1: the checks after attempts 1 to 4 raise it to 2, 3, 4 and
                // 5 and rescan. The check after attempt 5 finds 5, closes the progress dialog,
                // resets it to 1 and shows the not-found dialog, about 25 seconds after the search
                // began.
                mTimer.schedule(

                        new TimerTask() {
                            @Override
                            public void run() {
                                Handler mainHandler = new Handler(Looper.getMainLooper());
                                if (!mProgressed) {
                                    // Timer tasks run on the timer's own thread, so the decision
                                    // is posted to the main looper, where dialogs and the scan are
                                    // handled.
                                    mainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // tryTimes goes back to 1 on giving up and on
                                            // connecting, so each search gets all its tries.
                                            if (tryTimes != 5) {
                                                tryTimes++;
                                                scanLeDevice(true, type);
                                            } else {
                                                dismissProgressDialog();
                                                tryTimes = 1;
                                                // Type 1 comes from the QR flow and asks for a new
                                                // scan; type 2 comes from the typed number and asks
                                                // the user to check it.
                                                if (type == 1) {
                                                    Log.e(TAG, "run:type == 1 ");
                                                    CommonDialog.openSingleDialog(SrcActivity.this, getString(R.string.machine_not_found),
                                                            getString(R.string.please_scan_again));
                                                } else {
                                                    CommonDialog.openSingleDialog(SrcActivity.this, getString(R.string.machine_not_found),
                                                            getString(R.string.check_machine_number));
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        },
                        SCAN_PERIOD
                );
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Marks a scan as running, so a new QR result stops it before starting its own.
            mScanning = true;

            if (mBluetoothLeService != null) {
                // Both callbacks are handed over; BluetoothLeService decides which one it uses.
                mBluetoothLeService.startScan(mScanCallback, mLeScanCallback);
            }
        }
    }


    /**
     * Builds the callback only on API levels above LOLLIPOP; on older versions mScanCallback stays
     * null.
     */
    protected void initScanCallback() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            mScanCallback = new ScanCallback() {
                // Unlike mLeScanCallback, it connects inside each branch with no 500 ms wait and
                // has no newBTInputNum branch, so typed numbers match through mDeviceName. Every
                // "Nn" name enters the "Nn" branch, so the later mOldQrCode and mDeviceSNO
                // branches only see other names.
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    Log.e("2BTSCAN", "22222222222222222");
                    BluetoothDevice device = null;
                    if (result.getDevice() != null) {
                        device = result.getDevice();
                    }
                    if (device != null && mBluetoothLeService != null) {
                        String sDeviceName = device.getName();
                        if (sDeviceName != null && sDeviceName.length() == 18) {
                            Log.i("2BTSCAN", "onScanResult: sDeviceName==" + sDeviceName);
                        }

                        // After a match, mDeviceName becomes the full 18-character name, which no
                        // three-character suffix equals, so later results in the same scan cannot
                        // match it again.
                        if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(15, 18).equals(mDeviceName)) {
                            mDeviceName = sDeviceName;
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceAddress = device.getAddress();
                            mBluetoothLeService.connect(deviceAddress);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                        } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals(mProductCode) && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                            Log.i("BTSCAN", "onScanResult: 扫码==" + mDeviceSNO);
                            mDeviceName = sDeviceName;
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceAddress = device.getAddress();
                            mBluetoothLeService.connect(deviceAddress);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            mDeviceSNO = "";
                            mProductCode = "";
                        } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(0, 2).equals("Nn")) {
                            // "Nn" names with a non-digit or "xxx" suffix pass through here
                            // without any match.
                            if (!sDeviceName.substring(15, 18).equalsIgnoreCase("xxx") && sDeviceName.substring(15, 18).matches("\\d{3}")) {
                                String sDeviceID = sDeviceName.substring(15, 18);
                                int iDevice = Integer.parseInt(sDeviceName.substring(15, 18));
                                int iNewID = iDevice + 1;
                                String sNewDeviceID = String.valueOf(iNewID);
                                if (sNewDeviceID.length() == 1) {
                                    sNewDeviceID = "00" + sNewDeviceID;
                                } else if (sNewDeviceID.length() == 2) {
                                    sNewDeviceID = "0" + sNewDeviceID;
                                }
                                if (sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                                    mDeviceName = sDeviceName;
                                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                    deviceAddress = device.getAddress();
                                    mBluetoothLeService.connect(deviceAddress);
                                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                    mDeviceSNO = "";
                                } else if (sDeviceID.equals(mOldQrCode) || sNewDeviceID.equals(mOldQrCode)) {
                                    // Accepts a device whose number equals the QR number or is one
                                    // below it, using the same three-digit padding as
                                    // mLeScanCallback.
                                    mDeviceName = sDeviceName;
                                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                    deviceAddress = device.getAddress();
                                    mBluetoothLeService.connect(deviceAddress);
                                    mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                                    mOldQrCode = "";
                                }
                            }
                        } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(15, 18).equals(mOldQrCode)) {
                            // For names outside "Nn", compares the last three characters with the
                            // three-character QR value.
                            mDeviceName = sDeviceName;
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceAddress = device.getAddress();
                            mBluetoothLeService.connect(deviceAddress);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            mOldQrCode = "";
                        } else if (sDeviceName != null && sDeviceName.length() == 18 && sDeviceName.substring(9, 15).equals(mDeviceSNO)) {
                            // Match on characters 9-14 alone, for names that none of the branches
                            // above took.
                            mDeviceName = sDeviceName;
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            deviceAddress = device.getAddress();
                            mBluetoothLeService.connect(deviceAddress);
                            mBluetoothLeService.stopScan(mScanCallback, mLeScanCallback);
                            mDeviceSNO = "";
                        }
                    }
                }
            };
        }
    }

    /**
     * This resets the whole BLE flow, clearing the process step, the buffered reply, the progress
     * dialog, the link and the connection flag.
     */
    private void disconnectBt() {
        currentProcess = 0;
        responseBuf.setLength(0);
        dismissProgressDialog();
        if (mBluetoothLeService != null) {
            mBluetoothLeService.disconnect();
        }
        // A retry check still pending from the last attempt sees false and either rescans or gives
        // up.
        mProgressed = false;

    }

    private void openProgressDialog(String content) {
        // Leaves the message unchanged when the dialog is already showing.
        if (!progressDialog.isShowing()) {
            progressDialog.setMessage(content);
            progressDialog.show();
        }
    }

    /**
     * Can be called at any time; it only dismisses a dialog that is showing.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
