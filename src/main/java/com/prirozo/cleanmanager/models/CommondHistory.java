/*
 * Records one command exchange for display. The sent part holds the command name, whether RSA was
 * used, and the raw and encrypted bytes. The received part is attached later through setReceive
 * and holds the encrypted and decrypted reply bytes. Each part turns its byte arrays into spaced
 * hex text once, in its constructor, and toString joins the sent line with the received line when
 * there is one.
 */
package com.prirozo.cleanmanager.models;

public class CommondHistory {

    private CommondSend send;
    /**
     * Null until setReceive is called; until then toString prints only the sent part.
     */
    private CommondReceive receive;

    public CommondHistory(CommondSend send) {
        this.send = send;
    }

    public CommondSend getSend() {
        return send;
    }

    public CommondReceive getReceive() {
        return receive;
    }

    public void setReceive(CommondReceive receive) {
        this.receive = receive;
    }

    @Override
    public String toString() {
        // Each part's text ends in a newline, so a full exchange prints as two lines.
        return send.toString() + (receive == null ? "" : receive.toString());
    }

    public static class CommondSend {
        private String commandName;
        private boolean supportRSA;
        private byte[] data_source_byte;
        private String data_source_string;
        private byte[] data_encrypt_byte;
        private String data_encrypt_string;

        public CommondSend(String commandName, boolean supportRSA, byte[] data_source_byte, byte[] data_encrypt_byte) {
            this.commandName = commandName;
            this.supportRSA = supportRSA;
            this.data_source_byte = data_source_byte;
            // The hex text is computed here from the array passed in, so it shows the bytes as
            // they were at construction.
            this.data_source_string = byteToHex(data_source_byte);
            this.data_encrypt_byte = data_encrypt_byte;
            this.data_encrypt_string = byteToHex(data_encrypt_byte);
        }

        public String getCommandName() {
            return commandName;
        }

        public boolean isSupportRSA() {
            return supportRSA;
        }

        public byte[] getData_source_byte() {
            return data_source_byte;
        }

        public String getData_source_string() {
            return data_source_string;
        }

        public byte[] getData_encrypt_byte() {
            return data_encrypt_byte;
        }

        public String getData_encrypt_string() {
            return data_encrypt_string;
        }

        @Override
        public String toString() {
            return "发送：{name=" + commandName + ", " + (supportRSA ? "加密" : "不加密") + ", 原始数据=" + data_source_string + ", 加密数据=" + data_encrypt_string + "}\n";
        }

        /**
         * Each byte becomes two uppercase hex digits and a space, and Formatter prints a negative
         * Byte as unsigned, so {0x0A, -1} gives "0A FF ". Null or empty input gives an empty
         * string.
         */
        private String byteToHex(byte[] bytes) {
            if (bytes == null || bytes.length == 0)
                return "";
            // The capacity is only a starting size; the text takes three characters per byte, and
            // the buffer grows as needed.
            StringBuffer sb = new StringBuffer(bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                sb.append(String.format("%02X ", bytes[i]));
            }
            return sb.toString();
        }
    }

    public static class CommondReceive {
        private String commandName;
        private boolean supportRSA;
        private byte[] data_encrypt_byte;
        private String data_encrypt_string;
        private byte[] data_decrypt_byte;
        private String data_decrypt_string;

        public CommondReceive(String commandName, boolean supportRSA, byte[] data_encrypt_byte, byte[] data_decrypt_byte) {
            this.commandName = commandName;
            this.supportRSA = supportRSA;
            this.data_encrypt_byte = data_encrypt_byte;
            // A null or empty reply array gives empty hex text rather than an error.
            this.data_encrypt_string = byteToHex(data_encrypt_byte);
            this.data_decrypt_byte = data_decrypt_byte;
            this.data_decrypt_string = byteToHex(data_decrypt_byte);
        }

        public String getCommandName() {
            return commandName;
        }

        public boolean isSupportRSA() {
            return supportRSA;
        }

        public byte[] getData_encrypt_byte() {
            return data_encrypt_byte;
        }

        public String getData_encrypt_string() {
            return data_encrypt_string;
        }

        public byte[] getData_decrypt_byte() {
            return data_decrypt_byte;
        }

        public String getData_decrypt_string() {
            return data_decrypt_string;
        }

        @Override
        public String toString() {
            return "接收：{name=" + commandName + ", " + (supportRSA ? "加密" : "不加密") + ", 加密数据=" + data_encrypt_string + ", 解密数据=" + data_decrypt_string+ "}\n";
        }

        /**
         * Same conversion as in CommondSend: two uppercase hex digits and a space per byte, with
         * an empty string for null or empty input.
         */
        private String byteToHex(byte[] bytes) {
            if (bytes == null || bytes.length == 0)
                return "";
            StringBuffer sb = new StringBuffer(bytes.length);
            for (int i = 0; i < bytes.length; i++) {
                sb.append(String.format("%02X ", bytes[i]));
            }
            return sb.toString();
        }
    }
}
