/*
 * Holds one image string. Unlike the reply beans, it has a setter, so code can build instances
 * itself, for example one per photo in a list.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

/**
 * 一张图片的地址。
 */
public class EquipmentPotosObj {
    private String photos;

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }
}
