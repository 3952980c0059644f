/*
 * Marks three stops as favourites directly in the database before each test. The tests then check
 * the favourites tab: its list, tapping an entry, deleting one from the context menu, and the
 * preference that clears them all. The list and menu helpers come from SearchActivityTest, and the
 * stored flag is read back with DetailActivityTest.fav.
 */
package net.zaldarel.kvbmonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.Preference;
import android.widget.ListView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest
{
    @Before
    public void markFavourites()
    {
        SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("fav", "1");
        // Codes 8, 916 and 36 belong to Dom/Hbf, Paul-Niessen-Str. and Zülpicher Platz, the names
        // the list is expected to show.
        db.update("stops", values, "code IN (?, ?, ?)", new String[] { "8", "916", "36" });
        db.close();
    }

    @Test
    public void listsFavouritesOpensThemAndDeletesOne()
    {
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        ListView list = activity.getListView();
        assertEquals(Arrays.asList("Dom/Hbf", "Paul-Niessen-Str.", "Zülpicher Platz"),
                SearchActivityTest.names(activity.getListAdapter()));

        // Position 1 is Paul-Niessen-Str., so the detail intent must carry its code, 916.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("916", started.getStringExtra("code"));

        // Every row here is a favourite, so long-pressing row 0 offers delete. That clears Dom/Hbf
        // (code 8), and the list reloads without it.
        assertEquals(activity.getString(R.string.menu_con_fav_delete), SearchActivityTest.longPressAndChoose(list, 0));
        assertEquals(activity.getString(R.string.fav_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("0", DetailActivityTest.fav("8"));
        assertEquals(Arrays.asList("Paul-Niessen-Str.", "Zülpicher Platz"),
                SearchActivityTest.names(activity.getListAdapter()));
    }

    @Test
    public void preferenceDeletesAllFavouritesAndCountsThem()
    {
        PrefActivity activity = Robolectric.buildActivity(PrefActivity.class).setup().get();
        ListView list = activity.getListView();
        Preference deleteFav = activity.findPreference("delete_fav");
        // The preference screen is a list with no click call per preference, so the loop finds the
        // row whose item is delete_fav and clicks that position.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) == deleteFav) {
                list.performItemClick(null, i, i);
            }
        }
        // The toast starts with the number of rows that were cleared, 3 in this case.
        assertEquals("3 " + activity.getString(R.string.fav_all_deleted), ShadowToast.getTextOfLatestToast());
        assertEquals("0", DetailActivityTest.fav("916"));
        // A freshly built favourites tab must show nothing at all.
        assertEquals(0, Robolectric.buildActivity(FavActivity.class).setup().get().getListAdapter().getCount());
    }
}
