package net.zaldarel.kvbmonitor;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class PrefActivity extends PreferenceActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // Action to be executed after clicking on "Delete all Favorites" entry in the Preference Menu.
        Preference pref_fav = findPreference("delete_fav");
        pref_fav.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {
            @Override
            public boolean onPreferenceClick(Preference preference)
            {
                // Update all entries in local DB which are marked as fav and set fav flag to inactive.
                SQLiteDatabase db = new DatabaseManager(PrefActivity.this).getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put(DatabaseSchema.FAV, "0");
                // update returns the number of rows changed; that count prefixes the toast, e.g.
                // "3 " followed by the message. An open favourites list picks up the change when
                // it is next resumed.
                int fav_deleted = db.update(DatabaseSchema.TABLE_NAME, values, DatabaseSchema.FAV + "=?",
                        new String[] { "1" });
                db.close();
                // Show toast to inform user about status of this action.
                Toast.makeText(PrefActivity.this, String.valueOf(fav_deleted) + " " +
                getResources().getString(R.string.fav_all_deleted),  Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }
}
