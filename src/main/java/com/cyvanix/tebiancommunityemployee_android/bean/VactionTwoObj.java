/*
 * Wraps a reply whose object is a single String, returned by getObject() without parsing.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * 只带一个字符串 object 的回复（例如 pictureUp：逗号分隔的图片地址）。
 */
public class VactionTwoObj {
    private String code;
    private String msg;
    private String object;

    public String getObject() {
        return object;
    }
}
