/*
 * Fragment with one clickable row in its view; tapping the row starts H5WebViewActivity and passes
 * a fixed page address in the "url" extra. The listener is attached in initViews during
 * onCreateView, so a recreated view gets a fresh listener.
 */
package com.tencent.qcloud.tuikit.timcommon.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.activity.H5WebViewActivity;
import com.tencent.qcloud.tuikit.timcommon.component.fragments.BaseFragment;

public class TUIFindFragment extends BaseFragment {
    private static final String TAG = TUIFindFragment.class.getSimpleName();
    private RelativeLayout circleRl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself; attaching here as well would add it twice.
        View rootView = inflater.inflate(R.layout.find_fragment, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {

        circleRl = rootView.findViewById(R.id.circle_rl);
        circleRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(getContext(), H5WebViewActivity.class);
                intent.putExtra("url", "https://im.example/circle/#/pages/index/friendsCircle");
                getContext().startActivity(intent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

    }

}
