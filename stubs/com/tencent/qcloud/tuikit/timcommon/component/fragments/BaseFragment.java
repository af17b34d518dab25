// Stand-in for the chat kit's BaseFragment (the base of the app's tab fragments); written from this app's callers.
package com.tencent.qcloud.tuikit.timcommon.component.fragments;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
