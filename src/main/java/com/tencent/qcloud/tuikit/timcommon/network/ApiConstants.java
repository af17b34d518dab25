/*
 * Fixed web page addresses plus the API base address; reqUrl reads the base from the yx.api.url
 * system property on each call and falls back to a built-in default.
 */
package com.tencent.qcloud.tuikit.timcommon.network;

public class ApiConstants {

    public static final String H5Url = "https://im.example/circle/#/";
    public static final String ShopUrl = "https://shop.example/h5";
    public static final String agreementUrl = "https://im.example/h5/?id=22";
    public static final String agreementUrl2 = "https://im.example/h5/?id=19";

    public static final String reqUrl() {
        return System.getProperty("yx.api.url", "https://im.example/yx/");
    }
}
