// Stand-in for TUICore's TUILoginConfig: login options (the in-process IM SDK takes none);
// written from this app's callers.
package com.tencent.qcloud.tuicore;

public class TUILoginConfig {
}
