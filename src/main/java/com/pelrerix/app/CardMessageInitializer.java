/*
 * Registers the business id "my_custom_card" with the classic chat service when TUICore runs its
 * initializers. The dependency on TUIChatClassic orders it after that initializer. Messages
 * carrying the id are then parsed into CustomCardMessageBean and drawn by CustomCardMessageHolder.
 */
package com.pelrerix.app;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerDependency;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerID;
import com.tencent.qcloud.tuicore.interfaces.TUIInitializer;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomCardMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder.CustomCardMessageHolder;

import java.util.HashMap;

/**
 * Registers the business card message ("my_custom_card") with the chat at the app's start, the way
 * the poll plugin registers its poll message.
 */
@TUIInitializerID("AppCardMessage")
@TUIInitializerDependency({"TUIChatClassic"})
public class CardMessageInitializer implements TUIInitializer {
    @Override
    public void init(Context context) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("ChatMessageBusinessID", "my_custom_card");
        param.put("ChatMessageBeanClass", CustomCardMessageBean.class);
        param.put("ChatMessageViewHolderClass", CustomCardMessageHolder.class);
        // The three key names must match the ones the classic chat service reads. The return value
        // is not checked, so a wrong key or service name goes unnoticed here.
        TUICore.callService("ChatClassicService", "ChatRegisterCustomMessageName", param);
    }
}
