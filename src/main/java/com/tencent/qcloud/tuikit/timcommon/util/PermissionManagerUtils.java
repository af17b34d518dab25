package com.tencent.qcloud.tuikit.timcommon.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

/**
 * Sends the user to the system's app details screen, addressed by a "package:" URI built from the
 * activity's own package name.
 */
public class PermissionManagerUtils {

    /** Opens this app's page in the system settings, where permissions can be granted. */
    public static void GoToSetting(FragmentActivity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        // Launched from the activity itself, so no new-task flag is needed.
        activity.startActivity(intent);
    }
}
