/*
 * Stand-in for the Salesforce Embedded Service chat SDK (chat service, not rebuilt here): a plain
 * stand-in with the members the app calls, so that its code runs. No agent is contacted.
 */
package com.salesforce.android.chat.core;

import com.salesforce.android.service.common.http.AuthenticatedUser;

/**
 * The org, button, deployment and pod that a session connects to, and the signed-in user.
 */
public class ChatConfiguration {

    private final String mOrganizationId;
    private final String mButtonId;
    private final String mDeploymentId;
    private final String mLiveAgentPod;
    private final AuthenticatedUser mUser;

    private ChatConfiguration(Builder builder) {
        mOrganizationId = builder.mOrganizationId;
        mButtonId = builder.mButtonId;
        mDeploymentId = builder.mDeploymentId;
        mLiveAgentPod = builder.mLiveAgentPod;
        mUser = builder.mUser;
    }

    @Override
    public String toString() {
        return "org=" + mOrganizationId + ", button=" + mButtonId + ", deployment=" + mDeploymentId
                + ", pod=" + mLiveAgentPod + ", user=" + (mUser == null ? null : mUser.getUserId());
    }

    public static class Builder {
        private final String mOrganizationId;
        private final String mButtonId;
        private final String mDeploymentId;
        private final String mLiveAgentPod;
        private AuthenticatedUser mUser;

        public Builder(String organizationId, String buttonId, String deploymentId, String liveAgentPod) {
            mOrganizationId = organizationId;
            mButtonId = buttonId;
            mDeploymentId = deploymentId;
            mLiveAgentPod = liveAgentPod;
        }

        public Builder authenticatedUser(AuthenticatedUser user) {
            mUser = user;
            return this;
        }

        public ChatConfiguration build() {
            return new ChatConfiguration(this);
        }
    }
}
