/*
 * Reads the org, deployment, button and pod ids from LocalStorageManager and stops with a toast if
 * any one is missing. Otherwise it builds a chat configuration, attaches the stored user id and
 * starts the session on the given activity. No state is kept between calls, so every launch reads
 * the settings afresh.
 */
package com.prirozo.cleanmanager.chat;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.VendorApplication;
import com.prirozo.cleanmanager.managers.LocalStorageManager;
import com.salesforce.android.chat.core.ChatConfiguration;
import com.salesforce.android.chat.core.ChatCore;

/**
 * Starts a live-chat session with the org, deployment, button and pod saved in the live-chat
 * settings, as the signed-in user; the session's end is reported by the application's
 * ChatSessionListener.
 */
public class ChatLauncher {

    public void launchChat(Activity activity) {
        String orgId = LocalStorageManager.get().decodeString("CONSTANT_KEY_ORG_ID");
        String deploymentId = LocalStorageManager.get().decodeString("CONSTANT_KEY_DEPLOYMENT_ID");
        String buttonId = LocalStorageManager.get().decodeString("CONSTANT_KEY_BUTTON_ID");
        String liveAgentPod = LocalStorageManager.get().decodeString("CONSTANT_KEY_LIVE_AGENT_POD");
        // TextUtils.isEmpty is true for null as well as "", so a key that was never stored counts
        // as not configured.
        if (TextUtils.isEmpty(orgId) || TextUtils.isEmpty(deploymentId) || TextUtils.isEmpty(buttonId)
                || TextUtils.isEmpty(liveAgentPod)) {
            Toast.makeText(activity, R.string.toast_live_chat_not_configured, Toast.LENGTH_SHORT).show();
            return;
        }

        // The Builder takes orgId, buttonId, deploymentId and then the pod, which is not the order
        // they are read above. The user id is passed unchecked, even when empty.
        ChatConfiguration configuration = new ChatConfiguration.Builder(orgId, buttonId, deploymentId, liveAgentPod)
                .authenticatedUser(new MobileSdkUser(LocalStorageManager.get().decodeString("CONSTANT_KEY_USER_ID")))
                .build();
        // The session listener is added before startSession, so it hears every state change from
        // the start of the session.
        ChatCore.configureClient(configuration)
                .addSessionStateListener(VendorApplication.getInstance().getChatSessionListener())
                .startSession(activity);
    }
}
