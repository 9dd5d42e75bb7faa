/*
 * Gson model that maps the vendor_id key to a read-only vendor id string.
 */
package com.prirozo.cleanmanager.responseModels;

import com.google.gson.annotations.SerializedName;

public class VendorIdResponse {
    @SerializedName("vendor_id")
    private String vendorId;

    public String getVendorId() {
        return vendorId;
    }
}
