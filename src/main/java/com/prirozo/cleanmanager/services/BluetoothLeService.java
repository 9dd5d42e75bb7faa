/*
 * Callers go in order: initialize finds the adapter, turnOnBluetooth or leScanInit gets the LE
 * scanner, startScan and stopScan search, and connect opens the link. Only after
 * ACTION_GATT_SERVICES_DISCOVERED can sendData write. The GATT handle and the write characteristic
 * are the state that the public methods share with the GATT callback. close clears both on every
 * disconnect, before each new connect and when clients unbind. Commands leave through buildFrame
 * and checksum, and every event returns through broadcast.
 */
package com.prirozo.cleanmanager.services;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.prirozo.cleanmanager.common.Constants;
import com.prirozo.cleanmanager.utils.ByteUtils;
import com.prirozo.cleanmanager.utils.Utils;

import java.util.UUID;

/**
 * Bound service that talks to a washboard over Bluetooth LE: it scans, connects, finds the
 * washboard's serial service (the FFE0/FFE1 module or the ME51 pair), turns its notifications on,
 * writes framed commands and broadcasts every event as a com.ubix.prirozo.ACTION_* intent to this
 * app. Replies arrive as hex text in EXTRA_DATA, one broadcast per notification, so a reply may
 * come in several parts. The frame format is described in {@link Utils}.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = BluetoothLeService.class.getSimpleName();

    public static final String ACTION_GATT_CONNECTED = "com.ubix.prirozo.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "com.ubix.prirozo.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_UNEXPECTED_DISCONNECT = "com.ubix.prirozo.ACTION_GATT_UNEXPECTED_DISCONNECT";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.ubix.prirozo.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_GATT_SERVICES_ERROR = "com.ubix.prirozo.ACTION_GATT_SERVICES_ERROR";
    public static final String ACTION_GATT_CHARACTERISTIC_ERROR = "com.ubix.prirozo.ACTION_GATT_CHARACTERISTIC_ERROR";
    public static final String ACTION_DATA_AVAILABLE = "com.ubix.prirozo.ACTION_DATA_AVAILABLE";
    public static final String ACTION_DATA_RETURNED = "com.ubix.prirozo.ACTION_DATA_RETURNED";
    public static final String EXTRA_DATA = "com.ubix.prirozo.EXTRA_DATA";

    /**
     * Descriptor on the notify characteristic. onServicesDiscovered writes
     * ENABLE_NOTIFICATION_VALUE to it so the washboard starts notifying.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final IBinder mBinder = new LocalBinder();
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothLeScanner mScanner;
    /**
     * Null while not connected. connect sets it, and close releases and clears it.
     */
    private BluetoothGatt mBluetoothGatt;
    /**
     * Set only at the end of a successful onServicesDiscovered, so it is non-null just while
     * sendData can write. For the single-characteristic service it is also the characteristic that
     * notifies.
     */
    private BluetoothGattCharacteristic mWriteCharacteristic;
    /**
     * Set by disconnect and cleared by connect, so a drop the app did not ask for is broadcast as
     * ACTION_GATT_UNEXPECTED_DISCONNECT.
     */
    private boolean mDisconnectRequested;

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Releases the GATT connection when clients unbind, so a later bind starts with no device.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Finds the Bluetooth adapter; false when the device has none.
     */
    public boolean initialize(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService may return null, so a missing manager is handled like a missing
        // adapter.
        mBluetoothAdapter = manager == null ? null : manager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Android 12 and later ask for Bluetooth scan and connect permissions at run time.
     */
    public boolean isAndroid12() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
    }

    public boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * True when Bluetooth is on. Otherwise it asks the user to turn it on, the answer coming back
     * to the activity under requestCode, and returns false.
     */
    public boolean turnOnBluetooth(Activity activity, int requestCode) {
        // mBluetoothAdapter comes from initialize, which must have returned true first. leScanInit
        // runs here only when Bluetooth is already on. After the user turns it on, mScanner stays
        // null until leScanInit is called.
        if (mBluetoothAdapter.isEnabled()) {
            leScanInit();
            return true;
        }
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        return false;
    }

    /**
     * Takes the LE scanner, which exists only while Bluetooth is on.
     */
    public void leScanInit() {
        // getBluetoothLeScanner returns null while Bluetooth is off.
        mScanner = mBluetoothAdapter.getBluetoothLeScanner();
    }

    /**
     * Scans with the LE scanner where there is a scan callback, else with the legacy callback.
     */
    public void startScan(ScanCallback scanCallback, BluetoothAdapter.LeScanCallback leScanCallback) {
        // While mScanner is null, a scanCallback is ignored and the legacy callback is used if
        // given. With neither callback, nothing scans.
        if (scanCallback != null && mScanner != null) {
            mScanner.startScan(scanCallback);
        } else if (leScanCallback != null) {
            mBluetoothAdapter.startLeScan(leScanCallback);
        }
    }

    public void stopScan(ScanCallback scanCallback, BluetoothAdapter.LeScanCallback leScanCallback) {
        // The LE scanner is stopped only while Bluetooth is on. The legacy callback is stopped in
        // any case, so passing both stops whichever scan was started.
        if (scanCallback != null && mScanner != null && mBluetoothAdapter.isEnabled()) {
            mScanner.stopScan(scanCallback);
        }
        if (leScanCallback != null) {
            mBluetoothAdapter.stopLeScan(leScanCallback);
        }
    }

    /**
     * Connects to the device at address; connection events come as broadcasts.
     */
    public boolean connect(String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }
        // close drops any earlier handle first, so the service never holds two connections. It
        // also clears the write characteristic until discovery runs again.
        close();
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        // Reset here so that only an explicit disconnect marks the next drop as requested.
        mDisconnectRequested = false;
        // autoConnect false asks for a direct attempt. A null handle makes connect return false.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
        return mBluetoothGatt != null;
    }

    public void disconnect() {
        if (mBluetoothGatt != null) {
            // Set before the call, because the callback reads it when the disconnected state
            // arrives.
            mDisconnectRequested = true;
            mBluetoothGatt.disconnect();
        }
    }

    private void close() {
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
            mBluetoothGatt = null;
        }
        // Cleared even without a handle, so sendData refuses until the next successful discovery.
        mWriteCharacteristic = null;
    }

    /**
     * Writes one command frame: command is two ASCII letters such as "GV", fields its
     * tag/length/value bytes, or null for none. False when no washboard is ready.
     */
    public boolean sendData(byte[] fields, String command) {
        // Both are set only after connect and a successful discovery. Before that, or after any
        // disconnect, nothing is written.
        if (mBluetoothGatt == null || mWriteCharacteristic == null) {
            return false;
        }
        byte[] frame = buildFrame(command, fields);
        Log.d(TAG, "send " + ByteUtils.byteArrayToHexString(frame));
        mWriteCharacteristic.setValue(frame);
        // True means the write was started, not that the washboard answered. Its reply comes later
        // as ACTION_DATA_RETURNED.
        return mBluetoothGatt.writeCharacteristic(mWriteCharacteristic);
    }

    /**
     * Builds a frame with error code 0 around a command and its fields.
     */
    public static byte[] buildFrame(String command, byte[] fields) {
        byte[] body = fields == null ? new byte[0] : fields;
        int count = 0;
        // Counts tag/length/value fields by jumping 2 plus each length byte. For
        // {0x01,0x02,0x10,0x20} the first step goes from 0 to 4, which ends the loop with count 1.
        // A lone trailing byte is not counted.
        for (int i = 0; i + 1 < body.length; i += 2 + (body[i + 1] & 0xFF)) {
            count++;
        }
        // Adds 9 framing bytes: 7 before the fields (header, two length, two command, error code,
        // count) and 2 after (checksum, tail).
        byte[] frame = new byte[body.length + 9];
        // Excludes the header, both length bytes, the checksum and the tail. With no fields the
        // frame is 9 bytes and length is 4.
        int length = frame.length - 5;
        frame[0] = (byte) Utils.FRAME_HEADER;
        // Big endian: the high byte goes first, and the cast on the next line keeps only the low 8
        // bits.
        frame[1] = (byte) (length >> 8);
        frame[2] = (byte) length;
        // command needs at least two characters, or charAt throws. Only the first two are sent,
        // each cast to one byte.
        frame[3] = (byte) command.charAt(0);
        frame[4] = (byte) command.charAt(1);
        // Outgoing frames always carry error code 0.
        frame[5] = 0;
        frame[6] = (byte) count;
        System.arraycopy(body, 0, frame, 7, body.length);
        // Computed after the fields are copied, because the XOR covers them. The checksum and tail
        // slots lie outside its range.
        frame[frame.length - 2] = checksum(frame);
        frame[frame.length - 1] = (byte) Utils.FRAME_TAIL;
        return frame;
    }

    /**
     * XOR of the bytes between the header and the checksum.
     */
    private static byte checksum(byte[] frame) {
        byte sum = 0;
        // Runs from index 1 to length-3, skipping the header, checksum and tail. For "GV" with no
        // fields, the bytes 00 04 47 56 00 00 XOR to 0x04^0x47^0x56 = 0x15.
        for (int i = 1; i < frame.length - 2; i++) {
            sum ^= frame[i];
        }
        return sum;
    }

    public static IntentFilter makeGattUpdateIntentFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_GATT_CONNECTED);
        filter.addAction(ACTION_GATT_DISCONNECTED);
        filter.addAction(ACTION_GATT_UNEXPECTED_DISCONNECT);
        filter.addAction(ACTION_GATT_SERVICES_DISCOVERED);
        filter.addAction(ACTION_GATT_SERVICES_ERROR);
        filter.addAction(ACTION_GATT_CHARACTERISTIC_ERROR);
        filter.addAction(ACTION_DATA_AVAILABLE);
        filter.addAction(ACTION_DATA_RETURNED);
        // Also takes the system's adapter connection-state broadcast, so one receiver hears both
        // kinds of event.
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        return filter;
    }

    private void broadcast(String action, byte[] data) {
        // setPackage limits delivery to this app's receivers. The data goes out as uppercase hex
        // text, two characters per byte.
        Intent intent = new Intent(action).setPackage(getPackageName());
        if (data != null) {
            intent.putExtra(EXTRA_DATA, ByteUtils.byteArrayToHexString(data));
        }
        sendBroadcast(intent);
    }

    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // status is not checked; only the new state decides. Discovery starts right after the
            // connected broadcast, and its result arrives in onServicesDiscovered.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcast(ACTION_GATT_CONNECTED, null);
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // close runs after the broadcast and releases the handle, so a later connect
                // starts from scratch.
                broadcast(mDisconnectRequested ? ACTION_GATT_DISCONNECTED : ACTION_GATT_UNEXPECTED_DISCONNECT, null);
                close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                broadcast(ACTION_GATT_SERVICES_ERROR, null);
                return;
            }
            BluetoothGattCharacteristic write;
            BluetoothGattCharacteristic notify;
            // The single-characteristic service is tried first and the ME51 pair only when it is
            // absent. With neither, a service error is broadcast.
            BluetoothGattService service = gatt.getService(UUID.fromString(Constants.SERVICE_UUID));
            if (service != null) {
                write = service.getCharacteristic(UUID.fromString(Constants.CHARACTERISTIC_UUID));
                notify = write;
            } else {
                service = gatt.getService(UUID.fromString(Constants.ME51_SERVICE_UUID));
                if (service == null) {
                    broadcast(ACTION_GATT_SERVICES_ERROR, null);
                    return;
                }
                write = service.getCharacteristic(UUID.fromString(Constants.ME51_CHAR_WRITE_UUID));
                notify = service.getCharacteristic(UUID.fromString(Constants.ME51_CHAR_NOTIFY_UUID));
            }
            // setCharacteristicNotification only turns on local delivery. The descriptor write
            // below asks the washboard to send notifications.
            if (write == null || notify == null || !gatt.setCharacteristicNotification(notify, true)) {
                broadcast(ACTION_GATT_CHARACTERISTIC_ERROR, null);
                return;
            }
            BluetoothGattDescriptor descriptor = notify.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            // Without the descriptor, setup still goes on and the write characteristic is kept.
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                gatt.writeDescriptor(descriptor);
            }
            // Set last, so sendData stays refused until notifications are set up, and the
            // discovered broadcast comes only once writing is possible.
            mWriteCharacteristic = write;
            broadcast(ACTION_GATT_SERVICES_DISCOVERED, null);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only successful explicit reads are broadcast, as ACTION_DATA_AVAILABLE.
                // Notifications use ACTION_DATA_RETURNED instead.
                broadcast(ACTION_DATA_AVAILABLE, characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification becomes its own broadcast with no joining here, so a long reply
            // reaches receivers in parts. Utils.getLengthFromToken reads the expected length from
            // the first part.
            broadcast(ACTION_DATA_RETURNED, characteristic.getValue());
        }
    };
}
