/*
 * The spots of a patrol that nobody has signed in yet, one row each with name and code. These rows
 * have the same two fields as CruiserTwoDetailObj's spots, but without the users' sign-ins.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * Reply of patrolDetailsNoSignIn: the spots of a patrol that nobody has signed in yet.
 */
public class NoSignInSportObj {
    private String code;
    private String msg;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
