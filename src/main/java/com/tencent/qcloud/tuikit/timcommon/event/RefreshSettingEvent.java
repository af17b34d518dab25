/*
 * Data-free class with only an empty constructor; the type is the message.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

public class RefreshSettingEvent {

    public RefreshSettingEvent() {
    }

}
