/*
 * A flat inspection record with no nested types. It is Serializable, so it can be passed whole as
 * an Intent extra. Every field is read-only through getters.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.io.Serializable;

/**
 * One equipment inspection (设备巡检) of the inspection list; it travels in intents as "obj".
 */
public class EquipmentInspectioOneObj implements Serializable {
    private int inspectionDetailsId;
    private String inspectionName;
    private String code;
    private String inspectionTime;
    /**
     * The status meanings are not given in this class. Read them from wherever the list sets them.
     */
    private int status;

    public int getInspectionDetailsId() {
        return inspectionDetailsId;
    }

    public String getInspectionName() {
        return inspectionName;
    }

    public String getCode() {
        return code;
    }

    public String getInspectionTime() {
        return inspectionTime;
    }

    public int getStatus() {
        return status;
    }
}
