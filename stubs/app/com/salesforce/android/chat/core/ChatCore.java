/*
 * Stand-in for the Salesforce Embedded Service chat SDK (chat service, not rebuilt here): a plain
 * stand-in with the members the app calls, so that its code runs. No agent is contacted.
 */
package com.salesforce.android.chat.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatSessionState;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat client for one configuration. startSession walks its listeners through connecting,
 * queued and connected on the main thread; end, called by the client or for the agent side by
 * the host, walks them through ending and disconnected and reports the reason.
 */
public class ChatCore {

    private static ChatCore sActiveSession;

    private final ChatConfiguration mConfiguration;
    private final List<SessionStateListener> mListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ChatCore(ChatConfiguration configuration) {
        mConfiguration = configuration;
    }

    public static ChatCore configureClient(ChatConfiguration configuration) {
        return new ChatCore(configuration);
    }

    /**
     * The session that was started last and has not ended, or null.
     */
    public static ChatCore getActiveSession() {
        return sActiveSession;
    }

    public ChatConfiguration getConfiguration() {
        return mConfiguration;
    }

    public ChatCore addSessionStateListener(SessionStateListener listener) {
        if (listener != null) {
            mListeners.add(listener);
        }
        return this;
    }

    public void startSession(Context context) {
        sActiveSession = this;
        post(ChatSessionState.Connecting);
        post(ChatSessionState.InQueue);
        post(ChatSessionState.Connected);
    }

    public void end(ChatEndReason reason) {
        if (sActiveSession == this) {
            sActiveSession = null;
        }
        post(ChatSessionState.Ending);
        post(ChatSessionState.Disconnected);
        mHandler.post(() -> {
            for (SessionStateListener listener : mListeners) {
                listener.onSessionEnded(reason);
            }
        });
    }

    private void post(ChatSessionState state) {
        mHandler.post(() -> {
            for (SessionStateListener listener : mListeners) {
                listener.onSessionStateChange(state);
            }
        });
    }
}
