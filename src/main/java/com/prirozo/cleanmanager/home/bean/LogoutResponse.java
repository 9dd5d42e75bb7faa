package com.prirozo.cleanmanager.home.bean;

/**
 * Response body of the logout call. Its content is not read: completing or failing ends the
 * session alike.
 */
public class LogoutResponse {
}
