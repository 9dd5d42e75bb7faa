/*
 * Listens to a chat session and shows a toast with the end reason when the session ends.
 * Intermediate state changes are ignored.
 */
package com.prirozo.cleanmanager.chat;

import android.content.Context;
import android.widget.Toast;

import com.salesforce.android.chat.core.SessionStateListener;
import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatSessionState;

public class ChatSessionListener implements SessionStateListener {
    /**
     * Used only for the toast; the listener holds it for its whole lifetime.
     */
    private Context context;

    public ChatSessionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onSessionStateChange(ChatSessionState state) {

    }

    @Override
    public void onSessionEnded(ChatEndReason reason) {
        showToast(reason.toString());
    }

    private void showToast(String state) {
        Toast.makeText(context, "Chat state:" + state, Toast.LENGTH_SHORT).show();
    }
}
