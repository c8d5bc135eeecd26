/*
 * Lists a work order's complaint history. Each row has a creation date, the complaint text and the
 * final result, all Strings returned by getRows() in reply order.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 工单投诉历史。
 */
public class TaskServiceToushuHousObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String createDate;
        private String complaintRemark;
        private String finalResult;

        public String getCreateDate() {
            return createDate;
        }

        public String getComplaintRemark() {
            return complaintRemark;
        }

        public String getFinalResult() {
            return finalResult;
        }
    }
}
