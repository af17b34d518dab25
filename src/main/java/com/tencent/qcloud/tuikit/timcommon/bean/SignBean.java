/*
 * Plain holder for the reply: a status code, a message, and a list of labels, each with an id and
 * a name. The class has only getters, so nothing in it sets the fields.
 */
package com.tencent.qcloud.tuikit.timcommon.bean;

import java.util.List;

/**
 * Reply of the label list (yx/label/list): the user's friend labels.
 */
public class SignBean {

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

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
