/*
 * Chat-list view holder that shows a business-card message. It looks up four text views and a
 * background container once. On each bind it copies the card fields into them and makes the bubble
 * post a name-card event on tap. The constructor's lookups expect the layout returned by
 * getVariableLayout to be in itemView once the base constructor returns.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.qcloud.tuicore.ServiceInitializer;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.event.NameCardClickEvent;
import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomCardMessageBean;

import org.greenrobot.eventbus.EventBus;

public class CustomCardMessageHolder extends MessageContentHolder {

    public static final String TAG = "CustomCardMessageHolder";

    private TextView nameTv;
    private TextView companyTv;
    private TextView officeTv;
    private TextView phoneTv;
    private LinearLayout cardBg;

    public CustomCardMessageHolder(View itemView) {
        super(itemView);

        // 得到视图内的组件
        nameTv = itemView.findViewById(R.id.card_name);
        companyTv = itemView.findViewById(R.id.card_company);
        officeTv = itemView.findViewById(R.id.card_office);
        phoneTv = itemView.findViewById(R.id.card_phone);
        cardBg = itemView.findViewById(R.id.card_bg);
    }

    // 加载布局
    @Override
    public int getVariableLayout() {
        return R.layout.test_custom_message_card;
    }

    // 填充组件内容
    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {

        // 得到实体消息体的信息，然后设置到视图内显示
        String name = "";
        String company = "";
        String office = "";
        String phone = "";
        String userId = "";

        if (msg instanceof CustomCardMessageBean) {
            CustomCardMessageBean msgBean = (CustomCardMessageBean) msg;
            name = msgBean.getName();
            company = msgBean.getCompany();
            office = msgBean.getOffice();
            phone = msgBean.getPhone();
            userId = msgBean.getUserId();
        }
        nameTv.setText(name);
        companyTv.setText(company);
        officeTv.setText(office);
        phoneTv.setText(phone);
        msgContentFrame.setClickable(true);

        // Copied into a local that is never reassigned so the anonymous listener below can capture
        // it.
        String finalUserId = userId;

        // 打开名片
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts to the default EventBus; this holder opens nothing itself, and handling
                // the tap is left to whatever subscribes to NameCardClickEvent.
                EventBus.getDefault().post(new NameCardClickEvent(finalUserId));
            }
        });
        // The bubble gets the self drawable only when isSelf is true; otherwise this method leaves
        // the background as it is.
        if (msg.isSelf()) {
            // 设置背景
            setMessageBubbleBackground(ServiceInitializer.getAppContext().getResources().getDrawable(com.tencent.qcloud.tuikit.timcommon.R.drawable.chat_bubble_self_bg_light));
        }
    }
}
