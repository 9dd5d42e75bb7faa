/*
 * Turns a failed request's path and throwable into an Error holding display strings. For login, an
 * HTTP failure uses the "message" field of the response's JSON error body. For the user index and
 * locations calls, HTTP 401 or 400 yields the single-login texts and sets the code. Logout yields
 * an empty Error. Every other case gets the no-internet title with the try-again message.
 */
package com.prirozo.cleanmanager.managers;

import com.blankj.utilcode.util.Utils;
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.common.Constants.HttpStatusCode;
import com.orhanobut.logger.Logger;

import org.json.JSONObject;

public class ErrorManager {
    private static volatile ErrorManager instance;

    /**
     * code stays 0 unless set for a 400 or 401 response, and title and message stay null for
     * logout.
     */
    public static class Error {
        public int code;
        public String title;
        public String message;
    }

    public static ErrorManager get() {
        if (instance == null) {
            synchronized (ErrorManager.class) {
                if (instance == null) {
                    instance = new ErrorManager();
                }
            }
        }
        return instance;
    }

    public Error getError(String methodUrl, Throwable throwable) {
        Error error = new Error();
        int type = -1;
        // methodUrl must not be null, because switching on a null String throws
        // NullPointerException. An unlisted path leaves type at -1 and reaches the default case.
        switch (methodUrl) {
            case "/api/vendor/auth/login":
                type = 0;
                break;
            case "/api/vendor/user/index":
                type = 1;
                break;
            case "/api/vendor/locations/get_locations":
                type = 2;
                break;
            case "/api/vendor/auth/logout":
                type = 3;
                break;
        }

        switch (type) {
            case 0:
                // Any non-HTTP throwable, such as a failed connection, gets the no-internet texts
                // instead of a server message.
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    String message = httpError(httpException, Utils.getApp().getString(R.string.dialog_try_again_message));
                    error.title = Utils.getApp().getString(R.string.dialog_sign_in_failed);
                    error.message = message;
                } else {
                    error.title = Utils.getApp().getString(R.string.dialog_no_internet_title);
                    error.message = Utils.getApp().getString(R.string.dialog_try_again_message);
                }
                break;
            case 1:
            case 2:
                if (throwable instanceof HttpException) {
                    HttpException httpException = (HttpException) throwable;
                    // For example, a 401 gives code 401 with the single-login texts, while a 500
                    // gives the no-internet texts and leaves code at 0.
                    if (HttpStatusCode.UNAUTHORIZED == httpException.code() || HttpStatusCode.BAD_REQUEST == httpException.code()) {
                        error.code = httpException.code();
                        error.title = Utils.getApp().getString(R.string.dialog_single_login_title);
                        error.message = Utils.getApp().getString(R.string.dialog_single_login_message);
                    } else {
                        error.title = Utils.getApp().getString(R.string.dialog_no_internet_title);
                        error.message = Utils.getApp().getString(R.string.dialog_try_again_message);
                    }
                } else {
                    error.title = Utils.getApp().getString(R.string.dialog_no_internet_title);
                    error.message = Utils.getApp().getString(R.string.dialog_try_again_message);
                }
                break;
            // Logout failures produce an Error with null title and message and code 0.
            case 3:
                break;
            default:
                error.title = Utils.getApp().getString(R.string.dialog_no_internet_title);
                error.message = Utils.getApp().getString(R.string.dialog_try_again_message);
                break;
        }
        return error;
    }

    /**
     * Returns the error body's "message" string. If there is no error body, it cannot be read, it
     * is not JSON, or it lacks the field, the exception is caught and tryAgain is returned.
     * OkHttp's ResponseBody.string consumes the body, so it cannot be read again afterwards.
     */
    private String httpError(HttpException httpException, String tryAgain) {
        try {
            String jsonString = httpException.response().errorBody().string();
            Logger.e("错误信息 ==> " + jsonString);
            return new JSONObject(jsonString).getString("message");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tryAgain;
    }
}
