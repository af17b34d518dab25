package com.tencent.qcloud.tuikit.timcommon.network.entities;

import java.util.List;

/**
 * Reply listing complaint types. Here data is a JSON array itself, not an object wrapping a list,
 * so each element maps to one DataBean with id, name and type strings.
 */
public class ComplainTypeBean {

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
        private String type;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }
    }
}
