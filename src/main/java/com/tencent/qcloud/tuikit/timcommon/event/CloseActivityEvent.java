/*
 * Carries no data; an instance's type is its whole content.
 */
package com.tencent.qcloud.tuikit.timcommon.event;

public class CloseActivityEvent {

}
