/*
 * Tells groups the user made from the locked group of all conversations, by name alone. It also
 * stores a list of chosen group names in shared preferences, under a fixed file name and key.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin.util;

import android.text.TextUtils;

import com.tencent.qcloud.tuicore.util.SPUtils;
import com.tencent.qcloud.tuikit.tuiconversationgroupplugin.ConversationGroupConstants;

import org.json.JSONArray;

import java.util.List;

public class ConversationGroupUtils {
    public static final String SP_NAME = "conversation_group";
    public static final String SP_KEY_SELECTED = "selected_list";

    /** A group the user made: any named row but the locked group of all conversations. */
    public static boolean isGroup(String name) {
        // A null or empty name fails the first test, so isLocked is never asked about it.
        return !TextUtils.isEmpty(name) && !isLocked(name);
    }

    public static boolean isLocked(String name) {
        return ConversationGroupConstants.ALL_CONVERSATIONS_GROUP.equals(name);
    }

    /** Keeps the groups chosen for a conversation, as a JSON array of names. */
    public static void saveSelectedList(List<String> selectedList) {
        // Overwrites any earlier list; the names are kept in list order, and whatever reads them
        // back must parse a JSON array.
        SPUtils.getInstance(SP_NAME).put(SP_KEY_SELECTED, new JSONArray(selectedList).toString());
    }
}
