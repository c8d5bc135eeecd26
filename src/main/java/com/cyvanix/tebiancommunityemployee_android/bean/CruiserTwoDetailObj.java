/*
 * One patrol record in three levels: the record header, its spots in spotDetailsInOrders, and
 * under each spot every user's sign-in in userInFo. A screen walks record, then spot, then user.
 * Each list is null if it is never filled. Nothing here is Serializable, unlike the records in
 * CruiserMainOneObj, so this reply cannot go into an Intent as it stands.
 */
package com.cyvanix.tebiancommunityemployee_android.bean;

import java.util.List;

/**
 * Reply of loadDateForApp: one patrol record with its spots, and under each spot the users'
 * sign-ins (patrolSituation 0 未巡, 1 正常, 2 异常; photos comma-separated).
 */
public class CruiserTwoDetailObj {
    private String code;
    private String msg;
    private ObjectBean object;

    public ObjectBean getObject() {
        return object;
    }

    public static class ObjectBean {
        private int patrolDetailsId;
        private String patrolName;
        private int status;
        private String code;
        private String patrolTime;
        /**
         * At record level patrolSituation is a String, while each user sign-in holds it as an int.
         * Compare the two only after converting, for example Integer.parseInt on this one.
         */
        private String patrolSituation;
        private int noSignInCount;
        private int executorCount;
        private List<SpotDetailsInOrdersBean> spotDetailsInOrders;

        public int getPatrolDetailsId() {
            return patrolDetailsId;
        }

        public String getPatrolName() {
            return patrolName;
        }

        public int getStatus() {
            return status;
        }

        public String getCode() {
            return code;
        }

        public String getPatrolTime() {
            return patrolTime;
        }

        public String getPatrolSituation() {
            return patrolSituation;
        }

        public int getNoSignInCount() {
            return noSignInCount;
        }

        public int getExecutorCount() {
            return executorCount;
        }

        public List<SpotDetailsInOrdersBean> getSpotDetailsInOrders() {
            return spotDetailsInOrders;
        }

        public static class SpotDetailsInOrdersBean {
            private String name;
            private String code;
            /**
             * One entry per user for this spot. The existing codes for patrolSituation tell
             * signed-in users apart from those who have not patrolled yet.
             */
            private List<UserInFoBean> userInFo;

            public String getName() {
                return name;
            }

            public String getCode() {
                return code;
            }

            public List<UserInFoBean> getUserInFo() {
                return userInFo;
            }

            public static class UserInFoBean {
                private String name;
                private String date;
                private int patrolSituation;
                private String content;
                /**
                 * A single comma-separated string. split(",") on "a,b" gives two entries, but on
                 * an empty string it gives one empty entry, so filter out blanks before loading
                 * images.
                 */
                private String photos;

                public String getName() {
                    return name;
                }

                public String getDate() {
                    return date;
                }

                public int getPatrolSituation() {
                    return patrolSituation;
                }

                public String getContent() {
                    return content;
                }

                public String getPhotos() {
                    return photos;
                }
            }
        }
    }
}
