/*
 * Reply holding a list of agreements under data.list, where only each entry's name is read; Gson
 * fills the private fields and leaves absent keys null.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

import java.util.List;

public class AgreementBean {

    private DataBean data;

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
