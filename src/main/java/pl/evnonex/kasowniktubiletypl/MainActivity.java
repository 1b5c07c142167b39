/*
 * Takes an event code from the text field and, on the open button, restarts loader 1, whose
 * RequestLoader GETs the event at TicketApi.buildEventUrl. The loader's answer comes back through
 * a(Object), which parses it and starts StatsActivity with the event's name, place, date and code.
 */
package pl.evnonex.kasowniktubiletypl;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.a.u;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import org.json.JSONObject;

import pl.evnonex.kasowniktubiletypl.api.TicketApi;

/**
 * The start: opens an event by its code and launches StatsActivity with its data
 */
public class MainActivity extends android.support.v7.app.c implements u.a_2 {

    // the code of the event being opened
    private String eventCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final EditText eventCodeView = findViewById(R.id.et_event_code);
        findViewById(R.id.b_open_event).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because a(Bundle), run for the restart below, reads the code
                // from here, as the args are null. A restart makes every click send a new request.
                eventCode = eventCodeView.getText().toString();
                // loader id 1 fetches the event
                e().b(1, null, MainActivity.this);
            }
        });
    }

    @Override
    public android.support.v4.b.c<String> a(Bundle args) {
        return new RequestLoader(this, TicketApi.buildEventUrl(eventCode), "GET");
    }

    // Opens StatsActivity with the event's data; no answer toasts
    @Override
    public void a(Object data) {
        try {
            // A failed request arrives as null. That, malformed JSON, or a missing name, place or
            // date (where getString throws) all end in the catch.
            JSONObject event = new JSONObject((String) data);
            Intent intent = new Intent(this, StatsActivity.class);
            intent.putExtra("eventName", event.getString("name"));
            intent.putExtra("eventPlace", event.getString("place"));
            intent.putExtra("eventDate", event.getString("date"));
            intent.putExtra("eventCode", eventCode);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, R.string.err_unknown, Toast.LENGTH_SHORT).show();
        }
    }
}
