package com.tencent.qcloud.tuikit.timcommon.network.entities;

import java.util.List;

public class AgreementBean {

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

        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {

            private String agreementName;

            public String getAgreementName() {
                return agreementName;
            }
        }
    }
}
