/*
 * Writes errors to the Android log at error level, with each tag prefixed by ConversationGroup-.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.util;

import android.util.Log;

public class ConversationLog {
    public static void error(String tag, String msg) {
        Log.e("ConversationGroup-" + tag, msg);
    }
}
