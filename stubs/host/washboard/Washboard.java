/*
 * Stand-in for a washboard machine, a Bluetooth LE device that cannot be had here, driven through
 * Robolectric's Bluetooth shadows. It advertises an 18-character name (product code, model,
 * serial, label number), accepts a GATT connection, offers the FFE0 service with its FFE1
 * characteristic (write and notify), reads the command frames written to it and answers with its
 * own frames in notifications of at most 20 bytes:
 *   [0xAA] [length: 2 bytes, frame size less 5] [command: 2 ASCII] [error code] [field count]
 *   [fields: tag, length, value]... [checksum: XOR of bytes 1..n-3] [0x55]
 * "GV" (get version) answers with its serial (tag 1) and its version text (tag 11), whose
 * characters 2 to 8 are the site code. An unknown command or a bad frame gets error code 1, and
 * a busy machine answers every command with error code 2. A machine can also answer "GV" without
 * its version field, or drop the link once in the middle of a reply.
 */
package washboard;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.UUID;

public class Washboard {

    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int NOTIFY_SIZE = 20;

    public final String name;
    public final String serial;
    public final String src;
    public final String address;
    /** A busy machine answers every command with error code 2. */
    public boolean busy;
    /** Firmware whose "GV" reply has no version field (tag 11). */
    public boolean noVersion;
    /** The link drops once, after the first notification of the next reply. */
    public boolean dropMidReply;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * productCode is 2 characters, serial 6 digits, label the 3-digit machine number.
     */
    public Washboard(String productCode, String serial, String label, String src, String address) {
        this.name = productCode + "-WB-01-" + serial + label;
        this.serial = serial;
        this.src = src;
        this.address = address;
    }

    /**
     * The QR code printed on this machine.
     */
    public String qrCode() {
        return "WASHBOARD<TTI" + name.substring(0, 9) + serial + ">";
    }

    /**
     * Starts advertising: every LE scan from now on finds this machine.
     */
    public void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, null, -50, SystemClock.elapsedRealtimeNanos()));
    }

    private void accept(BluetoothGatt gatt) {
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                app.onCharacteristicWrite(g, c, status);
                byte[] reply = answer(c.getValue());
                boolean drop = dropMidReply;
                dropMidReply = false;
                for (int from = 0; from < reply.length; from += NOTIFY_SIZE) {
                    byte[] part = Arrays.copyOfRange(reply, from, Math.min(reply.length, from + NOTIFY_SIZE));
                    mHandler.post(() -> {
                        c.setValue(part);
                        app.onCharacteristicChanged(g, c);
                    });
                    if (drop) {
                        mHandler.post(() -> app.onConnectionStateChange(g, BluetoothGatt.GATT_SUCCESS,
                                BluetoothProfile.STATE_DISCONNECTED));
                        break;
                    }
                }
            }
        });
        mHandler.post(gatt::connect);
    }

    /**
     * The reply frame to one command frame.
     */
    byte[] answer(byte[] command) {
        int n = command.length;
        boolean wellFormed = n >= 9 && (command[0] & 0xFF) == 0xAA && (command[n - 1] & 0xFF) == 0x55
                && (((command[1] & 0xFF) << 8) | (command[2] & 0xFF)) == n - 5 && command[n - 2] == checksum(command);
        String name = wellFormed ? new String(command, 3, 2, StandardCharsets.US_ASCII) : "??";
        if (busy) {
            return frame(name, 2, new byte[0]);
        }
        if (!name.equals("GV")) {
            return frame(name, 1, new byte[0]);
        }
        ByteArrayOutputStream fields = new ByteArrayOutputStream();
        field(fields, 1, serial);
        if (!noVersion) {
            field(fields, 11, "V1" + src + "R03");
        }
        return frame(name, 0, fields.toByteArray());
    }

    private static void field(ByteArrayOutputStream out, int tag, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.US_ASCII);
        out.write(tag);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    private static byte[] frame(String command, int error, byte[] fields) {
        int count = 0;
        for (int i = 0; i + 1 < fields.length; i += 2 + fields[i + 1]) {
            count++;
        }
        byte[] frame = new byte[fields.length + 9];
        frame[0] = (byte) 0xAA;
        frame[1] = (byte) ((frame.length - 5) >> 8);
        frame[2] = (byte) (frame.length - 5);
        frame[3] = (byte) command.charAt(0);
        frame[4] = (byte) command.charAt(1);
        frame[5] = (byte) error;
        frame[6] = (byte) count;
        System.arraycopy(fields, 0, frame, 7, fields.length);
        frame[frame.length - 2] = checksum(frame);
        frame[frame.length - 1] = 0x55;
        return frame;
    }

    private static byte checksum(byte[] frame) {
        byte sum = 0;
        for (int i = 1; i < frame.length - 2; i++) {
            sum ^= frame[i];
        }
        return sum;
    }
}
