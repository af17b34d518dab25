/*
 * Reply with card data: a cardPath plus six card fields (address, name, number, nation, sex,
 * birth), all strings. The six fields share their names with RegisterVo's card fields, so a caller
 * can copy them one to one into the registration body, while cardPath has no matching field there.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

public class ReadCardBean {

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

        private String cardPath;
        private String cardAddress;
        private String cardName;
        private String cardNo;
        private String cardNation;
        private String cardSex;
        private String cardBirth;

        public String getCardPath() {
            return cardPath;
        }

        public String getCardAddress() {
            return cardAddress;
        }

        public String getCardName() {
            return cardName;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCardNation() {
            return cardNation;
        }

        public String getCardSex() {
            return cardSex;
        }

        public String getCardBirth() {
            return cardBirth;
        }
    }
}
