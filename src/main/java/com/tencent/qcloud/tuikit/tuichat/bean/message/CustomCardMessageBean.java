/*
 * Turns a received custom message whose payload is a JSON object into business-card fields, and
 * exposes those fields through getters for display. onProcessMessage must run before the getters
 * or onGetDisplayString return anything but null. It resets every field, parses the payload with
 * Gson, and copies userId into the message's extra.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.io.Serializable;
import java.util.HashMap;

public class CustomCardMessageBean extends TUIMessageBean implements Serializable {
    public String businessID = "my_custom_card";
    public String text = "分享了一张名片";
    public String userId;
    public String name;
    public String company;
    public String office;
    public String phone;

    // 接收到的会话的展示方式 名片
    @Override
    public String onGetDisplayString() {
        // For a card whose name is "Li", the summary is "Li" followed by the fixed text.
        return name + text;
    }

    // 在这里进行自定义消息的解析，得到消息的实体类
    // 接收消息的时候会进行解析，接收到的消息会解析成自定义好的实体类
    // 封装的消息体变为CustomCardMessageBean了
    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // Fields are reset first so that a payload that fails to parse leaves empty strings rather
        // than values from an earlier call.
        userId = "";
        name = "";
        company = "";
        office = "";
        phone = "";

        String dataStr = new String(v2TIMMessage.getCustomElem().getData());
        try {
            // 将JSON字符串解析为名片字段
            HashMap<String, Object> map = new Gson().fromJson(dataStr, HashMap.class);
            if (map != null) {
                // A key missing from the JSON yields null here, not an empty string.
                userId = (String) map.get("userId");
                name = (String) map.get("name");
                company = (String) map.get("company");
                office = (String) map.get("office");
                phone = (String) map.get("phone");
            }
        } catch (JsonSyntaxException e) {
            // not a card message
        }
        this.setExtra(userId);
    }

    @Override
    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getCompany() {
        return company;
    }

    public String getOffice() {
        return office;
    }

    public String getPhone() {
        return phone;
    }
}
