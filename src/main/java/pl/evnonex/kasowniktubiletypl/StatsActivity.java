package pl.evnonex.kasowniktubiletypl;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.a.u;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.evnonex.kasowniktubiletypl.api.TicketApi;

/**
 * Auxiliary activity launched to test connection to the server - it fetches event stats
 */
public class StatsActivity extends android.support.v7.app.c implements u.a_2 {

    private TextView eventDataView, statsView;

    // params passed in Intent
    private String eventName, eventDate, eventPlace;
    String eventCode;

    /**
     * Creates the loader fetching the stats
     */
    @Override
    public android.support.v4.b.c<String> a(final Bundle args) {
        // The loader keeps the last delivered result so a restart of the same loader redelivers it
        // without another request.
        return new android.support.v4.b.a_2<String>(this) {
            // Cached results
            String cachedResult;

            /**
             * Deliver Results
             */
            @Override
            public void a(String result) {
                cachedResult = result;
                super.a(result);
            }

            /**
             * Do the below on the background thread
             */
            @Override
            public String d() {
                // Get the query string from the args
                String queryString = args.getString("query");

                // If the query string is empty, don't bother with the network stuff
                if (queryString == null || TextUtils.isEmpty(queryString)) {
                    // A null result is reported as err_unknown in a(Object).
                    return null;
                }

                // Attempt to fetch data and return
                String json;
                try {
                    json = TicketApi.sendRequest(new URL(queryString), "GET");
                } catch (IOException e) {
                    // Any network failure becomes null, which a(Object) also reports as
                    // err_unknown.
                    Log.e("NETWORK", e.getMessage());
                    json = null;
                }
                return json;
            }

            /**
             * Deliver the cached result if there is one, otherwise start loading
             */
            @Override
            public void f() {
                // if nothing was passed, return
                if (args == null) {
                    // Without args the loader never loads and delivers nothing.
                    return;
                }

                // A cached null counts as no result, so a failed fetch is retried on the next
                // start.
                if (cachedResult != null) {
                    a(cachedResult);
                } else {
                    h();
                }
            }
        };


    }

    /**
     * When the load finishes, parse the results
     */
    @Override
    public void a(Object data) {
        String jsonData = (String) data;
        // The error message shown if the stats can't be displayed
        int errorMsg = 0;
        // Null or empty data gives err_unknown. Malformed JSON or a missing key gives
        // err_stats_json.
        if (jsonData == null || jsonData.equals("")) {
            errorMsg = R.string.err_unknown;
        } else {
            try {
                // everything good so far :)
                JSONObject ticketStats = new JSONObject(jsonData);
                JSONArray statsJSONArray = ticketStats.getJSONArray("tickets");
                String statsString = "";
                int arraySize = statsJSONArray.length();
                for (int i=0; i < arraySize; i++) {
                    JSONObject stats = statsJSONArray.getJSONObject(i);
                    statsString += stats.getString("name") + ":\n";
                    int validatedNr = stats.getInt("ticketsValidated");
                    int soldNr = stats.getInt("ticketsSold");
                    statsString += "\t" + getString(R.string.nr_validated) + ": " + validatedNr + "\n";
                    // Not validated is derived as sold minus validated, e.g. 120 sold and 45
                    // validated shows 75. It goes negative if validated exceeds sold.
                    statsString += "\t" + getString(R.string.nr_not_validated) + ": " + (soldNr - validatedNr) + "\n";
                    statsString += "\t" + getString(R.string.nr_sold) + ": " + soldNr + "\n";
                }
                statsView.setText(statsString);
                // Returning skips the toast. Every path that reaches the toast has set errorMsg to
                // a real string id.
                return;

            } catch (Exception e) {
                // Text built before the failure is discarded, so statsView stays as cleared by the
                // refresh button.
                errorMsg = R.string.err_stats_json;
            }
        }
        showToast(getString(errorMsg));

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        eventName = intent.getStringExtra("eventName");
        eventDate = intent.getStringExtra("eventDate");
        eventPlace = intent.getStringExtra("eventPlace");
        eventCode = intent.getStringExtra("eventCode");
        setContentView(R.layout.activity_stats);

        eventDataView = findViewById(R.id.tv_event_data);
        // eventDate must be non-null and at least 16 characters long, or this throws.
        eventDataView.setText(eventName + "\n" + eventPlace + "\n" + eventDate.substring(0, 16));
        statsView = findViewById(R.id.tv_stats);
        Button launchResultButton = findViewById(R.id.b_launch_result_activity);
        launchResultButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // check for camera permission
                if (android.support.v4.b.b_2.a(StatsActivity.this, Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    // The answer arrives in onRequestPermissionsResult, which launches
                    // ResultActivity the same way as the branch below.
                    android.support.v4.a.a_2.a(StatsActivity.this, new String[]{Manifest.permission.CAMERA});
                } else {
                    // we have camera permission - launch ResultActivity
                    Intent intent = new Intent(StatsActivity.this, ResultActivity.class);
                    intent.putExtra("eventCode", eventCode);
                    startActivity(intent);
                }
            }
        });
        Button refreshButton = findViewById(R.id.b_refresh_stats);
        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old stats are cleared first, so they don't stay on screen if the new load
                // fails.
                statsView.setText("");
                URL statsUrl = TicketApi.buildStatsUrl(eventCode);
                // Create a bundle for the loader
                Bundle queryBundle = new Bundle();
                queryBundle.putString("query", statsUrl.toString());
                u loaderManager = e();
                // Loader id 3 is initialised on the first refresh and restarted later. Restarting
                // makes it use the new bundle instead of the cached result.
                android.support.v4.b.c<?> tryLoader = loaderManager.a(3);
                if (tryLoader == null) {
                    loaderManager.a(3, queryBundle, StatsActivity.this);
                } else {
                    loaderManager.b(3, queryBundle, StatsActivity.this);
                }
            }
        });
    }

    /**
     * Permission result for camera - handle cases. If denied, present user with an explanation
     * @param requestCode Int
     * @param permissions int[]
     * @param grantResults int[]
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 1: {// case 1 is the camera request
                // if the permission was granted
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // we have camera permission - launch ResultActivity
                    Intent intent = new Intent(this, ResultActivity.class);
                    intent.putExtra("eventCode", eventCode);
                    startActivity(intent);
                }
                else {
                    // the permission was denied
                    showToast(getString(R.string.camera_request));
                }
            }
            // Case 1 falls through to here, which only breaks.
            default:{
                break;
            }
        }
    }

    private void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

}
