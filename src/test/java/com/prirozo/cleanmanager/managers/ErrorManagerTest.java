/*
 * Checks how ErrorManager.get().getError turns a request path and a failure into an Error with a
 * title, a message and a code. The login path shows the server's JSON message on an HTTP error, a
 * fixed retry text when the body gives none, and a connection title on an IOException. Session
 * paths keep a 401 apart from other failures, logout errors carry no text, and a path none of the
 * cases name falls back to the connection title.
 */
package com.prirozo.cleanmanager.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jakewharton.retrofit2.adapter.rxjava2.HttpException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ErrorManagerTest {

    /**
     * Wraps a status code and a raw body in the Retrofit error response that HttpException
     * carries, so each case can give getError a real HTTP failure with a chosen body; the body
     * need not be JSON, as the "oops" case shows.
     */
    private static HttpException http(int code, String body) {
        return new HttpException(Response.error(code, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void loginShowsTheServerMessageOrTryAgain() {
        ErrorManager.Error error = ErrorManager.get().getError("/api/vendor/auth/login", http(401, "{\"message\":\"Invalid email or password\"}"));
        assertEquals("Sign in failed", error.title);
        assertEquals("Invalid email or password", error.message);
        // When the body has no message field, the login path falls back to the fixed retry text.
        assertEquals("Please try again later.", ErrorManager.get().getError("/api/vendor/auth/login", http(500, "oops")).message);
        assertEquals("No internet connection", ErrorManager.get().getError("/api/vendor/auth/login", new IOException()).title);
    }

    @Test
    public void homeCallsTellAnEndedSessionApart() {
        // A 401 on a session call keeps code 401 and gets the signed-out title, while a 503 gets
        // code 0 and the connection title, so 401 is the only status told apart here.
        ErrorManager.Error ended = ErrorManager.get().getError("/api/vendor/locations/get_locations", http(401, "{}"));
        assertEquals(401, ended.code);
        assertEquals("Signed out", ended.title);
        ErrorManager.Error other = ErrorManager.get().getError("/api/vendor/user/index", http(503, "{}"));
        assertEquals(0, other.code);
        assertEquals("No internet connection", other.title);
    }

    @Test
    public void logoutFailuresCarryNoTextAndUnknownPathsSayNoConnection() {
        // Logout errors come back with a null title and message, so callers must not count on text
        // being present.
        ErrorManager.Error logout = ErrorManager.get().getError("/api/vendor/auth/logout", http(401, "{}"));
        assertNull(logout.title);
        assertNull(logout.message);
        // An unlisted path gets the connection title even for a 400 response.
        assertEquals("No internet connection", ErrorManager.get().getError("/api/other", http(400, "{}")).title);
    }
}
