/*
 * Gson model holding a status and a washboard API key. The status can be set in code, while the
 * key is filled only by parsing.
 */
package com.prirozo.cleanmanager.responseModels;

import com.google.gson.annotations.SerializedName;

public class WashboardKeyResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("washboard_api_key")
    private String washboardApiKey;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWashboardApiKey() {
        return washboardApiKey;
    }
}
