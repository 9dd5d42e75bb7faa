/*
 * Gson model for a location response made of a nested location object, a source, a laundry portal
 * version, a room list and a status. Most public getters forward to the nested Location, so they
 * need the JSON to have held a location object. getSrc, getRooms and getLaundryPortalVersion read
 * top-level fields instead. Room sorts by name without regard to case.
 */
package com.prirozo.cleanmanager.responseModels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LocationResponse {

    /**
     * Left null if the JSON lacks a location key, and every forwarding getter then throws
     * NullPointerException.
     */
    @SerializedName("location")
    private Location location;

    @SerializedName("src")
    private String src;

    /**
     * Package-private unlike its neighbours, but Gson fills it by reflection all the same.
     */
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
     * Returns the value from the machine_selection_method key.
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
     * Non-static inner class mirroring the location object. Every value is kept as the raw string
     * sent in the JSON.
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

        /**
         * The field name differs from its JSON key, and the outer getMethod is what exposes it.
         */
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
     * Static nested room entry. It is Serializable, and it is Comparable so a room list can be
     * sorted by name.
     */
    public static class Room implements Serializable, Comparable<Room> {

        @SerializedName(value = "room_name")
        String roomName;

        /**
         * roomId comes from the key id and roomIdTrue from room_id. They are two separate values,
         * not aliases.
         */
        @SerializedName(value = "id")
        String roomId;

        @SerializedName(value = "room_id")
        String roomIdTrue;


        /**
         * Setters let a room be built or changed in code, not only parsed.
         */
        public void setRoomName(String roomName) {
            this.roomName = roomName;
        }

        public void setRoomId(String roomId) {
            this.roomId = roomId;
        }

        public void setRoomIdTrue(String roomIdTrue) {
            this.roomIdTrue = roomIdTrue;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomIdTrue() {
            return roomIdTrue;
        }

        @Override
        public String toString() {
            return "Room{" +
                    "roomName='" + roomName + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", roomIdTrue='" + roomIdTrue + '\'' +
                    '}';
        }

        @Override
        public int compareTo(Room room) {
            // Case-insensitive order, so "bath" against "Kitchen" gives -1 because b comes before
            // k. Both roomName values must be non-null or compareToIgnoreCase throws.
            if (roomName.compareToIgnoreCase(room.roomName) > 0) {
                return 1;
            }
            // Narrows any comparison to -1, 0 or 1. Names that differ only in case, such as
            // "Lobby" and "LOBBY", compare as 0.
            return roomName.compareToIgnoreCase(room.roomName) == 0 ? 0 : -1;
        }
    }
}
