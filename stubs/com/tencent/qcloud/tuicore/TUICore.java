// Stand-in for TUICore's TUICore: activities started by simple class name (looked up among the
// activities the app's manifest declares), services, extensions and events between components.
// Written from this app's callers.
package com.tencent.qcloud.tuicore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.interfaces.ITUIExtension;
import com.tencent.qcloud.tuicore.interfaces.ITUINotification;
import com.tencent.qcloud.tuicore.interfaces.ITUIService;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The stub has no call to remove a registered extension or event listener, which the TUICore
 * library offers, so a listener registered here stays until the process ends.
 */
public class TUICore {
    private static final String TAG = "TUICore";
    private static final Map<String, ITUIService> SERVICES = new HashMap<>();
    private static final Map<String, List<ITUIExtension>> EXTENSIONS = new HashMap<>();
    private static final Map<String, List<ITUINotification>> EVENTS = new HashMap<>();
    private static final AtomicInteger RESULT_KEYS = new AtomicInteger();

    /** Starts the activity from the app context, in a new task. */
    public static void startActivity(String activityName, Bundle param) {
        startActivity(null, activityName, param);
    }

    public static void startActivity(Context context, String activityName, Bundle param) {
        Context starter = context != null ? context : ServiceInitializer.getAppContext();
        Intent intent = intentFor(starter, activityName, param);
        if (intent == null) {
            return;
        }
        if (!(starter instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        starter.startActivity(intent);
    }

    /**
     * Starts the activity for a result that goes to callback. The launcher is registered without a
     * lifecycle owner, so this works at any time (e.g. from a click), and is dropped after the result.
     */
    public static void startActivityForResult(ActivityResultCaller caller, String activityName, Bundle param,
                                              final ActivityResultCallback<ActivityResult> callback) {
        ComponentActivity activity = caller instanceof Fragment
                ? ((Fragment) caller).requireActivity() : (ComponentActivity) caller;
        Intent intent = intentFor(activity, activityName, param);
        if (intent == null) {
            return;
        }
        ActivityResultRegistry registry = activity.getActivityResultRegistry();
        final AtomicReference<ActivityResultLauncher<Intent>> launcher = new AtomicReference<>();
        launcher.set(registry.register("TUICore#" + RESULT_KEYS.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        launcher.get().unregister();
                        callback.onActivityResult(result);
                    }
                }));
        launcher.get().launch(intent);
    }

    private static Intent intentFor(Context context, String activityName, Bundle param) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activityInfo : info.activities) {
                    if (activityInfo.name.endsWith("." + activityName)) {
                        Intent intent = new Intent();
                        intent.setClassName(context, activityInfo.name);
                        if (param != null) {
                            intent.putExtras(param);
                        }
                        return intent;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "package not found", e);
        }
        Log.e(TAG, "no activity named " + activityName + " in the manifest");
        return null;
    }

    public static void registerService(String serviceName, ITUIService service) {
        SERVICES.put(serviceName, service);
    }

    public static ITUIService getService(String serviceName) {
        return SERVICES.get(serviceName);
    }

    /** The service's answer, or null when no service has that name. */
    public static Object callService(String serviceName, String method, Map<String, Object> param) {
        ITUIService service = SERVICES.get(serviceName);
        if (service == null) {
            Log.w(TAG, "no service named " + serviceName);
            return null;
        }
        return service.onCall(method, param);
    }

    public static void registerExtension(String extensionID, ITUIExtension extension) {
        addOnce(EXTENSIONS, extensionID, extension);
    }

    private static <T> void addOnce(Map<String, List<T>> map, String key, T item) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new ArrayList<>();
            map.put(key, list);
        }
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    /** What every extension registered under extensionID offers, highest weight first. */
    public static List<TUIExtensionInfo> getExtensionList(String extensionID, Map<String, Object> param) {
        List<TUIExtensionInfo> result = new ArrayList<>();
        List<ITUIExtension> list = EXTENSIONS.get(extensionID);
        if (list != null) {
            for (ITUIExtension extension : new ArrayList<>(list)) {
                List<TUIExtensionInfo> infos = extension.onGetExtension(extensionID, param);
                if (infos != null) {
                    result.addAll(infos);
                }
            }
        }
        Collections.sort(result, new Comparator<TUIExtensionInfo>() {
            @Override
            public int compare(TUIExtensionInfo a, TUIExtensionInfo b) {
                return Integer.compare(b.getWeight(), a.getWeight());
            }
        });
        return result;
    }

    public static void registerEvent(String key, String subKey, ITUINotification notification) {
        addOnce(EVENTS, key + "/" + subKey, notification);
    }

    public static void notifyEvent(String key, String subKey, Map<String, Object> param) {
        List<ITUINotification> list = EVENTS.get(key + "/" + subKey);
        if (list != null) {
            for (ITUINotification notification : new ArrayList<>(list)) {
                notification.onNotifyEvent(key, subKey, param);
            }
        }
    }
}
