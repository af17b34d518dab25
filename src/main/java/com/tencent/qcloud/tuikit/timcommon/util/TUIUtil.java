package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Context;

import com.tencent.qcloud.tuikit.timcommon.R;

/**
 * Returns the group placeholder avatar; context and groupType are accepted but ignored, so every
 * call gives the same drawable id.
 */
public class TUIUtil {

    /** The placeholder avatar shown for a group before (or without) its own picture; one for every type. */
    public static int getDefaultGroupIconResIDByGroupType(Context context, String groupType) {
        return R.drawable.group_icon;
    }
}
