/*
 * Screen with handlers for starting a chat, getting an authenticated Salesforce REST client and
 * logging out. Each handler is invoked from a View click.
 */
package com.prirozo.cleanmanager.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.salesforce.androidsdk.app.SalesforceSDKManager;
import com.salesforce.androidsdk.rest.ClientManager;
import com.salesforce.androidsdk.rest.RestClient;

public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
    }

    /**
     * chat, login and logout each take one View parameter, the form android:onClick needs.
     * Renaming them or changing their signatures breaks any layout binding.
     */
    public void chat(View view) {
        doChat();
    }

    public void login(View view) {
        // The client arrives asynchronously through the callback and is only logged; nothing keeps
        // a reference to it.
        SalesforceSDKManager.getInstance().getClientManager().getRestClient(ChatActivity.this, new ClientManager.RestClientCallback() {
            @Override
            public void authenticatedRestClient(RestClient client) {
                Log.e("asd", client.toString());
            }
        });
    }

    public void logout(View view) {
        // Logs out through the Salesforce SDK manager and confirms with a short toast shown right
        // away.
        SalesforceSDKManager.getInstance().logout(this, true);
        Toast.makeText(this, "Logged out", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new ChatLauncher on each tap and hands it this activity.
     */
    private void doChat() {
        ChatLauncher launcher = new ChatLauncher();
        launcher.launchChat(this);
    }
}
