/*
 * Wraps the default EventBus so that registering an already registered subscriber does nothing
 * instead of making EventBus throw, and unregistering one that is not registered is skipped.
 */
package com.tencent.qcloud.tuikit.timcommon.util;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unRegister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
