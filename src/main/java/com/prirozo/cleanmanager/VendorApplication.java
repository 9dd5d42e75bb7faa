/*
 * Application entry point that, in onCreate, publishes itself through two static references, then
 * initializes the downloader, utility, device-info and local-storage helpers, configures logging,
 * registers leak and activity-lifecycle tracking, and starts the chat SDK. The chat listener it
 * builds is held for the life of the process and handed out through getChatSessionListener.
 * onTerminate undoes only the lifecycle-callback registration.
 */
package com.prirozo.cleanmanager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.blankj.utilcode.util.Utils;
import com.prirozo.cleanmanager.chat.ChatActivity;
import com.prirozo.cleanmanager.chat.ChatSessionListener;
import com.prirozo.cleanmanager.managers.ActivityCallcycleManager;
import com.prirozo.cleanmanager.managers.LeakManager;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.utils.AppUtils;
import com.prirozo.cleanmanager.utils.DeviceInfoUtils;
import com.liulishuo.filedownloader.FileDownloader;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.salesforce.androidsdk.app.SalesforceSDKManager;

public class VendorApplication extends Application {

    public static Context sInstance;
    /**
     * Set in onCreate; getInstance returns null before then.
     */
    private static VendorApplication vendorApplication;

    private ChatSessionListener chatSessionListener;

    public static VendorApplication getInstance() {
        return vendorApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both static references are assigned before any other setup, so the later init calls run
        // with them already in place.
        sInstance = this;
        vendorApplication = this;
        MultiDex.install(this);

        FileDownloader.setupOnApplicationOnCreate(this);

        Utils.init(this);

        DeviceInfoUtils.init(this);

        LocalStorageManager.get().init(this);

        //Logger
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(0)
                .methodOffset(0)
                .tag("Clean")
                .build();

        // The adapter is always added first and then removed in release builds, so log calls stay
        // in the code but print nothing there.
        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy));

        if (AppUtils.isReleaseVersion()) {
            Logger.clearLogAdapters();
        }

        LeakManager.get().register(this);
        ActivityCallcycleManager.get().registerActivityLifecycleCallbacks(this);

        initChat();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ActivityCallcycleManager.get().unregisterActivityLifecycleCallbacks();
    }

    /**
     * The SDK is initialized before the listener is built, and the listener gets the application
     * context rather than this instance.
     */
    private void initChat() {
        // Initialize the SDK
        initializeSalesforceSDKManager(ChatActivity.class);

        // Set variables
        chatSessionListener = new ChatSessionListener(getApplicationContext());
    }

    private void initializeSalesforceSDKManager(Class<? extends Activity> activity) {
        SalesforceSDKManager.initNative(this, activity);
    }

    public ChatSessionListener getChatSessionListener() {
        return chatSessionListener;
    }
}
