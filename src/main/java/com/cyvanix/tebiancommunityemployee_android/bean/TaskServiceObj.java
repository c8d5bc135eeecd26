/*
 * Groups repair types under a heading, and each group reuses RepairTypeObj.RowsBean for its types.
 * ListObj wraps the groups into a reply, so a reader goes through ListObj.getRows() first and then
 * each group's getRows().
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 维修类型的一组：组名 headName，组内的类型 rows（名称 name，编号 number）。
 */
public class TaskServiceObj {
    private String headName;
    private List<RepairTypeObj.RowsBean> rows;

    public String getHeadName() {
        return headName;
    }

    public List<RepairTypeObj.RowsBean> getRows() {
        return rows;
    }

    /** repairTaskServiceType 的回复：rows 为各组。 */
    public static class ListObj {
        private String code;
        private String msg;
        private List<TaskServiceObj> rows;

        public List<TaskServiceObj> getRows() {
            return rows;
        }
    }
}
