// Stand-in for TUICore's TUIThemeManager: components add their theme styles; an attribute the
// context's own theme lacks is looked up in the added styles of the theme in force (light: the app
// offers no theme switch). Written from this app's callers.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.List;

public class TUIThemeManager {
    private static final List<Integer> LIGHT_THEMES = new ArrayList<>();
    private static final List<Integer> LIVELY_THEMES = new ArrayList<>();
    private static final List<Integer> SERIOUS_THEMES = new ArrayList<>();

    public static void addLightTheme(int resId) {
        add(LIGHT_THEMES, resId);
    }

    public static void addLivelyTheme(int resId) {
        add(LIVELY_THEMES, resId);
    }

    public static void addSeriousTheme(int resId) {
        add(SERIOUS_THEMES, resId);
    }

    private static void add(List<Integer> themes, int resId) {
        if (!themes.contains(resId)) {
            themes.add(resId);
        }
    }

    /** The resource id the attribute refers to, 0 when no theme defines it. */
    public static int getAttrResId(Context context, int attrId) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attrId, value, true)) {
            return value.resourceId;
        }
        Resources.Theme theme = context.getResources().newTheme();
        theme.setTo(context.getTheme());
        for (int resId : LIGHT_THEMES) {
            theme.applyStyle(resId, false);
        }
        return theme.resolveAttribute(attrId, value, true) ? value.resourceId : 0;
    }
}
