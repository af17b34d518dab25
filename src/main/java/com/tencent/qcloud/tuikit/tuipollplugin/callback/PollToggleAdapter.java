/*
 * Abstract callback with an empty default for reporting a toggle's new on/off state.
 */
package com.tencent.qcloud.tuikit.tuipollplugin.callback;

public abstract class PollToggleAdapter {
    public void onToggleChanged(boolean isToggle) {}
}
