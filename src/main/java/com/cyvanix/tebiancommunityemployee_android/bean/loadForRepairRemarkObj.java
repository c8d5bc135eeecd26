/*
 * Gson model of a repair order's remark reply. Callers reach the photo list through getUserPhotos,
 * and a missing key leaves it null.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * 报修单的报修说明（loadForRepairRemark）：userPhotos 是逗号分隔的图片地址。
 */
public class loadForRepairRemarkObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private String userRemark;
        private String userPhotos;

        public String getUserPhotos() {
            return userPhotos;
        }
    }
}
