/*
 * Holds the text of one pop-up menu entry, set through setName and read back through getName.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * 右上角弹出菜单的一项。
 */
public class PopwindowObj {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
