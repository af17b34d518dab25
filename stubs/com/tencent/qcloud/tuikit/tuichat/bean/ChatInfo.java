// Stand-in for the chat kit's ChatInfo (the conversation a chat screen shows). The app only declares
// a field of this type (NameCardActivity), so it has no members. Written from this app's callers.
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

/**
 * Unlike the kit's ChatInfo, which holds the chat's id, type and name, this class has no members.
 */
public class ChatInfo implements Serializable {
}
