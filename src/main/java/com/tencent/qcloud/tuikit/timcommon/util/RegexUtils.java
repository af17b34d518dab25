/*
 * Input checks by regular expression for a mobile number, a password, an account number and
 * Chinese text; each returns false for null instead of throwing.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import java.util.regex.Pattern;

public class RegexUtils {

    // mobile number: 11 digits starting with 1
    private static final String REGEX_MOBILE_SIMPLE = "^1\\d{10}$";
    // password: 8-16 letters and digits, at least one of each
    private static final String REGEX_PASS = "^(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{8,16}$";
    // account no.: 6-20 letters, digits or underscores, starting with a letter
    private static final String REGEX_YX_NO = "^[A-Za-z][A-Za-z\\d_]{5,19}$";
    /**
     * Covers only the range U+4E00 to U+9FA5, so Chinese characters outside that block do not
     * count.
     */
    private static final String REGEX_ZH = "[\\u4e00-\\u9fa5]";

    public static boolean isMobileSimple(CharSequence input) {
        // Pattern.matches requires the whole input to match, so a 12-digit number fails.
        return input != null && Pattern.matches(REGEX_MOBILE_SIMPLE, input);
    }

    public static boolean isPass(String input) {
        return input != null && Pattern.matches(REGEX_PASS, input);
    }

    public static boolean isYxNo(String input) {
        return input != null && Pattern.matches(REGEX_YX_NO, input);
    }

    /** true when the text contains a Chinese character */
    public static boolean isZh(String input) {
        // find looks for one such character anywhere, e.g. "abc中" gives true; the pattern is
        // compiled again on every call.
        return input != null && Pattern.compile(REGEX_ZH).matcher(input).find();
    }
}
