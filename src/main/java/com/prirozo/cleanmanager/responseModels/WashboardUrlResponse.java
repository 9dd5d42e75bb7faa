/*
 * Gson model for a status plus two address pairs: a washboard URL with its port and a value code
 * URL with its port. Every field has a getter and a setter, so the object can be built or changed
 * in code as well as parsed.
 */
package com.prirozo.cleanmanager.responseModels;

import com.google.gson.annotations.SerializedName;

public class WashboardUrlResponse {

    @SerializedName("status")
    private String status;

    @SerializedName("washboard_url")
    private String washboardUrl;

    /**
     * Ports are kept as strings as received, and nothing here converts them to numbers.
     */
    @SerializedName("washboard_port")
    private String washboardPort;

    @SerializedName("value_code_url")
    private String valueCodeUrl;

    @SerializedName("value_code_port")
    private String valueCodePort;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getWashboardUrl() {
        return washboardUrl;
    }

    public void setWashboardUrl(String washboardUrl) {
        this.washboardUrl = washboardUrl;
    }

    public String getWashboardPort() {
        return washboardPort;
    }

    public void setWashboardPort(String washboardPort) {
        this.washboardPort = washboardPort;
    }

    public String getValueCodeUrl() {
        return valueCodeUrl;
    }

    public void setValueCodeUrl(String valueCodeUrl) {
        this.valueCodeUrl = valueCodeUrl;
    }

    public String getValueCodePort() {
        return valueCodePort;
    }

    public void setValueCodePort(String valueCodePort) {
        this.valueCodePort = valueCodePort;
    }
}
