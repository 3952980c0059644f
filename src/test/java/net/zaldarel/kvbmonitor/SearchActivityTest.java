/*
 * Tests the stop list behind the search tab. It must list every stop of the stops.xml asset in
 * file order and filter by the search text in two match modes. Tapping a stop may open its details
 * only while a network is available, and a long press adds or removes a favourite. The static
 * helpers names and longPressAndChoose are reused by FavouritesTest.
 */
package net.zaldarel.kvbmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest
{
    /**
     * Each adapter item is a cursor moved to its row, so the name is read from its NAME column.
     */
    static List<String> names(ListAdapter adapter)
    {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Cursor c = (Cursor) adapter.getItem(i);
            names.add(c.getString(c.getColumnIndex(DatabaseSchema.NAME)));
        }
        return names;
    }

    @Test
    public void listsEveryStopOfTheAssetInOrder() throws Exception
    {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();

        InputStream is = activity.getAssets().open("stops.xml");
        // With \A as the delimiter, next() returns the whole stream as a single token.
        String xml = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        List<String> expected = new ArrayList<String>();
        // The non-greedy group stops at the first closing tag, which keeps the names in file
        // order.
        Matcher m = Pattern.compile("<name>(.*?)</name>").matcher(xml);
        while (m.find()) {
            expected.add(m.group(1));
        }

        // This makes sure the asset really has 12 stops, the same count DatabaseManagerTest
        // expects.
        assertEquals(12, expected.size());
        assertEquals(expected, names(activity.getListAdapter()));
    }

    /** Long-presses the row at position and chooses the only item of its context menu. */
    static String longPressAndChoose(ListView list, int position)
    {
        // getChildAt counts only visible rows, so the first visible position is subtracted.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue(list.showContextMenuForChild(row));
        // The context menu is read back as the latest dialog shown.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first item's title is returned so callers can check which action was offered, add or
        // delete.
        String title = menu.getListView().getAdapter().getItem(0).toString();
        shadowOf(menu).clickOnItem(0);
        return title;
    }

    @Test
    public void filterMatchesAsSetAndClearShowsAll() throws Exception
    {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText bar = (EditText) activity.findViewById(R.id.searchbar);
        Button clear = (Button) activity.findViewById(R.id.btn_searchbar_clear);
        // The clear button stays hidden while the bar is empty.
        assertEquals(View.INVISIBLE, clear.getVisibility());

        // By default, "markt" matches anywhere in the name, so Heumarkt and Neumarkt are found.
        // The filter runs asynchronously, hence the wait.
        bar.setText("markt");
        DetailActivityTest.idleUntil(() -> activity.getListAdapter().getCount() == 2);
        assertEquals(Arrays.asList("Heumarkt", "Neumarkt"), names(activity.getListAdapter()));
        assertEquals(View.VISIBLE, clear.getVisibility());

        // Setting the same text again reruns the filter under the "begin" mode. "markt" then
        // matches nothing, while "neu" matches only Neumarkt, in spite of the capital N.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("search_match", "begin").commit();
        bar.setText("markt");
        DetailActivityTest.idleUntil(() -> activity.getListAdapter().getCount() == 0);
        bar.setText("neu");
        DetailActivityTest.idleUntil(() -> activity.getListAdapter().getCount() == 1);

        // Clearing empties the bar, brings back all 12 stops, and hides the button again.
        clear.performClick();
        DetailActivityTest.idleUntil(() -> activity.getListAdapter().getCount() == 12);
        assertEquals("", bar.getText().toString());
        assertEquals(View.INVISIBLE, clear.getVisibility());
    }

    @Test
    public void tappingAStopOpensItsDetailsOnlyWithNetwork()
    {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = activity.getListView();
        // Position 8 is the stop with code 916.
        list.performItemClick(list.getChildAt(8), 8, list.getItemIdAtPosition(8));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("916", started.getStringExtra("code"));

        // With no active network, the tap must start nothing and show the network error toast
        // instead.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        list.performItemClick(list.getChildAt(8), 8, list.getItemIdAtPosition(8));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressAddsOrDeletesTheFavourite()
    {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ListView list = activity.getListView();
        // Row 1 (code 35) is not a favourite at first, so its menu offers add. After that, the
        // second long press offers delete.
        assertEquals(activity.getString(R.string.menu_con_fav_add), longPressAndChoose(list, 1));
        assertEquals(activity.getString(R.string.fav_added), ShadowToast.getTextOfLatestToast());
        assertEquals("1", DetailActivityTest.fav("35"));

        assertEquals(activity.getString(R.string.menu_con_fav_delete), longPressAndChoose(list, 1));
        assertEquals(activity.getString(R.string.fav_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("0", DetailActivityTest.fav("35"));
    }
}
