/*
 * Registration request body: mobile, code and password, plus cardFront and cardBack strings and
 * the same six card fields that ReadCardBean.DataBean returns. It has setters only, so the caller
 * fills it and hands it to Gson. Gson writes each set field under its own name and, by default,
 * leaves out those still null, so a skipped setter means a missing key, not an empty one.
 */
package com.tencent.qcloud.tuikit.timcommon.network.entities;

public class RegisterVo {

    private String mobile;
    private String code;
    private String password;
    private String cardFront;
    private String cardBack;
    private String cardAddress;
    private String cardName;
    private String cardNo;
    private String cardNation;
    private String cardSex;
    private String cardBirth;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCardFront(String cardFront) {
        this.cardFront = cardFront;
    }

    public void setCardBack(String cardBack) {
        this.cardBack = cardBack;
    }

    public void setCardAddress(String cardAddress) {
        this.cardAddress = cardAddress;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public void setCardNation(String cardNation) {
        this.cardNation = cardNation;
    }

    public void setCardSex(String cardSex) {
        this.cardSex = cardSex;
    }

    public void setCardBirth(String cardBirth) {
        this.cardBirth = cardBirth;
    }
}
