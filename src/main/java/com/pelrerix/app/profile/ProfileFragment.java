/*
 * Hosts the profile tab. It inflates its layout, then asks the IM SDK for the logged-in user's
 * full profile and loads that user's face URL into the avatar view with Glide. The ProfileLayout2
 * view is refreshed through initUI on every resume, so changes made on pages opened from it show
 * up on return. The avatar, by contrast, is fetched only once, when the view is created.
 */
package com.pelrerix.app.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.pelrerix.app.R;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.component.fragments.BaseFragment;
import com.tencent.qcloud.tuikit.timcommon.component.gatherimage.ShadeImageView;
import com.tencent.qcloud.tuikit.timcommon.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */
public class ProfileFragment extends BaseFragment {
    private View mBaseView;
    private ProfileLayout2 mProfileLayout;
    private ShadeImageView imageView;
    private V2TIMUserFullInfo userFullInfo = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBaseView = inflater.inflate(R.layout.profile_fragment, container, false);
        initView();
        return mBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mProfileLayout != null) {
            mProfileLayout.initUI();
        }
    }

    private void initView() {
        mProfileLayout = mBaseView.findViewById(R.id.profile_view);
        imageView = mBaseView.findViewById(R.id.self_icon);
        String userId = V2TIMManager.getInstance().getLoginUser();//获取用户id
        // getUsersInfo takes a list, so the single login id is wrapped in a one-element list.
        final List<String> userIdList = new ArrayList<String>();
        userIdList.add(userId);

        V2TIMManager.getInstance().getUsersInfo(userIdList,
                new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
                    @Override
                    public void onSuccess(List<V2TIMUserFullInfo> v2TIMUserFullInfos) {
                        // Only one id was requested, so the first entry is the current user.
                        userFullInfo = v2TIMUserFullInfos.get(0);
                        // With an empty face URL, or once the page has left its activity, nothing
                        // is loaded, and the image view keeps its layout default.
                        if (StringUtils.isNotEmpty(userFullInfo.getFaceUrl()) && isAdded())
                            Glide.with(getActivity()).load(userFullInfo.getFaceUrl()).into(imageView);
                    }

                    // On failure userFullInfo stays null and the avatar keeps its layout image.
                    @Override
                    public void onError(int code, String desc) {

                    }
                });

    }


}
