/*
 * Builds the choice from two parallel id arrays. The loop shows only the icon whose index equals
 * the incoming value and makes each row save its own index. The save sends a V2TIMUserFullInfo
 * with only the gender set. The screen closes on success; on failure it stays open with an error
 * toast, so the user can tap again.
 */
package com.pelrerix.app.profile;

import android.os.Bundle;
import android.view.View;

import com.pelrerix.app.R;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.qcloud.tuicore.util.ErrorMessageConverter;
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout;
import com.tencent.qcloud.tuikit.timcommon.util.toast.Toasty;

/**
 * Gender choice (extra "gender": the IM gender value). Row i stands for gender value i
 * (0 unknown, 1 male, 2 female); a tap saves it with setSelfInfo and goes back.
 */
public class UpdateGenderActivity extends BaseLightActivity {

    /**
     * ROWS and ICONS must keep the same order, because position i in both arrays stands for the
     * same gender value.
     */
    private static final int[] ROWS = {R.id.gender_layout0, R.id.gender_layout, R.id.gender_layout2};
    private static final int[] ICONS = {R.id.gender_icon0, R.id.gender_icon1, R.id.gender_icon2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_gender);
        TitleBarLayout titleBarLayout = findViewById(R.id.update_gender_title_bar);
        titleBarLayout.setTitle(getString(R.string.demo_self_detail_modify_gender), ITitleBarLayout.Position.MIDDLE);
        titleBarLayout.setOnLeftClickListener(v -> finish());
        // A missing extra means 0, and a value outside 0 to 2 leaves every icon hidden. Example:
        // gender 2 shows only gender_icon2.
        int gender = getIntent().getIntExtra("gender", 0);
        for (int i = 0; i < ROWS.length; i++) {
            // Copied into an effectively final local because the lambda cannot capture the
            // changing loop variable i.
            final int value = i;
            findViewById(ICONS[i]).setVisibility(i == gender ? View.VISIBLE : View.INVISIBLE);
            findViewById(ROWS[i]).setOnClickListener(v -> updateGender(value));
        }
    }

    private void updateGender(int gender) {
        V2TIMUserFullInfo info = new V2TIMUserFullInfo();
        info.setGender(gender);
        V2TIMManager.getInstance().setSelfInfo(info, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onError(int code, String desc) {
                // Shows the raw code next to the text ErrorMessageConverter builds from the code
                // and description.
                Toasty.showError("Error code = " + code + ", desc = " + ErrorMessageConverter.convertIMError(code, desc));
            }
        });
    }
}
