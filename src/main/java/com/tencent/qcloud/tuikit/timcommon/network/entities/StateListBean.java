/*
 * Reply listing states. Here data is a JSON array whose elements each carry an id, a name and an
 * icon string, and AddOrEditStateParams sends an id and name back.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

import java.util.List;

public class StateListBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String icon;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
