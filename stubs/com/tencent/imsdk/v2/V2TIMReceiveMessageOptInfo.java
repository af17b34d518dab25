// Stand-in for the Tencent IM SDK's V2TIMReceiveMessageOptInfo: the account-wide receive option;
// written from this app's callers.
package com.tencent.imsdk.v2;

public class V2TIMReceiveMessageOptInfo {
    int startHour;
    int startMinute;
    int startSecond;
    long startTimeStamp;
    long duration;
    int allReceiveMessageOpt;

    public int getStartHour() {
        return startHour;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getStartSecond() {
        return startSecond;
    }

    public long getStartTimeStamp() {
        return startTimeStamp;
    }

    public long getDuration() {
        return duration;
    }

    public int getAllReceiveMessageOpt() {
        return allReceiveMessageOpt;
    }
}
