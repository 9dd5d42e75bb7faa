package com.prirozo.cleanmanager.utils;

/**
 * Hex text to bytes and back, as frames travel between the app and the washboard.
 */
public class ByteUtils {

    /**
     * "0A1b" gives {0x0A, 0x1B}; an odd trailing digit is dropped.
     */
    public static byte[] hexStringToByteArray(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * {0x0A, 0x1B} gives "0A1B".
     */
    public static String byteArrayToHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format("%02X", b));
        }
        return builder.toString();
    }
}
