/*
 * Models a work order's progress and rating reply: object.resultList holds one ResultListBean per
 * progress step, and a step may carry an EvaluationInfoBean with star ratings, remarks and a list
 * of system score items. Callers walk getObject(), then getResultList(), then each step's
 * getEvaluationInfo(), and any hop can be null, so each level needs a null check. The nested
 * ObjectBean has its own code besides the outer one, read through getCode().
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * 工单进度与评价（pingfenDetails）：object.resultList 每条一个进度，评价在 evaluationInfo。
 */
public class PingfenXiangqing02Obj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private String code;
        /**
         * Steps keep the order of the reply, and the getter returns this same list, so a change
         * made to it through the getter changes this object.
         */
        private List<ResultListBean> resultList;

        public String getCode() {
            return code;
        }

        public List<ResultListBean> getResultList() {
            return resultList;
        }

        public static class ResultListBean {
            private String status;
            private String remark;
            private String userName;
            private String userPhone;
            private String userRemark;
            /**
             * Kept as one String rather than a list, so callers that need single pictures must
             * split it themselves.
             */
            private String photos;
            /**
             * Nothing in this class sets it, so check it for null before reading the stars.
             */
            private EvaluationInfoBean evaluationInfo;

            public String getStatus() {
                return status;
            }

            public String getRemark() {
                return remark;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public String getUserRemark() {
                return userRemark;
            }

            public String getPhotos() {
                return photos;
            }

            public EvaluationInfoBean getEvaluationInfo() {
                return evaluationInfo;
            }

            public static class EvaluationInfoBean {
                /**
                 * The three star counts are ints, so a missing rating reads as 0 rather than null.
                 */
                private int serviceStar;
                private int repairStar;
                private int speedStar;
                private String serviceRemark;
                private String repairRemark;
                private String speedRemark;
                private List<SystemScoreListBean> systemScoreList;

                public int getServiceStar() {
                    return serviceStar;
                }

                public int getRepairStar() {
                    return repairStar;
                }

                public int getSpeedStar() {
                    return speedStar;
                }

                public String getServiceRemark() {
                    return serviceRemark;
                }

                public String getRepairRemark() {
                    return repairRemark;
                }

                public String getSpeedRemark() {
                    return speedRemark;
                }

                public List<SystemScoreListBean> getSystemScoreList() {
                    return systemScoreList;
                }

                /**
                 * One system scoring item; score and status are ints that read 0 when there is no
                 * value.
                 */
                public static class SystemScoreListBean {
                    private int score;
                    private int status;
                    private String remark;

                    public int getScore() {
                        return score;
                    }

                    public int getStatus() {
                        return status;
                    }

                    public String getRemark() {
                        return remark;
                    }
                }
            }
        }
    }
}
