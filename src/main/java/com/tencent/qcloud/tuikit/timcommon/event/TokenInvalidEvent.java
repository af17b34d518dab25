/*
 * Data-free class; ChangeUrlInterceptor posts one on the default EventBus when a response body's
 * code is 401.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

public class TokenInvalidEvent {

}
