/*
 * Holds one location's id and name for the report list, plus a selected flag that the adapter
 * flips. Setters allow each row to be filled and toggled in place.
 */
package com.prirozo.cleanmanager.report;

/**
 * A location row of LocationAdapter with its own selection state.
 */
public class LocationData {
    /**
     * Starts false, so a new row is unselected.
     */
    private boolean selected;
    private String locationId;
    private String locationName;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }
}
