// Stand-in for the chat kit's TUIContactService: only the app context the contact pages start their
// screens from (TUICore's). Written from this app's callers.
package com.tencent.qcloud.tuikit.tuicontact;

import android.content.Context;

import com.tencent.qcloud.tuicore.ServiceInitializer;

public class TUIContactService {
    public static Context getAppContext() {
        return ServiceInitializer.getAppContext();
    }
}
