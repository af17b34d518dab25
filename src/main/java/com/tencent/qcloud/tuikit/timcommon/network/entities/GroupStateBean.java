/*
 * Reply describing a group's state: data.ts holds a restriction record with id, forbid type,
 * reason, expiry time and status, all strings. Only TsBean is Serializable, so that record alone
 * can be handed on in an Intent or Bundle.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

import java.io.Serializable;

public class GroupStateBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private TsBean ts;

        public TsBean getTs() {
            return ts;
        }

        public static class TsBean implements Serializable {

            private String id;
            private String forbidType;
            private String reason;
            /**
             * Kept as the server's text; nothing here parses it into a time.
             */
            private String expireTime;
            private String status;

            public String getId() {
                return id;
            }

            public String getForbidType() {
                return forbidType;
            }

            public String getReason() {
                return reason;
            }

            public String getExpireTime() {
                return expireTime;
            }

            public String getStatus() {
                return status;
            }
        }
    }
}
