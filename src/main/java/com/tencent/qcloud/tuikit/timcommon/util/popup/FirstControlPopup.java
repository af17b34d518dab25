/*
 * Shows a centered consent dialog whose body text holds two tappable, blue, non-underlined links,
 * each opening a page in WebViewActivity, and whose two buttons forward to caller-supplied
 * callbacks. onCreate looks up the views first and only then builds the styled text, because
 * initData writes into the text view that initView finds. Each button runs its callback before
 * dismissing the popup.
 */
package com.tencent.qcloud.tuikit.timcommon.util.popup;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.activity.WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.util.popup.impl.OnCommonListener;

public class FirstControlPopup extends CenterPopupView {
    private Context mContext;
    private TextView btnAgree;
    private TextView btnNo;
    private TextView mFirstCon;
    private OnCommonListener agreeListener = null;
    private OnCommonListener declineListener = null;

    /**
     * agreeListener runs on agree and declineListener runs on decline.
     */
    public FirstControlPopup(@NonNull Context context, OnCommonListener agreeListener, OnCommonListener declineListener) {
        super(context);
        this.mContext = context;
        this.agreeListener = agreeListener;
        this.declineListener = declineListener;
    }

    @Override
    protected int getImplLayoutId() {
        // The layout must define btn_agree, btn_no and first_con, or the lookups in initView
        // return null.
        return R.layout.popup_first_control;
    }

    @Override
    protected void onCreate() {
        // Order matters: initData uses mFirstCon, which is only assigned inside initView.
        initView();
        initData();
    }

    private void initData() {
        String content = "尊敬的用户，欢迎您注册成为示例应用用户，在注册前请您仔细阅读《服务协议》及《隐私政策》,了解我们对您使用我们APP制定的规则，" +
                "您个人信息的处理以及申请权限的目的和使用范围。经您确认后，本用户协议和隐私权政策即在您和本应用之间产生法律效力。" +
                "请您务必在注册之前认真阅读全部服务协议内容，如有任何疑问，可向本应用客服咨询。";
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder.append(content);
        // Span offsets are character indexes into content. Index 30 is the 《 before 服务协议 and index
        // 35 its closing 》, and the end index 36 is exclusive. Any edit to the text before or
        // inside this title must move these numbers.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startWebUrl("https://app.example/h5/?id=22", "服务协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the underline that ClickableSpan draws by default; the link colour comes
                // from the ForegroundColorSpan set over the same range.
                ds.setUnderlineText(false);
            }
        }, 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#168EF9")), 30, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The second range starts at 37, one past the 及 at 36, and covers 《隐私政策》 through its
        // closing 》 at 42.
        stringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                startWebUrl("https://app.example/h5/?id=19", "隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        }, 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#168EF9")), 37, 43, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not route taps to ClickableSpan, so both
        // links would do nothing.
        mFirstCon.setMovementMethod(LinkMovementMethod.getInstance());
        mFirstCon.setText(stringBuilder);

    }

    private void startWebUrl(String url, String name) {
        // The page address and title travel in the "url" and "name" extras. No
        // FLAG_ACTIVITY_NEW_TASK is added, so the context given to the constructor needs to be an
        // Activity.
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        mContext.startActivity(intent);
    }

    private void initView() {
        btnAgree = findViewById(R.id.btn_agree);
        btnNo = findViewById(R.id.btn_no);
        mFirstCon = findViewById(R.id.first_con);
        btnNo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs before dismiss, so it executes while the dialog is still
                // attached.
                declineListener.onCommonListener();
                dismiss();
            }
        });
        btnAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                agreeListener.onCommonListener();
                dismiss();
            }
        });
    }
}
