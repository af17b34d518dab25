package com.tencent.qcloud.tuikit.timcommon.network.entities;

import java.io.Serializable;

/**
 * Reply with one name card: code, msg, and data with id, card name, company, position and phone.
 * DataBean is Serializable, so the card can be passed whole between screens. NameCardParams sends
 * the same four editable fields back, without the id.
 */
public class NameCardBean {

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

    public static class DataBean implements Serializable {

        private String id;
        private String cardName;
        private String companyName;
        private String position;
        private String phone;

        public String getId() {
            return id;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPosition() {
            return position;
        }

        public String getPhone() {
            return phone;
        }
    }
}
