/*
 * Reply with one friend's settings: code, msg, and data holding a permission value, two circle
 * switches, a phone number and a list of labels, each an id and a name. The permission and
 * switches arrive as strings, not booleans, so callers compare the raw text.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

import java.util.List;

public class FriendSettingBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String friendPermission;
        /**
         * Gson fills this only from a key spelled circleBeviewSwitch, exactly as the field is.
         */
        private String circleBeviewSwitch;
        private String circleViewSwitch;
        private String phone;
        /**
         * This is null when the key is missing, and an empty list for an empty array.
         */
        private List<LabelsBean> labels;

        public String getFriendPermission() {
            return friendPermission;
        }

        public String getCircleBeviewSwitch() {
            return circleBeviewSwitch;
        }

        public String getCircleViewSwitch() {
            return circleViewSwitch;
        }

        public String getPhone() {
            return phone;
        }

        public List<LabelsBean> getLabels() {
            return labels;
        }

        public static class LabelsBean {

            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
