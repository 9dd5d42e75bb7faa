/*
 * Walks the app from its launcher activity through a chain of screens and records each one. run
 * resolves the launcher, builds each screen, and then lets main-looper time and wall-clock time
 * pass so that background work can finish and start the next screen. The intent returned by
 * getNextStartedActivity becomes the next screen to build. report and collectTexts run on every
 * screen once its wait ends, so what they capture includes data that loaded during the wait.
 */
package com.prirozo.cleanmanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app in its host: Robolectric creates VendorApplication, the vendor-server stand-in
 * runs, and the manifest's launcher activity starts. Every screen that the app opens is reported
 * (activity, title, visible texts) and drawn to target/screens/. Run it with the README's start
 * command; it checks nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void run() throws Exception {
        TestSupport.host();
        // The package filter makes queryIntentActivities match only this app's launcher; get(0)
        // throws if the manifest declares none.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // The same intent object is made explicit and reused, so its component names the first
        // screen's class.
        Intent next = launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The chain stops when a screen starts nothing within its wait, or after ten screens, so a
        // screen that keeps starting others cannot loop forever.
        for (int screen = 1; next != null && screen <= 10; screen++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup runs create, start, resume and visible, so the decor view has a size by the
            // time report draws it.
            Activity activity = Robolectric.buildActivity(type, next).setup().get();
            // Cleared so that the poll below ends only on a start made after this screen came up.
            next = null;
            // Up to 300 rounds, each advancing the looper clock by 10 ms and sleeping 10 ms, so a
            // screen waits at most about 3 s of looper time and 3 s of real time for callbacks
            // from other threads.
            for (int tick = 0; tick < 300 && next == null; tick++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                Thread.sleep(10);
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            report(screen, activity);
        }
    }

    private static void report(int screen, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        // The path is relative to the working directory of the test run.
        File dir = new File("target/screens");
        dir.mkdirs();
        File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
        // An unmeasured view has zero width or height, and createBitmap would throw on it; the
        // screenshot path is still printed, though no file is written.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        System.out.println("SCREEN " + screen + ": " + activity.getClass().getName()
                + "\n  title: " + activity.getTitle()
                + "\n  texts: " + texts
                + "\n  screenshot: " + png.getPath());
    }

    /**
     * Walks the tree depth-first in pre-order and skips any view that is not VISIBLE, together
     * with its children. A TextView with empty text falls through to its content description, so
     * an icon button described as "Back" is added as "[Back]".
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view.getContentDescription() != null) {
            texts.add("[" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
