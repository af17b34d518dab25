// Stand-in for the chat kit's ITitleBarLayout: only the title positions of TitleBarLayout.setTitle; written from this
// app's callers.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

public interface ITitleBarLayout {

    enum Position {
        LEFT,
        MIDDLE,
        RIGHT
    }
}
