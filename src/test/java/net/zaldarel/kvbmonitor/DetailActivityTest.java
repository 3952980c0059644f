/*
 * Runs DetailActivity against a local HTTP server that returns fixed HTML for stop 916 and a 404
 * for anything else. Before each test, the server's address is written into the "server"
 * preference. The tests check what gets rendered from the two pages, that the fav checkbox writes
 * to the database, the reload menu item, and the error path. The helpers idleUntil, open and fav
 * are shared with the other test classes.
 */
package net.zaldarel.kvbmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest
{
    /**
     * A new server is bound before each test and stopped after it.
     */
    private HttpServer _server;

    /** Runs the main looper until done holds, while background threads post to it. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException
    {
        // Runs at most 200 rounds of 25 ms, about five seconds. The sleep gives background threads
        // time to post their results, and idle() runs what they posted on the main thread. If done
        // never holds, the assert fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Before
    public void serveStop916() throws Exception
    {
        // Port 0 lets the system pick a free port, which is read back when the preference is
        // written.
        _server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only these two paths answer 200. The last qr row is a single colspan cell, and the
            // notices sit in a separate .modul table.
            String page = path.equals("/haltestellen/overview/916/")
                    ? "<ul class=\"info-list\"><li><a>13</a></li><li><a>18</a></li></ul>"
                    : path.equals("/qr/916/")
                    ? "<table id=\"qr_ergebnis\"><tbody><tr><td>13</td><td>Sülzgürtel</td><td>5 Min</td></tr>"
                      + "<tr><td>18</td><td>Thielenbruch</td><td>now</td></tr>"
                      + "<tr><td colspan=\"3\">Line 13 diverted</td></tr></tbody></table>"
                      + "<div class=\"modul\"><table class=\"table\"><tbody><tr><td>Works ahead</td></tr>"
                      + "</tbody></table></div>"
                    : null;
            byte[] body = (page == null ? "Not found" : page).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        _server.start();
        // commit() writes synchronously, so the activity sees the address when it starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server", "http://127.0.0.1:" + _server.getAddress().getPort()).commit();
    }

    @After
    public void stop()
    {
        _server.stop(0);
    }

    /** Opens the stop as SearchActivity does and waits until the fetch has ended. */
    static DetailActivity open(String code) throws InterruptedException
    {
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class,
                new Intent().putExtra("code", code)).setup().get();
        // This is the progress dialog shown during setup. Its closing is taken as the signal that
        // the fetch has finished, whether it succeeded or failed.
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
        return activity;
    }

    private static String text(DetailActivity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String fav(String code)
    {
        SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Returns the fav column as text, "1" or "0".
        Cursor c = db.query("stops", new String[] { "fav" }, "code=?", new String[] { code }, null, null, null);
        c.moveToFirst();
        String fav = c.getString(0);
        c.close();
        return fav;
    }

    @Test
    public void showsLinesDeparturesAndNotices() throws Exception
    {
        SimpleDateFormat clock = new SimpleDateFormat("HH:mm");
        // Each departure should show now plus its minutes. The clock is read both before and after
        // the fetch because the minute may change while waiting, so either of the two times is
        // accepted.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MINUTE, 5);
        DetailActivity activity = open("916");
        Calendar after = Calendar.getInstance();
        after.add(Calendar.MINUTE, 5);

        assertTrue(!activity.isFinishing());
        assertEquals("Paul-Niessen-Str.", text(activity, R.id.stopName));
        assertTrue(!((CheckBox) activity.findViewById(R.id.btn_fav)).isChecked());
        // Every line number is followed by two spaces.
        assertEquals("13  18  ", text(activity, R.id.valLine));
        TableLayout table = (TableLayout) activity.findViewById(R.id.stopsTable);
        assertEquals(2, table.getChildCount());
        TableRow first = (TableRow) table.getChildAt(0);
        assertEquals("Sülzgürtel", ((TextView) first.getChildAt(1)).getText().toString());
        // The minutes text keeps a trailing space, and the next column holds the computed clock
        // time.
        assertEquals("5 Min ", ((TextView) first.getChildAt(2)).getText().toString());
        String time = ((TextView) first.getChildAt(3)).getText().toString();
        assertTrue(time, Arrays.asList("( " + clock.format(before.getTime()) + " )",
                "( " + clock.format(after.getTime()) + " )").contains(time));
        // A departure given as "now" gets the dashed placeholder instead of a time.
        assertEquals("(   --:--   )", ((TextView) ((TableRow) table.getChildAt(1)).getChildAt(3)).getText());
        // Only the .modul table ends up here, each notice followed by a blank line.
        assertEquals("Works ahead\n\n", text(activity, R.id.txtBreakdown));
    }

    @Test
    public void favCheckboxTogglesTheStoredFlag() throws Exception
    {
        DetailActivity activity = open("916");
        CheckBox box = (CheckBox) activity.findViewById(R.id.btn_fav);
        // Each click flips the box and immediately stores the matching flag.
        box.performClick();
        assertTrue(box.isChecked());
        assertEquals("1", fav("916"));
        box.performClick();
        assertTrue(!box.isChecked());
        assertEquals("0", fav("916"));
    }

    @Test
    public void reloadRestartsTheScreen() throws Exception
    {
        DetailActivity activity = open("916");
        // The reload finishes this screen and starts a new one with the same code extra.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_reload));
        assertTrue(activity.isFinishing());
        Intent restarted = shadowOf(activity).getNextStartedActivity();
        assertEquals("916", restarted.getStringExtra("code"));
    }

    @Test
    public void unknownStopOrNoServerClosesWithTheError() throws Exception
    {
        String message = RuntimeEnvironment.getApplication().getString(R.string.error_timeout_host);
        // Code 8 gets a 404 from the server. Both a 404 and a refused connection must close the
        // screen with the same toast.
        assertTrue(open("8").isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());

        _server.stop(0);
        // The reset makes sure the second check cannot pass on the first toast.
        ShadowToast.reset();
        assertTrue(open("916").isFinishing());
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
