/*
 * Tracks whether any activity of the app is visible by counting starts minus stops, and notifies
 * listeners when that count leaves or returns to zero. init creates one shared instance and
 * registers it with the Application, and it must run before get, which throws otherwise. The next
 * activity normally starts before the previous one stops, so moving between screens keeps the
 * count above zero; onBecameBackground fires only when the last visible activity stops.
 */
package cn.dalvotix.libbase.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台切换监听: 最后一个页面停止时回调 onBecameBackground, 第一个页面开始时回调 onBecameForeground.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        void onBecameForeground();

        void onBecameBackground();
    }

    private static ForegroundCallbacks sInstance;
    /**
     * Copy-on-write, so a listener may add another listener from inside a callback without
     * breaking the loop over the list.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int started;

    public static ForegroundCallbacks init(Application application) {
        if (sInstance == null) {
            sInstance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(sInstance);
        }
        return sInstance;
    }

    public static ForegroundCallbacks get() {
        if (sInstance == null) {
            throw new IllegalStateException("ForegroundCallbacks is not initialised");
        }
        return sInstance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment means only the 0 to 1 step fires: A starts (0→1, foreground), then B
        // starts (1→2, nothing).
        if (started++ == 0) {
            for (Listener listener : listeners) {
                listener.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The started > 0 check keeps the count from going negative when a stop arrives for an
        // activity that started before registration.
        if (started > 0 && --started == 0) {
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
