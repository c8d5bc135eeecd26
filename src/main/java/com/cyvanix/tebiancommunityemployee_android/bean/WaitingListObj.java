/*
 * Lists the waiting meal-order details, reusing SpiritualReassignmentObj.ObjectBean as the row
 * type, so the list and the detail have one shape.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * loadDateForAppList reply: the meal-order details waiting for the user, each shaped like the
 * detail of loadDateForAppDetails.
 */
public class WaitingListObj {
    private String code;
    private String msg;
    private List<SpiritualReassignmentObj.ObjectBean> rows;

    public List<SpiritualReassignmentObj.ObjectBean> getRows() {
        return rows;
    }
}
