/*
 * Request body with the four editable name card fields. They share names with
 * NameCardBean.DataBean but leave out its id, so a card read back can be copied field by field.
 */
package com.tencent.qcloud.tuikit.timcommon.network.requestbody;

public class NameCardParams {

    private String cardName;
    private String companyName;
    private String position;
    private String phone;

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
