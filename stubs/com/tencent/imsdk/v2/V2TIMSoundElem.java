// Stand-in for the Tencent IM SDK's V2TIMSoundElem: a voice message's sound file and its length;
// written from this app's callers.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMSoundElem implements Serializable {
    private final String path;
    private final int duration;

    V2TIMSoundElem(String path, int duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }
}
