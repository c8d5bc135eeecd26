/*
 * The equipment ledger reply. Its rows reuse QRcodeObj.ObjectBean, so a device from the list and a
 * device from a scan can go through the same code.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 设备台账（equipmentList）：每行一台设备，与扫码查到的设备同形（QRcodeObj.ObjectBean）。
 */
public class EquipmentListObj {
    private String code;
    private String msg;
    private List<QRcodeObj.ObjectBean> rows;

    public List<QRcodeObj.ObjectBean> getRows() {
        return rows;
    }
}
