/*
 * Holds a login response: a numeric status code, a message and a nested DataBean carrying yxNo,
 * access_token, timUserId, sign, expires_in and isFirstLogin. AllRepository.YxLogin emits it. Both
 * classes implement Serializable, and every DataBean value is stored as a String.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

import java.io.Serializable;

public class LoginBean  implements Serializable {

    private int code;
    /**
     * Read and written through getMessage and setMessage; there is no getMsg accessor.
     */
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMessage() {
        return msg;
    }

    public void setMessage(String msg) {
        this.msg = msg;
    }

    public static class DataBean implements Serializable {

        private String yxNo;
        private String access_token;
        private String timUserId;
        private String sign;
        /**
         * Kept as a String, so any expiry arithmetic requires the caller to parse it first.
         */
        private String expires_in;

        /**
         * Also a String rather than a boolean, so callers compare its text instead of testing a
         * flag.
         */
        private String isFirstLogin;

        public String getIsFirstLogin() {
            return isFirstLogin;
        }

        public void setIsFirstLogin(String isFirstLogin) {
            this.isFirstLogin = isFirstLogin;
        }

        public String getAccess_token() {
            return access_token;
        }

        public void setAccess_token(String access_token) {
            this.access_token = access_token;
        }

        public String getYxNo() {
            return yxNo;
        }

        public void setYxNo(String yxNo) {
            this.yxNo = yxNo;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTimUserId() {
            return timUserId;
        }

        public void setTimUserId(String timUserId) {
            this.timUserId = timUserId;
        }


        public String getExpires_in() {
            return expires_in;
        }

        public void setExpires_in(String expires_in) {
            this.expires_in = expires_in;
        }


    }
}
