/*
 * Stand-in for the Salesforce Embedded Service chat SDK (chat service, not rebuilt here): a plain
 * stand-in with the members the app calls, so that its code runs. No agent is contacted.
 */
package com.salesforce.android.chat.core;

import com.salesforce.android.chat.core.model.ChatEndReason;
import com.salesforce.android.chat.core.model.ChatSessionState;

public interface SessionStateListener {
    void onSessionStateChange(ChatSessionState state);

    void onSessionEnded(ChatEndReason reason);
}
