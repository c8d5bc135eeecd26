/*
 * Carries a single view-type code that multi-type BaseQuickAdapter lists read through getItemType
 * to choose a row layout.
 */
package com.cyvanix.tebiancommunityemployee_android.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TestLayoutBean implements MultiItemEntity {
    /**
     * The four type codes are the consecutive values 2 to 5.
     */
    public static final int ITEMONE = 0X00000002;//定义常量关联RecyclerView的布局类型fieldType
    public static final int ITEMTWO = 0X00000003;//定义常量关联RecyclerView的布局类型fieldType
    public static final int ITEMTHREE = 0X00000004;//定义常量关联RecyclerView的布局类型fieldType
    public static final int ITEMFWO = 0X00000005;//定义常量关联RecyclerView的布局类型fieldType

    private int fieldType;

    public TestLayoutBean(int fieldType) {
        this.fieldType = fieldType;
    }

    @Override
    public int getItemType() {
        return fieldType;
    }
}
