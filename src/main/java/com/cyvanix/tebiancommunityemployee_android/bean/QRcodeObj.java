/*
 * Wraps the device found by a scan; getObject() gives its numeric id plus its name, address and
 * code as Strings.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * 扫码查到的设备（shebeiDetails）。
 */
public class QRcodeObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        /**
         * Kept as an int, so a missing id reads as 0 rather than null.
         */
        private int id;
        private String name;
        private String address;
        private String code;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getCode() {
            return code;
        }
    }
}
