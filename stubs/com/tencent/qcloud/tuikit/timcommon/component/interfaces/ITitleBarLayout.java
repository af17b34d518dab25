// Stand-in for the chat kit's ITitleBarLayout (title positions of TitleBarLayout); written from this app's callers.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

public interface ITitleBarLayout {

    enum Position {
        LEFT,
        MIDDLE,
        RIGHT
    }

    void setTitle(String title, Position position);
}
