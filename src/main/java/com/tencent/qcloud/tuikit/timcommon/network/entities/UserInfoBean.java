/*
 * Reply with a member profile nested two levels down at data.yxMember, holding yxNo, nick name,
 * mobile, area name and state name. getMessage reads msg. A missing data or yxMember key leaves
 * that level null, so check each step before going deeper.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

public class UserInfoBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private YxMemberBean yxMember;

        public YxMemberBean getYxMember() {
            return yxMember;
        }

        public static class YxMemberBean {

            private String yxNo;
            private String nickName;
            private String mobile;
            private String areaName;
            private String memberStateName;

            public String getYxNo() {
                return yxNo;
            }

            public String getNickName() {
                return nickName;
            }

            public String getMobile() {
                return mobile;
            }

            public String getAreaName() {
                return areaName;
            }

            public String getMemberStateName() {
                return memberStateName;
            }
        }
    }
}
