/*
 * Takes a snapshot of session values from LocalStorageManager when constructed and exposes them
 * through getters only: the token, user id, url, four ports, selected location id and two label
 * fields. Nothing is read again later, so a value saved after construction is seen only by a new
 * instance.
 */
package com.prirozo.cleanmanager.common;

import com.prirozo.cleanmanager.managers.LocalStorageManager;

/**
 * Web route metadata.
 */
public class WebRouteMetaData {

   /**
    * Token.
    */
   private String token;

   /**
    * User ID.
    */
   private String userId;

   /**
    * Url.
    */
   private String url;

   /**
    * Lp port.
    */
   private String lpPort;

   /**
    * Vc port.
    */
   private String vcPort;

   /**
    * Rss port.
    */
   private String rssPort;

   /**
    * Ccm port.
    */
   private String ccmPort;

   /**
    * Selected location ID.
    */
   private String selectedLocationId;

   /**
    * Scan Enter Number.
    */
   private String scanEnterNumber;

   /**
    * Scan QR Code Enter LabelId.
    */
   private String scanQRCodeEnterLabelId;

   /**
    * Construct method.
    */
   public WebRouteMetaData() {
      // Each field reads the string stored under its Constants key. What decodeString returns for
      // an absent key depends on LocalStorageManager, so callers should not assume a non-null
      // value.
      token = LocalStorageManager.get().decodeString(Constants.CONSTANT_KEY_TOKEN);
      userId = LocalStorageManager.get().decodeString(Constants.CONSTANT_KEY_USER_ID);
      url = LocalStorageManager.get().decodeString(Constants.CONSTANT_KEY_URL);
      lpPort = LocalStorageManager.get().decodeString(Constants.CONSTANT_KEY_LP_PORT);
      vcPort = LocalStorageManager.get().decodeString(Constants.CONSTANT_KEY_VC_PORT);
      rssPort = LocalStorageManager.get().decodeString(Constants.CONSTANT_KEY_RSS_PORT);
      ccmPort = LocalStorageManager.get().decodeString(Constants.CONSTANT_KEY_CCM_PORT);
      selectedLocationId = LocalStorageManager.get().decodeString(Constants.CONSTANT_KEY_SELECTED_LOCATION_ID);
      scanEnterNumber = LocalStorageManager.get().decodeString(Constants.CONSTANT_KEY_SCANQRCODE_ENTERLABELID);
      scanQRCodeEnterLabelId = LocalStorageManager.get().decodeString(Constants.CONSTANT_KEY_SCANQRCODE_ENTERLABELID);
   }

   /**
    * There are no setters, so every getter returns the value captured in the constructor for the
    * whole life of the instance.
    */
   public String getToken() {
      return token;
   }

   public String getUserId() {
      return userId;
   }

   public String getUrl() {
      return url;
   }

   public String getLpPort() {
      return lpPort;
   }

   public String getVcPort() {
      return vcPort;
   }

   public String getRssPort() {
      return rssPort;
   }

   public String getCcmPort() {
      return ccmPort;
   }

   public String getSelectedLocationId() {
      return selectedLocationId;
   }

   public String getScanEnterNumber() {
      return scanEnterNumber;
   }

   public String getScanQRCodeEnterLabelId() {
      return scanQRCodeEnterLabelId;
   }
}
