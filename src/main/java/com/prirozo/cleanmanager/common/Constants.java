/*
 * Collects the app's shared fixed values: the preference file name, storage key names, Android
 * request codes, Bluetooth service and characteristic identifiers, login field names, HTTP status
 * codes and home-menu flags. Because they are interface fields, every value is implicitly public
 * static final. Callers read them as Constants.X or by implementing the interface. The String and
 * int values are compile-time constants, so they are inlined into the code that uses them. Nested
 * interfaces group related names under their own prefix.
 */
package com.prirozo.cleanmanager.common;

/**
 * Constants file.
 */
public interface Constants {

   /**
    * Preferences filename.
    */
   String PREF_FILE_KEY = "com.prirozo.cleanmanager.PREFERENCE_FILE_KEY";

   // the key-string to request language param.
   String REQUEST_KEY_LANGUAGE = "language";

   // header auth key with usn and psw for request.
   String HEADER_AUTH = "Basic YOUR_BASIC_AUTH_CREDENTIALS";

   // Washboard request base url.
   String WASHBOARD_REQUEST_BASE_URL = "https://washboard.vendor.example:7005/api/vendors/";

   // Storage keys
   String CONSTANT_KEY_TOKEN = "CONSTANT_KEY_TOKEN";
   /**
    * Each storage key's value repeats its own constant name, which keeps every key distinct. If a
    * value is renamed, anything already saved under the old string is no longer found by that key.
    */
   String CONSTANT_KEY_USER_ID = "CONSTANT_KEY_USER_ID";
   String CONSTANT_KEY_USER_ROLE = "CONSTANT_KEY_USER_ROLE";
   String CONSTANT_KEY_USER_LEVEL = "CONSTANT_KEY_USER_LEVEL";
   String CONSTANT_KEY_USER_STATUS = "CONSTANT_KEY_USER_STATUS";
   String CONSTANT_KEY_URL = "CONSTANT_KEY_URL";
   /**
    * The four port keys are read back by WebRouteMetaData as strings, not as numbers.
    */
   String CONSTANT_KEY_VC_PORT = "CONSTANT_KEY_VC_PORT";
   String CONSTANT_KEY_LP_PORT = "CONSTANT_KEY_LP_PORT";
   String CONSTANT_KEY_RSS_PORT = "CONSTANT_KEY_RSS_PORT";
   String CONSTANT_KEY_CCM_PORT = "CONSTANT_KEY_CCM_PORT";
   String CONSTANT_KEY_INPUT_EMAIL = "CONSTANT_KEY_INPUT_EMAIL";
   String CONSTANT_KEY_INPUT_PASSWORD = "CONSTANT_KEY_INPUT_PASSWORD";
   String CONSTANT_KEY_APP_X_API_KEY = "CONSTANT_KEY_APP_X_API_KEY";
   String CONSTANT_KEY_APP_DOMAIN = "CONSTANT_KEY_APP_DOMAIN";
   String CONSTANT_KEY_WASHBOARD_API = "CONSTANT_KEY_WASHBOARD_API";
   String CONSTANT_KEY_WASHBOARD = "CONSTANT_KEY_WASHBOARD";
   String CONSTANT_KEY_SRC = "CONSTANT_KEY_SRC";
   String CONSTANT_KEY_ORG_ID = "CONSTANT_KEY_ORG_ID";
   String CONSTANT_KEY_CHANGE_PASSWORD = "CONSTANT_KEY_CHANGE_PASSWORD";
   String CONSTANT_KEY_VENDORID = "CONSTANT_KEY_VENDORID";
   String CONSTANT_KEY_UVID = "CONSTANT_KEY_UVID";
   String CONSTANT_KEY_LOCATIONS_INFO = "CONSTANT_KEY_LOCATIONS_INFO";
   String CONSTANT_KEY_STATUS = "CONSTANT_KEY_STATUS";
   String CONSTANT_KEY_PAY_OVERDUE = "CONSTANT_KEY_PAY_OVERDUE";
   String CONSTANT_KEY_SUSPEND = "CONSTANT_KEY_SUSPEND";
   String CONSTANT_KEY_DISABLE = "CONSTANT_KEY_DISABLE";
   /**
    * WebRouteMetaData reads this key together with the token, user id, url and port keys.
    */
   String CONSTANT_KEY_SELECTED_LOCATION_ID = "CONSTANT_KEY_SELECTED_LOCATION_ID";

   // Request codes and Bluetooth UUIDs
   int REQUEST_ENABLE_BT_SCAN = 1;
   /**
    * The request codes are all distinct (1 to 7, 101, 102, 333, 334, 9000 and 9001), so a single
    * result or permission callback can tell which request returned.
    */
   int REQUEST_ENABLE_BT_MANUAL = 2;
   int REQUEST_ENABLE_BT_SERVICE = 3;
   int REQUEST_BT_CONNECT = 4;
   int REQUEST_BT_SCAN = 5;
   int REQUESTS_BT_SCAN = 6;
   int REQUESTS_BT_MANUAL = 7;
   int REQUEST_ENABLE_LOCATION_SCAN = 9000;
   int REQUEST_ENABLE_LOCATION_MANUAL = 9001;
   int LOCATION_REQUEST_PERMISSION = 102;
   int LOCATION_DISPLAY_SETTING = 101;
   int LOCATION_REQUEST_SCAN_ACTION = 333;
   int LOCATION_REQUEST_INPUT_ACTION = 334;
   /**
    * These Bluetooth identifiers use the standard 8-4-4-4-12 UUID text form. The first pair names
    * a characteristic and its service, and the ME51 triple names a service with separate write and
    * notify characteristics.
    */
   String CHARACTERISTIC_UUID = "0000ffe1-0000-1000-8000-00805f9b34fb";
   String SERVICE_UUID = "0000ffe0-0000-1000-8000-00805f9b34fb";
   String ME51_SERVICE_UUID = "49535343-fe7d-4ae5-8fa9-9fafd205e455";
   String ME51_CHAR_WRITE_UUID = "49535343-8841-43F4-A8D4-ECBE34729BB3";
   String ME51_CHAR_NOTIFY_UUID = "49535343-1E4D-4BD9-BA61-23C647249616";

   /**
    * These are the names of the login request fields; the user name is sent under the key "login".
    */
   interface LoginReqKeys {

      String USER_NAME = "login";
      String PASSWORD = "password";
   }

   /**
    * The codes equal the standard HTTP status numbers, so they can be compared directly with a
    * response status. They are not listed in numeric order, and 200 and 204 sit near the end.
    */
   interface HttpStatusCode {

      int PARTIAL_CONTENT = 206;
      int MOVED_PERMANENTLY = 301;
      int FOUND = 302;
      int SEE_OTHER = 303;
      int NOT_MODIFIED = 304;
      int TEMPORARY_REDIRECT = 307;
      int BAD_REQUEST = 400;
      int UNAUTHORIZED = 401;
      int FORBIDDEN = 403;
      int NOT_FOUND = 404;
      int INTERNAL_SERVER_ERROR = 500;
      int SUCCESS = 200;
      int NO_CONTENT = 204;
      int SERVICE_UNAVAILABLE = 503;
   }

   /**
    * ITEM_SUSPEND_OPEN is an int while MENU_DISPLAY_FLAG is the string "1", so each must be
    * compared with a value of the same type; the int 1 never equals the string "1".
    */
   interface HomeMenuStatus {

      int ITEM_SUSPEND_OPEN = 1;
      String MENU_DISPLAY_FLAG = "1";
   }

   // Keys
   String CONSTANT_KEY_INVOICE_BILLING = "CONSTANT_KEY_INVOICE_BILLING";
   /**
    * These report, billing and account keys follow the same rule as the storage keys above: each
    * value equals its constant name.
    */
   String CONSTANT_KEY_REFUND_REPORT = "CONSTANT_KEY_REFUND_REPORT";
   String CONSTANT_KEY_ISSUE_REFUND = "CONSTANT_KEY_ISSUE_REFUND";
   String CONSTANT_KEY_FINANCIAL_REPORT = "CONSTANT_KEY_FINANCIAL_REPORT";
   String CONSTANT_KEY_ACCOUNT_NUMBER = "CONSTANT_KEY_ACCOUNT_NUMBER";
   String CONSTANT_KEY_ACCOUNT_BALANCE = "CONSTANT_KEY_ACCOUNT_BALANCE";
   String CONSTANT_KEY_BUTTON_ID = "CONSTANT_KEY_BUTTON_ID";
   String CONSTANT_KEY_REPORT_LOCATION_ID = "CONSTANT_KEY_REPORT_LOCATION_ID";

   String CONSTANT_KEY_LOGIN_PROCESS = "CONSTANT_KEY_LOGIN_PROCESS";

   String CONSTANT_KEY_USER_NAME = "CONSTANT_KEY_USER_NAME";
   String CONSTANT_KEY_USER_MANAGEMENT = "CONSTANT_KEY_USER_MANAGEMENT";
   String CONSTANT_KEY_SELECTED_LOCATION_NAME = "CONSTANT_KEY_SELECTED_LOCATION_NAME";
   String CONSTANT_KEY_LIVE_AGENT_POD = "CONSTANT_KEY_LIVE_AGENT_POD";
   String CONSTANT_KEY_ROOM_VIEW = "CONSTANT_KEY_ROOM_VIEW";
   String CONSTANT_KEY_LOCATION_NAME = "CONSTANT_KEY_LOCATION_NAME";
   String CONSTANT_KEY_SCANQRCODE_ENTERLABELID = "CONSTANT_KEY_SCANQRCODE_ENTERLABELID";
   String CONSTANT_KEY_DEPLOYMENT_ID = "CONSTANT_KEY_DEPLOYMENT_ID";
}
