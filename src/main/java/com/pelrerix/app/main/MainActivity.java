/*
 * Builds a two-tab bottom bar by hand and pairs each inflated tab view with a fragment. Each
 * fragment is either recovered by its tag after recreation or newly made. Tabs switch by adding,
 * showing and hiding those fragments in one transaction. The activity registers with the default
 * EventBus in onCreate and unregisters in onDestroy, so its handlers run only while it exists. A
 * static instance lets other code close it through finishMainActivity, and the token handler takes
 * the same path after logging out.
 */
package com.pelrerix.app.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelrerix.app.R;
import com.pelrerix.app.bean.UserInfo;
import com.pelrerix.app.login.LoginActivity;
import com.pelrerix.app.profile.ProfileFragment;
import com.tencent.qcloud.tuicore.TUILogin;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;
import com.tencent.qcloud.tuicore.util.ToastUtil;
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity;
import com.tencent.qcloud.tuikit.timcommon.event.SaveBitmapEvent;
import com.tencent.qcloud.tuikit.timcommon.event.SaveBitmapEvent2;
import com.tencent.qcloud.tuikit.timcommon.event.TokenInvalidEvent;
import com.tencent.qcloud.tuikit.timcommon.fragment.TUIFindFragment;
import com.tencent.qcloud.tuikit.timcommon.util.DownloadSaveImg;
import com.tencent.qcloud.tuikit.timcommon.util.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen after login: the find tab and the Me tab. While it lives it is the app's subscriber
 * for the events nothing else handles: saving a picture and an expired token.
 */
public class MainActivity extends BaseLightActivity {

    /**
     * Points to the most recently created instance. onDestroy clears it only while it still points
     * to the object being destroyed, so an older instance never wipes a newer one.
     */
    private static MainActivity instance;

    /**
     * Index 0 is the find tab and index 1 the Me tab; the tab arrays below use the same indexes.
     */
    private final Fragment[] fragments = new Fragment[2];
    private final View[] tabs = new View[2];
    private static final int[] TAB_TEXTS = {R.string.tab_find_tab_text, R.string.tab_profile_tab_text};
    private static final int[] TAB_ICONS = {R.mipmap.find_unselecte, R.mipmap.me_unselecte};
    private static final int[] TAB_ICONS_SELECTED = {R.mipmap.find_selected, R.mipmap.me_selected};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.main_activity);
        LinearLayout bar = findViewById(R.id.main_navigation_bar);
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            // After recreation the fragment manager restores fragments on its own, so looking them
            // up by tag "tab0" or "tab1" reuses them instead of adding a second copy.
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (fragments[i] == null) {
                fragments[i] = i == 0 ? new TUIFindFragment() : new ProfileFragment();
            }
            // attachToRoot is false because the view is added below with its own weighted layout
            // params.
            tabs[i] = LayoutInflater.from(this).inflate(R.layout.main_classic_bottom_tab_item_layout, bar, false);
            ((TextView) tabs[i].findViewById(R.id.tab_text)).setText(TAB_TEXTS[i]);
            tabs[i].setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 gives each of the two tabs half of the bar's width.
            bar.addView(tabs[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        // The find tab is always selected first, even when fragments were restored.
        selectTab(0);
        EventBus.getDefault().register(this);
    }

    /**
     * Updates every tab's icon and text colour, then builds one transaction for the fragments. The
     * selected fragment is added the first time, with its tag so onCreate can find it later, and
     * shown after that. Every other fragment that was added is hidden. Example: tapping Me first
     * adds tab1 and hides tab0; tapping find again shows tab0 and hides tab1.
     */
    private void selectTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            boolean selected = i == index;
            ((ImageView) tabs[i].findViewById(R.id.tab_icon)).setImageResource(selected ? TAB_ICONS_SELECTED[i] : TAB_ICONS[i]);
            ((TextView) tabs[i].findViewById(R.id.tab_text)).setTextColor(ContextCompat.getColor(this,
                    selected ? R.color.tab_text_selected_color : R.color.tab_text_normal_color));
            // Fragments are attached lazily, so the Me fragment exists as an object but is not in
            // the container until it is first selected.
            if (selected && !fragments[i].isAdded()) {
                transaction.add(R.id.view_pager, fragments[i], "tab" + i);
            } else if (selected) {
                transaction.show(fragments[i]);
            } else if (fragments[i].isAdded()) {
                transaction.hide(fragments[i]);
            }
        }
        // commitNow applies the transaction synchronously, so isAdded already reflects it on the
        // next tab tap.
        transaction.commitNow();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveBitmap(SaveBitmapEvent event) {
        // Saves with the activity carried by the event when there is one, and with this screen
        // otherwise.
        DownloadSaveImg.donwloadImg(event.mActivity != null ? event.mActivity : this, event.bitmap);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveBitmap2(SaveBitmapEvent2 event) {
        DownloadSaveImg.donwloadImg(this, event.bitmap);
    }

    /**
     * Posted when the server answers 401: logs out the way the settings screen's logout does, and
     * opens the login screen in a cleared task, so that no screen of the session stays under it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTokenInvalid(TokenInvalidEvent event) {
        // The local session is cleared only after the IM logout succeeds. On failure the user
        // stays here with a toast, and the stored token is kept.
        TUILogin.logout(new TUICallback() {
            @Override
            public void onSuccess() {
                UserInfo.getInstance().cleanUserInfo();
                // Drops the saved "AccessToken" entry together with the in-memory user fields.
                SPUtils.getInstance().remove("AccessToken");
                startActivity(new Intent(MainActivity.this, LoginActivity.class).putExtra("logout", true)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                // Goes through the static handle, so it does nothing if onDestroy has already
                // cleared that handle.
                finishMainActivity();
            }

            @Override
            public void onError(int code, String info) {
                ToastUtil.toastLongMessage("logout fail: " + code + "=" + info);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate. Without it the bus would keep holding this
        // destroyed activity and keep delivering events to it.
        EventBus.getDefault().unregister(this);
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Static, so code with no reference to this activity can close it; it does nothing while no
     * MainActivity is alive.
     */
    public static void finishMainActivity() {
        if (instance != null) {
            instance.finish();
        }
    }
}
