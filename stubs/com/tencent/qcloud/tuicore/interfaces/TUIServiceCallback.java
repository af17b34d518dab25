// Stand-in for TUICore's TUIServiceCallback: only the type ITUIService's onCall with a callback
// names; nothing calls or implements it. Written from this app's callers.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUIServiceCallback {
}
