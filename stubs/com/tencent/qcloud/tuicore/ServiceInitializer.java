// Stand-in for TUICore's ServiceInitializer: holds the app context and starts every TUIInitializer
// that java.util.ServiceLoader finds (META-INF/services), each after the ones its
// TUIInitializerDependency names. Written from this app's callers.
package com.tencent.qcloud.tuicore;

import android.content.Context;

import com.tencent.qcloud.tuicore.annotations.TUIInitializerDependency;
import com.tencent.qcloud.tuicore.annotations.TUIInitializerID;
import com.tencent.qcloud.tuicore.interfaces.TUIInitializer;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.Set;

/**
 * Starts each initializer that ServiceLoader finds, dependencies first, and only once init has
 * been called. In the TUICore library, ServiceInitializer is a ContentProvider that the manifest
 * starts at app launch, so nothing there has to call init.
 */
public class ServiceInitializer {
    private static Context appContext;
    private static boolean initialized;

    /** Keeps the newest app context; the initializers run once per process. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (initialized) {
            return;
        }
        initialized = true;
        Map<String, TUIInitializer> initializers = new LinkedHashMap<>();
        for (TUIInitializer initializer : ServiceLoader.load(TUIInitializer.class, TUIInitializer.class.getClassLoader())) {
            TUIInitializerID id = initializer.getClass().getAnnotation(TUIInitializerID.class);
            initializers.put(id != null ? id.value() : initializer.getClass().getName(), initializer);
        }
        Set<TUIInitializer> started = new HashSet<>();
        for (TUIInitializer initializer : initializers.values()) {
            start(initializer, initializers, started);
        }
    }

    private static void start(TUIInitializer initializer, Map<String, TUIInitializer> initializers, Set<TUIInitializer> started) {
        if (!started.add(initializer)) {
            return;
        }
        TUIInitializerDependency dependency = initializer.getClass().getAnnotation(TUIInitializerDependency.class);
        if (dependency != null) {
            for (String id : dependency.value()) {
                TUIInitializer before = initializers.get(id);
                if (before != null) {
                    start(before, initializers, started);
                }
            }
        }
        initializer.init(appContext);
    }

    static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
