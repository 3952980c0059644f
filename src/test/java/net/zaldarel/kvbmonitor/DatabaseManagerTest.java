/*
 * Checks how DatabaseManager upgrades an older database. A throwaway helper first writes a version
 * 9 file under the same name, holding four old rows with some of them marked as favourites.
 * Reading through DatabaseManager then has to replace those rows with the stops from the asset.
 * The fav flag must carry over only for codes that exist in the new data.
 */
package net.zaldarel.kvbmonitor;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest
{
    /** Leaves a database of version 9 with one old stop row per code, the given ones marked fav. */
    private static void olderDatabase(final String... favCodes)
    {
        Context context = RuntimeEnvironment.getApplication();
        // The test relies on this being the file DatabaseManager opens, at a version below its
        // own, so that opening it runs the upgrade.
        SQLiteOpenHelper older = new SQLiteOpenHelper(context, "database.db", null, 9) {
            @Override
            public void onCreate(SQLiteDatabase db)
            {
                db.execSQL(DatabaseSchema.SQL_CREATE);
                for (String code : new String[] { "916", "36", "8", "777" }) {
                    db.execSQL("INSERT INTO stops (name, code) VALUES (?, ?)", new Object[] { "Old " + code, code });
                }
                for (String code : favCodes) {
                    db.execSQL("UPDATE stops SET fav = 1 WHERE code = ?", new Object[] { code });
                }
            }

            // This is never reached: the file is created fresh at version 9, so only onCreate
            // runs.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
        };
        // Asking for a writable database is what actually creates the file. Closing it releases
        // the file before DatabaseManager opens it.
        older.getWritableDatabase().close();
    }

    private static List<String> rows(String selection)
    {
        SQLiteDatabase db = new DatabaseManager(RuntimeEnvironment.getApplication()).getReadableDatabase();
        // Sorting by _id gives a fixed order, so the lists can be compared exactly.
        Cursor c = db.query("stops", new String[] { "name" }, selection, null, null, null, "_id");
        List<String> names = new ArrayList<String>();
        while (c.moveToNext()) {
            names.add(c.getString(0));
        }
        c.close();
        db.close();
        return names;
    }

    @Test
    public void upgradeRebuildsFromTheAssetAndKeepsFavouritesByCode()
    {
        olderDatabase("8", "916", "777");
        assertEquals(12, rows(null).size());
        // Favourites 8, 916 and 777 go in. 777 is not among the asset's stops, so it is dropped.
        // The names come from the asset and not from the "Old ..." rows.
        assertEquals(List.of("Dom/Hbf", "Paul-Niessen-Str."), rows("fav = 1"));
    }

    @Test
    public void upgradeWithoutFavouritesRebuildsToo()
    {
        olderDatabase();
        assertEquals(12, rows(null).size());
        assertEquals(List.of(), rows("fav = 1"));
    }
}
