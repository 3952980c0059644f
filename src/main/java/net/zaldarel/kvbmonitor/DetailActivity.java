package net.zaldarel.kvbmonitor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Shows the lines, upcoming departures and service notices for one stop, and lets the user toggle
 * its favourite flag.
 */
public class DetailActivity extends Activity {
    private static final String TAG = "DetailActivity";

    DatabaseManager _dbHelper = new DatabaseManager(this);
    SQLiteDatabase _db;
    CheckBox _btn_fav;
    String _fav;
    String _code;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.details);

        // Requires a code extra that matches a stored stop; the first matching row is read without
        // checking that one exists.
        Bundle detail_bundle = getIntent().getExtras();
        _code = detail_bundle.getString(DatabaseSchema.CODE);

        // Open connection to local DB.
        _db = _dbHelper.getWritableDatabase();

        // Get fav flag and stop name from local DB.
        Cursor cdb = _db.query(DatabaseSchema.TABLE_NAME, new String[]{DatabaseSchema.NAME, DatabaseSchema.FAV},
                DatabaseSchema.CODE + "=?", new String[]{_code}, null, null, null);
        cdb.moveToFirst();
        _fav = cdb.getString(cdb.getColumnIndex(DatabaseSchema.FAV));

        _btn_fav = (CheckBox) findViewById(R.id.btn_fav);
        TextView stopName = (TextView) findViewById(R.id.stopName);
        stopName.setText(cdb.getString(cdb.getColumnIndex(DatabaseSchema.NAME)));
        if (_fav.equals("1")) {
            _btn_fav.setChecked(true);
        }
        cdb.close();

        // Fetch data from KVB server.
        new DataFetch().execute();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The toggle is based on the stored _fav value, not on the checkbox, which has already flipped
     * itself by the time onClick runs. The final setChecked keeps the box in sync with what was
     * written.
     */
    public void onClickFav(View v) {
        // If user clicks the fav checkbox, toggle the state.
        String new_state;

        if (_fav.equals("1")) {
            new_state = "0";
        } else {
            new_state = "1";
        }

        ContentValues data = new ContentValues();
        data.put(DatabaseSchema.FAV, new_state);
        // Write new state into DB.
        _db.update(DatabaseSchema.TABLE_NAME, data, DatabaseSchema.CODE + "=?", new String[]{_code});

        //Change local status and state of checkbox.
        _fav = new_state;
        _btn_fav.setChecked(new_state.equals("1"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Restarting with the same intent refetches everything. onProgressUpdate only appends
            // table rows, so a fresh activity avoids duplicate rows.
            case R.id.menu_reload:
                Intent intent = getIntent();
                finish();
                startActivity(intent);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        _db.close();
    }

    /**
     * This replaces the default factory for the whole process, for every HttpsURLConnection
     * created afterwards. On failure the previous default stays in place.
     */
    private static void installDefaultSSLSocketFactory() {
        // Installs a default SSL socket factory that uses the platform's certificate validation.
        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, null, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * The returned Integer is an error code read by onPostExecute: 0 means success, 1 to 5 select
     * a message.
     */
    private class DataFetch extends AsyncTask<Void, Elements, Integer> {
        ProgressDialog _progressDialog = null;

        @Override
        protected void onPreExecute() {
            // Starts the progress dialog
            _progressDialog = ProgressDialog.show(DetailActivity.this, "",
                    DetailActivity.this.getResources().getString(R.string.dialog_getdata_message), true, true);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // Fetches the online data in the background.
            String url_web;
            String url_mob;

            // The catch order is required: MalformedURLException is a subclass of IOException, and
            // StringIndexOutOfBounds and NullPointerException are subclasses of RuntimeException.
            // More specific exceptions must come first.
            try {
                // Create URL strings for mobile and desktop version of KVB site, at the address
                // that the "server" setting names.
                String server = PreferenceManager.getDefaultSharedPreferences(DetailActivity.this)
                        .getString("server", "https://www.kvb.koeln");
                url_web = server + "/haltestellen/overview/" + _code + "/";
                url_mob = server + "/qr/" + _code + "/";

                // Set up the SSL socket factory with the platform's certificate checking
                installDefaultSSLSocketFactory();

                // Using jsoup to parse both html pages
                Document doc_web = Jsoup.connect(url_web).get();
                Document doc_mob = Jsoup.connect(url_mob).get();

                // Attributes to select data from HTML code
                // Selection of elements for all lines currently stopping here.
                Elements eLines = doc_web.select(".info-list");
                // Rows of departures: line [td:0], direction [td:1], remaining time [td:2]
                Elements eStops = doc_mob.select("table#qr_ergebnis > tbody > tr");
                // Special breakdowns
                Elements eBreakdown = doc_mob.select(".modul > table.table > tbody > tr");

                // Send doc data to UI-Thread.
                publishProgress(eLines, eStops, eBreakdown);

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                Log.w(TAG, "IOException triggered! Host not found! Connection lost?");
                return 1;
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                Log.e(TAG, "Site parsing error!");
                return 2;
            } catch (NullPointerException e) {
                e.printStackTrace();
                Log.e(TAG, "Data on site is in invalid format!");
                // Stop code "916" gets its own code 4 and message instead of the generic code 3.
                if (_code.equals("916")) {
                    Log.w(TAG, "Paul-Niessen-Str. catched.");
                    return 4;
                }
                return 3;
            } catch (RuntimeException e) {
                Log.e(TAG, "Technical problems with KVB server!");
                return 5;
            }
            // Return success
            return 0;
        }

        /**
         * The three arguments arrive in the order given to publishProgress: lines, departures,
         * notices.
         */
        @Override
        protected void onProgressUpdate(Elements... elements) {
            // Update data on display
            Elements eLines = elements[0];
            Elements eStops = elements[1];
            Elements eBreakdown = elements[2];

            // Update the lines display with fetched data.
            TextView lines = (TextView) findViewById(R.id.valLine);
            StringBuilder sbLines = new StringBuilder();
            if (eLines.size() != 0) {
                // foreach .info-list
                for (Element i : eLines) {
                    Elements liLines = i.select("li");
                    for (Element j : liLines) {
                        // Each line label is followed by two spaces as a separator.
                        sbLines.append(j.select("a").text() + "  ");
                    }
                }
            } else {
                sbLines.append(DetailActivity.this.getResources().getString(R.string.txt_nodata));
            }
            lines.setText(sbLines.toString());

            SimpleDateFormat datef = new SimpleDateFormat("HH:mm");
            Pattern p = Pattern.compile("\\d+");
            // Create an Table Layout to dynamically output the data on the screen
            TableLayout stopsTable = (TableLayout) findViewById(R.id.stopsTable);
            Boolean trigger = true;

            if (!eStops.isEmpty()) {
                // The table is shown only when the first row has 3 cells; later rows with fewer
                // cells, such as a spanning notice row, are skipped.
                if (eStops.first().getElementsByTag("td").size() != 3) {
                    // Do nothing -> suppress output
                } else {
                    for (Element i : eStops) {
                        // Foreach row in the eStops list of all stopping/scheduled trains etc at this station.

                        // Get all columns as single element.
                        Elements data = i.getElementsByTag("td");
                        if (data.size() < 3) {
                            continue;
                        }

                        // Create a new row to be added.
                        TableRow tr = new TableRow(DetailActivity.this);
                        // Alternate the background color for each row.
                        if (trigger) {
                            // Rows alternate starting with the odd colour, so the first row is
                            // always odd.
                            tr.setBackgroundResource(R.color.odd_element);
                            trigger = false;
                        } else {
                            tr.setBackgroundResource(R.color.even_element);
                            trigger = true;
                        }

                        // Create columns to be added to the table row.
                        TextView nr = new TextView(DetailActivity.this);                 // Line number
                        TextView direction = new TextView(DetailActivity.this);          // Direction
                        TextView time = new TextView(DetailActivity.this);               // Remaining minutes
                        TextView aproxtime = new TextView(DetailActivity.this);          // Absolute time at this station

                        // Fill columns with data
                        nr.setText(String.format("%-3s", data.get(0).text()));
                        nr.setPadding(0, 0, 20, 0);
                        direction.setText(data.get(1).text());
                        time.setTextColor(Color.WHITE);

                        String timeval = data.get(2).text();
                        Calendar cal = Calendar.getInstance();
                        try {
                            // Try to convert the remaining minutes into an absolute time string for the table column.
                            // Only works when remaining minutes can be detected on parsed site.
                            Matcher matchher = p.matcher(timeval);
                            // Takes the first run of digits as minutes, e.g. "12 Min" at 14:03
                            // gives 14:15. The time wraps past midnight: 23:55 plus 10 shows
                            // 00:05.
                            matchher.find();
                            // If no digits are found, group() throws IllegalStateException, which
                            // the catch turns into the placeholder.
                            cal.add(Calendar.MINUTE, Integer.parseInt(matchher.group()));
                            aproxtime.setText("( " + datef.format(cal.getTime()) + " )");
                        } catch (IllegalStateException exception) {
                            // Values without minute format triggers this exception.
                            aproxtime.setText("(   --:--   )");
                        }
                        time.setText(timeval + " ");
                        time.setGravity(Gravity.RIGHT);

                        // Add the columns to the table row and the row to the table.
                        tr.addView(nr);
                        tr.addView(direction);
                        tr.addView(time);
                        tr.addView(aproxtime);

                        // Add row to table
                        stopsTable.addView(tr);
                    }
                }
            }
            TextView breakdown = (TextView) findViewById(R.id.txtBreakdown);
            StringBuilder sbBreakdown = new StringBuilder();
            for (Element i : eBreakdown) {
                // Each notice row is followed by a blank line.
                sbBreakdown.append(i.text() + "\n\n");
            }
            breakdown.setText(sbBreakdown.toString());
        }

        /**
         * Runs on the UI thread after doInBackground with its error code.
         */
        @Override
        protected void onPostExecute(final Integer error) {
            // Dismisses the dialog.
            try {
                // Dismissing can throw IllegalArgumentException if the dialog's window is no
                // longer attached. That case is only logged.
                _progressDialog.dismiss();
                _progressDialog = null;
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "ProgressDialog was not attached!");
            }

            // Catch error codes and show corresponding error message on screen.
            switch (error) {
                // Only success keeps the activity open. Every other code shows a toast and then
                // closes the activity.
                case 0:     // everything ok
                    return;
                // Codes 1 and 2 intentionally share the same message.
                case 1:
                    Toast.makeText(DetailActivity.this,
                            DetailActivity.this.getResources().getString(R.string.error_timeout_host),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(DetailActivity.this,
                            DetailActivity.this.getResources().getString(R.string.error_timeout_host),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(DetailActivity.this,
                            DetailActivity.this.getResources().getString(R.string.error_invalid_data),
                            Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    Toast.makeText(DetailActivity.this,
                            DetailActivity.this.getResources().getString(R.string.error_paul_niessen_str),
                            Toast.LENGTH_LONG).show();
                    break;
                case 5: // technical problems with the KVB server.
                    Toast.makeText(DetailActivity.this,
                            DetailActivity.this.getResources().getString(R.string.error_server),
                            Toast.LENGTH_LONG).show();
                    break;
            }
            DetailActivity.this.finish();
        }
    }
}
