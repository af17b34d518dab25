// Stand-in for the chat kit's SoundMessageBean (a voice message); written from this app's callers.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class SoundMessageBean extends TUIMessageBean {
    private boolean playing;
    private boolean played;

    @Override
    public void onProcessMessage(V2TIMMessage message) {
    }

    @Override
    public String onGetDisplayString() {
        return "[语音]";
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPlayed() {
        played = true;
    }
}
