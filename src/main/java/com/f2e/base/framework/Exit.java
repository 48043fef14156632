package com.f2e.base.framework;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/** Keeps the app's open screens so that they can all be closed at once. */
public class Exit {

    private static final Exit instance = new Exit();
    private final List<Activity> activities = new ArrayList<>();

    public static Exit getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The locale or the time zone changed: the open screens close and the launch screen routes again. */
    public synchronized void localChange() {
        for (Activity activity : new ArrayList<>(activities)) {
            ((MyApplication) activity.getApplication()).setApplicationState(MyApplication.APP_STATE_LOCAL_CHANGE);
            activity.finish();
        }
    }
}
