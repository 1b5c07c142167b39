/*
 * Builds the ticket server's URLs from baseUrl and a path template with each value URL-encoded,
 * and sends requests over HttpURLConnection, returning the whole body. The activities call the
 * builders when they create a RequestLoader, and the loader calls sendRequest on its background
 * thread.
 */
package pl.evnonex.kasowniktubiletypl.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

/**
 * The ticket server's URLs and requests
 */
public final class TicketApi {

    // The server's base URL, ending in a slash; tests point it at their own server
    public static String baseUrl = "http://localhost:8080/";

    public static URL buildEventUrl(String eventCode) {
        return buildUrl("events/%s", eventCode);
    }

    public static URL buildStatsUrl(String eventCode) {
        return buildUrl("events/%s/stats", eventCode);
    }

    public static URL buildValidateUrl(String eventCode, String ticket) {
        return buildUrl("events/%s/validate?ticket=%s", eventCode, ticket);
    }

    // the path with its values URL-encoded
    private static URL buildUrl(String path, String... values) {
        try {
            for (int i = 0; i < values.length; i++) {
                // Form encoding, done in place in the varargs array: a ticket "A B" becomes "A+B"
                // and a slash becomes %2F, so a value cannot add path segments.
                values[i] = URLEncoder.encode(values[i], "UTF-8");
            }
            return new URL(baseUrl + String.format(path, (Object[]) values));
        } catch (IOException e) {
            // UTF-8 is always supported, so only a MalformedURLException from a bad baseUrl is
            // expected here, and it surfaces unchecked.
            throw new IllegalStateException(e);
        }
    }

    // Sends a request and returns the body of the answer; IOException on a failure or an HTTP error status
    public static String sendRequest(URL url, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setRequestMethod(method);
            // getInputStream throws on an HTTP error status
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            // The \A delimiter makes the whole body one token; an empty body has no token, hence
            // "".
            return scanner.hasNext() ? scanner.next() : "";
        } finally {
            connection.disconnect();
        }
    }
}
