/*
 * Runs one HTTP request on the loader's background thread, with the URL and method fixed at
 * construction, and keeps a successful body in answer. f(), run when the loader starts, forces a
 * load only while answer is null. A failed request leaves answer null, so it is tried again on the
 * next start.
 */
package pl.evnonex.kasowniktubiletypl;

import android.content.Context;
import android.util.Log;

import java.io.IOException;
import java.net.URL;

import pl.evnonex.kasowniktubiletypl.api.TicketApi;

/**
 * Loads one answer of the ticket server in the background and keeps it, so a restart of the loader
 * sends no other request
 */
public class RequestLoader extends android.support.v4.b.a_2<String> {

    private final URL url;
    private final String method;
    private String answer;

    public RequestLoader(Context context, URL url, String method) {
        super(context);
        this.url = url;
        this.method = method;
    }

    // Sends the request on the background thread; a failure gives null
    @Override
    public String d() {
        try {
            return answer = TicketApi.sendRequest(url, method);
        } catch (IOException e) {
            Log.e("NETWORK", e.getMessage());
            return null;
        }
    }

    @Override
    public void f() {
        if (answer == null) {
            h();
        }
    }
}
