package net.zaldarel.kvbmonitor;

import android.app.ListActivity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Lists the stops whose fav flag is 1. Tapping a stop opens DetailActivity, and a long press
 * offers to remove the favourite.
 */
public class FavActivity extends ListActivity
{
    DatabaseManager _dbHelper = new DatabaseManager(this);
    SQLiteDatabase _db;
    Cursor _listCursor;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.fav);

        // Initialize ListView with stops names and codes from local DB.
		initData();

        // Set onClick method in fav view using AdapterView.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // Here id is the row's _id, supplied by the cursor adapter, so it is used to look up
            // the stop code.
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long id)
            {
                // Starts DetailActivity after fetching the station code from DB.
                if (!connectionState(FavActivity.this))
                {
                    Toast.makeText(FavActivity.this, getResources().getString(R.string.error_network),
                            Toast.LENGTH_SHORT).show();
                    Log.w("SearchActivity", "No internet connection available!");
                }
                else
                {
                    // Gets the station code of the selected station from DB.
                    Cursor code = _db.query(
                            DatabaseSchema.TABLE_NAME,
                            new String[] { DatabaseSchema.CODE },
                            DatabaseSchema.ID + "=?",
                            new String[]{String.valueOf(id)}, null, null, null);
                    code.moveToFirst();

                    // Starts new activity which fetches the kvb site and displays the data.
                    Intent i = new Intent(FavActivity.this, DetailActivity.class);
                    i.putExtra(DatabaseSchema.CODE, code.getString(code.getColumnIndex(DatabaseSchema.CODE)));
                    code.close();
                    startActivity(i);
                }
            }
        });
        registerForContextMenu(getListView());
    }

    @Override
    public void onResume() {
        super.onResume();
        // DetailActivity may have changed fav flags, so the list is requeried each time this
        // activity returns to the foreground.
        _listCursor.requery();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        if (v.getId() == android.R.id.list) {
            // Open longclick context menu.
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.fav_context_delete, menu);
        }
        // Set stop name as title of the context menu.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)menuInfo;
        TextView target = (TextView)info.targetView;
        menu.setHeaderTitle(target.getText().toString());
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            case R.id.menu_con_fav_delete:
                AdapterView.AdapterContextMenuInfo info =
                        (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
                // The position is mapped back to the cursor row to read that row's _id.
                _listCursor.moveToPosition(info.position);
                String id = _listCursor.getString(_listCursor.getColumnIndex(DatabaseSchema.ID));
                // Reset fav flag in local DB.
                ContentValues values = new ContentValues();
                values.put(DatabaseSchema.FAV, "0");
                _db.update(DatabaseSchema.TABLE_NAME, values, DatabaseSchema.ID + "=?",
                        new String[] { id });
                // Refresh the list and show toast with message that station was deleted.
                _listCursor.requery();
                Toast.makeText(this, getResources().getString(R.string.fav_deleted), Toast.LENGTH_SHORT).show();
                return true;
            default:
                return false;
        }
    }

    private void initData()
    {
        // Initializes list with data result from local DB based on fav flag.
        _db = _dbHelper.getWritableDatabase();
        // _id must be selected because SimpleCursorAdapter requires it, even though only the name
        // is shown.
        _listCursor = _db.query(DatabaseSchema.TABLE_NAME, new String[]{
					DatabaseSchema.ID, DatabaseSchema.NAME},
                    DatabaseSchema.FAV + "=?", new String[] { "1" }, null, null, null);
		startManagingCursor(_listCursor);

		SimpleCursorAdapter cursorAdapter =
				new SimpleCursorAdapter(
					this,
					android.R.layout.simple_list_item_1,
                    _listCursor,
                    new String[] { DatabaseSchema.NAME },
					new int[] { android.R.id.text1 });
		setListAdapter(cursorAdapter);
    }

    private boolean connectionState(Context c)
    {
        // Checks the currently active network connection...
        ConnectivityManager conMgr = (ConnectivityManager)c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = conMgr.getActiveNetworkInfo();
        // ...and only returns "true" if there is an available and connected connection.
        return i != null && i.isConnected() && i.isAvailable();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes the cursor before the database it reads from.
        _listCursor.close();
        _db.close();
    }
}
