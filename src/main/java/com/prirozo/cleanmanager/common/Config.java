package com.prirozo.cleanmanager.common;

/**
 * Config file.
 */
public interface Config {


   /**
    * App base url prefix.
    */
   String APP_DOMAIN_DEV = "https://dev.vendor.example/";
   /**
    * Each domain keeps its trailing slash; pick the one whose suffix matches the API key below.
    */
   String APP_DOMAIN_QA = "https://stage.vendor.example/";
   String APP_DOMAIN_ACCEPTANCE_TEST = "https://accept.vendor.example/";
   String APP_DOMAIN_RELEASE = "https://app.vendor.example/";

   /**
    * App header x-apikey field.
    */
   String APP_X_API_KEY_DEV = "YOUR_API_KEY_TEST";
   /**
    * Keys pair with domains by suffix, so switching environment means changing both the domain and
    * the key.
    */
   String APP_X_API_KEY_QA = "YOUR_API_KEY_RELEASE";
   String APP_X_API_KEY_ACCEPTANCE_TEST = "YOUR_API_KEY_TEST";
   String APP_X_API_KEY_RELEASE = "YOUR_API_KEY_RELEASE";


   /**
    * App src param.
    */
   String APP_SRC = "";

   /**
    * App pwd param.
    */
   String APP_PWD = "";

   /**
    * App language param.
    */
   String APP_LANGUAGE_CODE = "1";

   /**
    * App location param.
    */
   String LOCATION_ENCRYPTION = "0";

   /**
    * Api key for Washboard Url
    */
   String APP_WASHBOARD_KEY = "";

   /**
    * Washboard url
    */
   String APP_WASHBOARD_URL = "";

   /**
    * Endpoint paths, each starting with a slash.
    */
   interface ServiceInterface {

      // sign in
      String SIGN_LOGIN = "/api/vendor/auth/login";

      // home index
      String HOME_INDEX = "/api/vendor/user/index";
      String GET_INVOICE_STATUS = "/api/vendor/user/invoice_alert";
      String SET_INVOICE_ALERT = "/api/vendor/user/update_invoice_alert";
      String HOME_GET_LOCATIONS = "/api/vendor/locations/get_locations";
      String HOME_LOGOUT = "/api/vendor/auth/logout";

      // billing
      String GET_BILLING_RECORDS = "/api/billing/index";
      /**
       * Billing paths sit under /api/billing rather than /api/vendor.
       */
      String GET_BILLING_FILE_URL = "/api/billing/invoice";
   }
}
