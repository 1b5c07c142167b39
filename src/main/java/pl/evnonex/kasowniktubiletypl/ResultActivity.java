/*
 * Receives each scan from ScannerFragment, sends fresh ones as a POST to the event's validate URL
 * through loader 2, and shows the server's verdict in tv_result. The ticket text travels in the
 * loader's Bundle args, and a(Bundle) combines it with the eventCode taken from the intent in
 * onCreate.
 */
package pl.evnonex.kasowniktubiletypl;

import android.os.Bundle;
import android.support.v4.a.u;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONObject;

import pl.evnonex.kasowniktubiletypl.api.TicketApi;

/**
 * Hosts ScannerFragment and shows the server's verdict on each scanned ticket
 */
public class ResultActivity extends android.support.v7.app.c implements ScannerFragment.ScanCallback, u.a_2 {

    private TextView resultView;
    String eventCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        eventCode = getIntent().getStringExtra("eventCode");
        setContentView(R.layout.activity_result);
        resultView = findViewById(R.id.tv_result);
    }

    // A fresh scan is validated at the server; a double scan is not sent again
    @Override
    public void onScanProcessed(String scanText, boolean wasDouble) {
        if (wasDouble) {
            return;
        }
        // Emptied until the new verdict arrives, so the previous one does not stay up beside a new
        // scan; the tests wait for it to fill again.
        resultView.setText("");
        Bundle args = new Bundle();
        args.putString("ticket", scanText);
        // loader id 2 validates a ticket
        e().b(2, args, this);
    }

    @Override
    public android.support.v4.b.c<String> a(Bundle args) {
        return new RequestLoader(this, TicketApi.buildValidateUrl(eventCode, args.getString("ticket")), "POST");
    }

    // Shows the verdict and the ticket type; no answer toasts err_unknown
    @Override
    public void a(Object data) {
        try {
            JSONObject verdict = new JSONObject((String) data);
            String status = verdict.getString("status");
            // For example, "valid" picks ticket_valid and "used" picks ticket_used, while the
            // server's "unknown" or any other status picks ticket_unknown.
            int statusText = status.equals("valid") ? R.string.ticket_valid
                    : status.equals("used") ? R.string.ticket_used : R.string.ticket_unknown;
            resultView.setText(getString(statusText) + "\n" + verdict.optString("name"));
        } catch (Exception e) {
            Toast.makeText(this, R.string.err_unknown, Toast.LENGTH_SHORT).show();
        }
    }
}
