/*
 * Keeps the app's live activities (newest first) for PushUtils.setApplication/getApplication, and
 * finds the process's ActivityThread when the Application is not known yet. The callbacks it does
 * not need stay the empty ones of ActivityTracker.
 */
package app.push.util;

import android.app.Activity;
import android.os.Bundle;

import common.core.app.ActivityTracker;

import java.util.LinkedList;

public class ActivityLifecycleManager extends ActivityTracker {
    public static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    public final LinkedList<Activity> activities = new LinkedList<>();

    private ActivityLifecycleManager() {
        super(null);
    }

    public Object getActivityThread() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            return activityThreadClass.getMethod("currentActivityThread").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.remove(activity);
        activities.addFirst(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activities.remove(activity);
        activities.addFirst(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
