package com.prirozo.cleanmanager.managers;

import android.app.Application;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class LeakManager {

    private static volatile LeakManager manager;

    //得到一个用来检查activity的工具
    private RefWatcher mRefWatcher;

    public static LeakManager get() {
        if (manager == null) {
            synchronized (LeakManager.class) {
                if (manager == null)
                    manager = new LeakManager();
            }
        }
        return manager;
    }

    public void register(Application application) {
        // LeakCanary installs once per process; an application created again in the same process,
        // as the test host does, takes the watcher already installed.
        mRefWatcher = LeakCanary.installedRefWatcher() != RefWatcher.DISABLED
                ? LeakCanary.installedRefWatcher() : LeakCanary.install(application);
    }

    public void watch(Object obj) {
        if (mRefWatcher == null){
            return;
        }
        mRefWatcher.watch(obj);
    }
}
