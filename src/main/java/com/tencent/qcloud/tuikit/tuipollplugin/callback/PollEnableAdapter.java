/*
 * Abstract callback with an empty default for reporting an enabled-state change.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.callback;

public abstract class PollEnableAdapter {
    public void onEnableChanged(boolean isEnable) {}
}
