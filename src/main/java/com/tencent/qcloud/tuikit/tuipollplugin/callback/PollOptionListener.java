/*
 * Listener for option-list edits: an option removed or added at a position, or the whole list
 * replaced.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.callback;

import com.tencent.qcloud.tuikit.tuipollplugin.bean.PollBean;

import java.util.List;

public interface PollOptionListener {
    void onOptionRemoved(int position);

    void onOptionsUpdated(List<PollBean.PollOptionItem> optionList);

    void onOptionAdded(int position);
}
