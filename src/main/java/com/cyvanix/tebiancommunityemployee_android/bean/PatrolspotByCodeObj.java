/*
 * A patrol spot found by its code. The reply and its object are both Serializable, so the whole
 * thing can go into an Intent and be passed from screen to screen. Only the spot's code can be
 * read.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.io.Serializable;

/**
 * 按编码查到的巡查点（巡查时扫码得到），随巡查异常的上报一路传递。
 */
public class PatrolspotByCodeObj implements Serializable {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean implements Serializable {
        private int id;
        private String code;
        private String name;

        public String getCode() {
            return code;
        }
    }
}
