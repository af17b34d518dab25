/*
 * Wraps the IM SDK logger so every message from the poll plugin carries a common tag prefix; each
 * level method builds the prefixed tag and forwards to the matching IMLog call, and logInfo and
 * logError delegate to i and e.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.parser;

import com.tencent.imsdk.common.IMLog;

public class PollLog extends IMLog {
    private static final String TAG_PREFIX = "TUIPollLog-";

    private static String buildTag(String tag){
        return TAG_PREFIX + tag;
    }

    public static void d(String strTag, String strInfo) {
        IMLog.d(buildTag(strTag), strInfo);
    }
    public static void e(String strTag, String strInfo) {
        IMLog.e(buildTag(strTag), strInfo);
    }
    public static void i(String strTag, String strInfo) {
        IMLog.i(buildTag(strTag), strInfo);
    }
    public static void v(String strTag, String strInfo) {
        IMLog.v(buildTag(strTag), strInfo);
    }
    public static void w(String strTag, String strInfo) {
        IMLog.w(buildTag(strTag), strInfo);
    }
    public static void logInfo(String strTag, String strInfo) {
        i(strTag, strInfo);
    }
    public static void logError(String strTag, String strInfo) {
        e(strTag, strInfo);
    }
    /**
     * The throwable's message is joined straight onto strInfo with no separator, and no stack
     * trace is written.
     */
    public static void logWarnWithThrowable(String strTag, String strInfo, Throwable ex) {
        IMLog.w(buildTag(strTag), strInfo + ex.getMessage());
    }

}
