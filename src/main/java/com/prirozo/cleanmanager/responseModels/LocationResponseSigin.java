/*
 * Gson model for the same response shape as LocationResponse, plus an encryption value inside the
 * location object. Public getters other than getSrc, getRooms and getLaundryPortalVersion forward
 * to the nested Location. A response without a location object makes them throw
 * NullPointerException. Its Room is a non-static inner class with no setters and no ordering. The
 * static, comparable Room of LocationResponse is a different type, and the two cannot be swapped.
 */
package com.prirozo.cleanmanager.responseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocationResponseSigin {

    /**
     * Filled from the location key, and every forwarding getter needs it to be present.
     */
    @SerializedName("location")
    private Location location;

    @SerializedName("src")
    private String src;

    @SerializedName("laundry_portal_version")
    String laundryPortalVersion;
    @SerializedName("rooms")
    private List<Room> rooms;

    /**
     * Parsed, but no getter here returns it.
     */
    @SerializedName("status")
    private String status;

    public String getLocationName() {
        return location.getLocationName();
    }

    public String getSiteCode() {
        return location.getSiteCode();
    }

    public String getDeviceType() {
        return location.getDeviceType();
    }

    public String getZipCode() {
        return location.getZipCode();
    }

    public String getSrc() {
        return src;
    }

    public List<Room> getRooms() {
        return rooms;
    }

    /**
     * Reads machine_selection_method through getSelectionMethode.
     */
    public String getMethod() {
        return location.getSelectionMethode();
    }

    public String getUln() {
        return location.getUln();
    }

    public String getBtCapability() {
        return location.getBtCapability();
    }

    public String getMobilCapability() {
        return location.getMobilCapability();
    }

    public String getSmsAbility() {
        return location.getSmsAbility();
    }

    public String getBonusAbility() {
        return location.getBonusAbility();
    }

    public String getReferalAbility() {
        return location.getReferalAbility();
    }

    public String getOffline() {
        return location.getOffline();
    }

    public String getLaundryPortalVersion() {
        return laundryPortalVersion;
    }

    public String getLocationId() {
        return location.getLocationId();
    }

    public String getFacebookAbility() {
        return location.getFacebookAbility();
    }

    public String getGoogleAbility() {
        return location.getGoogleAbility();
    }

    public String getHideRefund() {
        return location.getHideRefund();
    }

    public String getServiceOnly() {
        return location.getServiceOnly();
    }

    /**
     * Only this model exposes encryption, as the raw string from the encryption key.
     */
    public String getEncryption() {
        return location.getEncryption();
    }


    /**
     * Inner class matching the location object, with every value kept as a string.
     */
    class Location {
        @SerializedName(value = "bonus_ability")

        String bonusAbility;
        @SerializedName(value = "location_name")
        String locationName;
        @SerializedName(value = "sitecode")
        String siteCode;
        @SerializedName(value = "device_type")
        String deviceType;
        @SerializedName(value = "location_id")
        String locationId;
        @SerializedName(value = "uln")
        String uln;
        @SerializedName(value = "sms_ability")
        String smsAbility;
        @SerializedName(value = "referal_ability")
        String referalAbility;
        @SerializedName(value = "offline")
        String offline;
        @SerializedName(value = "hide_refund")
        String hideRefund;
        @SerializedName(value = "zipcode")
        String zipCode;

        @SerializedName("machine_selection_method")
        String selectionMethode;
        @SerializedName(value = "google_ability")
        String googleAbility;
        @SerializedName(value = "facebook_ability")
        String facebookAbility;
        @SerializedName(value = "bluetooth_capability")
        String btCapability;
        /**
         * Read from the mobile_compatibility key, even though the field and getters say
         * capability.
         */
        @SerializedName(value = "mobile_compatibility")
        String mobilCapability;

        @SerializedName(value = "service_only")
        String serviceOnly;
        /**
         * The one field this Location has beyond the one in LocationResponse.
         */
        @SerializedName(value = "encryption")
        String encryption;


        public String getEncryption() {
            return encryption;
        }

        /**
         * Within Location only encryption and serviceOnly have setters. Other fields change only
         * through parsing.
         */
        public void setEncryption(String encryption) {
            this.encryption = encryption;
        }

        public String getServiceOnly() {
            return serviceOnly;
        }

        public void setServiceOnly(String serviceOnly) {
            this.serviceOnly = serviceOnly;
        }

        String getLocationName() {
            return locationName;
        }

        String getSiteCode() {
            return siteCode;
        }

        String getDeviceType() {
            return deviceType;
        }

        String getUln() {
            return uln;
        }

        String getZipCode() {
            return zipCode;
        }

        String getSelectionMethode() {
            return selectionMethode;
        }

        String getBtCapability() {
            return btCapability;
        }

        String getMobilCapability() {
            return mobilCapability;
        }

        public String getSmsAbility() {
            return smsAbility;
        }

        public String getBonusAbility() {
            return bonusAbility;
        }

        public String getReferalAbility() {
            return referalAbility;
        }

        public String getOffline() {
            return offline;
        }

        public String getHideRefund() {
            return hideRefund;
        }

        public String getGoogleAbility() {
            return googleAbility;
        }

        public String getFacebookAbility() {
            return facebookAbility;
        }

        public String getLocationId() {
            return locationId;
        }


    }

    /**
     * Non-static inner class, so creating one in code needs an enclosing LocationResponseSigin
     * instance. It exposes getters only.
     */
    public class Room implements Serializable {

        @SerializedName(value = "room_name")
        String roomName;

        /**
         * The key id fills roomId and room_id fills roomIdTrue, so both mappings must be kept when
         * keys change.
         */
        @SerializedName(value = "id")
        String roomId;

        @SerializedName(value = "room_id")
        String roomIdTrue;


        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomIdTrue() {
            return roomIdTrue;
        }

        /**
         * Prints all three fields, with a null field shown as null.
         */
        @Override
        public String toString() {
            return "Room{" +
                    "roomName='" + roomName + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", roomIdTrue='" + roomIdTrue + '\'' +
                    '}';
        }
    }
}
