package com.prirozo.cleanmanager;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.prirozo.cleanmanager.managers.RetrofitManager;
import com.prirozo.cleanmanager.services.BluetoothLeService;
import com.prirozo.cleanmanager.sign.bean.LoginResponse;
import com.prirozo.cleanmanager.sign.service.SignService;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import vendor.server.VendorServer;

/**
 * Shared steps of the tests: the vendor-server stand-in, a signed-in vendor user, and waiting on
 * the main looper for work that finishes on other threads.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Sets up the host's part: the server stand-in with its first data, the app's config-server
     * setting pointing at it, and the Bluetooth service bound as the system binds it. The host
     * also reports itself as Android's VM, so that Retrofit answers on the main thread as it does
     * on a device.
     */
    public static VendorServer host() {
        System.setProperty("java.vm.name", "Dalvik");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class),
                Robolectric.setupService(BluetoothLeService.class).onBind(null));
        VendorServer server = VendorServer.get();
        server.reset();
        System.setProperty("vendor.config.url", server.configUrl());
        return server;
    }

    /**
     * Stores what the site set-up and sign-in leave behind for this user, as the app stores it.
     */
    public static void signIn(VendorServer server, String email, String password) {
        VendorServer.Vendor vendor = server.vendor("AB12345");
        String domain = "http://127.0.0.1:" + server.port();
        LocalStorageManager storage = LocalStorageManager.get();
        storage.encode("CONSTANT_KEY_SRC", vendor.src);
        storage.encode("CONSTANT_KEY_VENDORID", vendor.vendorId);
        storage.encode("CONSTANT_KEY_APP_X_API_KEY", vendor.apiKey);
        storage.encode("CONSTANT_KEY_APP_DOMAIN", domain);
        storage.encode("CONSTANT_KEY_URL", "http://127.0.0.1");
        storage.encode("CONSTANT_KEY_LP_PORT", String.valueOf(server.port()));
        Map<String, String> param = new HashMap<>();
        param.put("login", email);
        param.put("password", password);
        param.put("language", "1");
        LoginResponse response = RetrofitManager.get().retrofit(domain).create(SignService.class)
                .login(vendor.apiKey, param).blockingFirst();
        storage.saveLoginResponse(email, password, response);
    }

    public static void waitFor(String what, BooleanSupplier condition) {
        waitFor(what, 10, condition);
    }

    public static void waitFor(String what, int seconds, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The next activity that the application was asked to start, waiting for it.
     */
    public static Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        waitFor("an activity start", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity()) != null);
        return next[0];
    }

    public static String nextStartedClass() {
        return nextStartedActivity().getComponent().getClassName();
    }

    /**
     * The latest message dialog (not a progress dialog) once it shows, waiting for it.
     */
    public static Dialog shownDialog() {
        waitFor("a dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && !(dialog instanceof android.app.ProgressDialog)
                    && (dialog instanceof AlertDialog || dialog instanceof android.app.AlertDialog);
        });
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The message text of a platform or AppCompat alert dialog.
     */
    public static String dialogText(Dialog dialog) {
        TextView title = dialog.findViewById(androidx.appcompat.R.id.alertTitle);
        TextView message = dialog.findViewById(android.R.id.message);
        return (title == null ? "" : title.getText()) + "|" + (message == null ? "" : message.getText());
    }

    /**
     * Taps the menu row whose name is text (rows of item_home_menu), scrolling to it first.
     */
    public static void clickRow(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView name = holder.itemView.findViewById(R.id.menu_item_tv_name);
            if (text.contentEquals(name.getText())) {
                holder.itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + text);
    }
}
