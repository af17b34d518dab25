/*
 * Registers the plugin's light theme with TUIThemeManager when the TUI core runs its initializers,
 * so that the group rows can resolve the plugin's theme attributes.
 */
package com.tencent.qcloud.tuikit.tuiconversationgroupplugin;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUIThemeManager;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerID;
import com.tencent.qcloud.tuicore.interfaces.TUIInitializer;

/**
 * Started by ServiceInitializer (META-INF/services): adds the theme whose attributes the
 * conversation-group rows resolve through TUIThemeManager.
 */
@TUIInitializerID("TUIConversationGroupPlugin")
public class TUIConversationGroupPlugin implements TUIInitializer {
    @Override
    public void init(Context context) {
        // Only a light theme is added here.
        TUIThemeManager.addLightTheme(R.style.TUIConversationGroupLightTheme);
    }
}
