package com.prirozo.cleanmanager.home.bean;

import java.util.List;

/**
 * Response body of get_locations: a status code and the vendor's locations. It is also stored as
 * JSON under CONSTANT_KEY_LOCATIONS_INFO and read back by the report screens.
 */
public class LocationResponse {
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Field names stay in snake_case so that Gson maps the JSON keys to them.
     */
    public static class DataBean {
        private String location_id;
        private String location_name;

        public String getLocation_id() {
            return location_id;
        }

        public void setLocation_id(String location_id) {
            this.location_id = location_id;
        }

        public String getLocation_name() {
            return location_name;
        }

        public void setLocation_name(String location_name) {
            this.location_name = location_name;
        }
    }
}
