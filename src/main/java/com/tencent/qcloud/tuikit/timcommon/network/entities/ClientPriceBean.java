/*
 * Reply of a price query: code, msg and data holding the price and the original price as unparsed
 * strings.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

public class ClientPriceBean {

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

        private String price;
        /**
         * Gson maps fields by name, so the JSON key must be spelled orginalPrice, exactly as the
         * field is.
         */
        private String orginalPrice;

        public String getPrice() {
            return price;
        }

        public String getOrginalPrice() {
            return orginalPrice;
        }
    }
}
