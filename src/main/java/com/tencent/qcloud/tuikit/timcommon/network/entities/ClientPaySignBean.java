/*
 * Reply with a code, a msg returned through getMessage, and data holding two strings: a
 * mini-program org id and a prepay value.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

public class ClientPaySignBean {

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

        private String miniProgramOrgId;
        private String prePayTn;

        public String getMiniProgramOrgId() {
            return miniProgramOrgId;
        }

        public String getPrePayTn() {
            return prePayTn;
        }
    }
}
