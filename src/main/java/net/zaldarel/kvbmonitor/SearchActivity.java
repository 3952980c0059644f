/*
 * Lists stops from the local SQLite table "stops", narrows the list as the user types in the
 * search bar, opens DetailActivity for a tapped stop when a network is up, and sets a stop's fav
 * flag from a context menu. initData opens the database, builds the list cursor and the adapter,
 * and installs a FilterQueryProvider. Each text change goes to the adapter's filter, which calls
 * runQuery for a new LIKE query; the adapter's changeCursor then resets the alphabet indexer.
 * onCreateContextMenu stores the pressed row's _id and fav status in fields, and
 * onContextItemSelected reads them, so the menu must be created before an item is picked.
 */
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
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AlphabetIndexer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

public class SearchActivity extends ListActivity {

    /**
     * The helper is built in the field initializer, but no database is opened until initData calls
     * getReadableDatabase.
     */
    DatabaseManager _dbHelper = new DatabaseManager(this);
    SQLiteDatabase _db;
    Cursor _listCursor;
    MyCursorAdapter _cursorAdapter;

    ListView _lst;
    EditText _edt;

    /**
     * Both are set by onCreateContextMenu and read by onContextItemSelected; they hold the row of
     * the last opened context menu.
     */
    String _id, _isFav;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_stops);

        // Initialize views and data
        initData();

        // Set onchange listener for searchbar
        _edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Views are looked up again on each change rather than read from _edt.
                EditText searchbar = (EditText) findViewById(R.id.searchbar);
                Button btn_clear_searchbar = (Button) findViewById(R.id.btn_searchbar_clear);

                // Hide searchbar clear button while the searchbar is empty
                if (searchbar.getText().toString().length() == 0) {
                    btn_clear_searchbar.setVisibility(View.INVISIBLE);
                } else {
                    btn_clear_searchbar.setVisibility(View.VISIBLE);
                }

                // Filter
                MyCursorAdapter myAdapter = (MyCursorAdapter) getListAdapter();
                // getListAdapter is null until initData has called setListAdapter.
                if (myAdapter != null) {
                    myAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Click listener
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
                // Only activate chosen item if internet connection is available
                if (!connectionState(SearchActivity.this)) {
                    // No internet connection
                    Toast.makeText(SearchActivity.this, getResources().getString(R.string.error_network), Toast.LENGTH_SHORT).show();

                    Log.w("SearchActivity", "No internet connection available!");
                } else {
                    // Query to get code for intent
                    Cursor code = _db.query("stops", new String[] { "code" }, "_id=?", new String[] { String.valueOf(id) },
                        null, null, null);
                    // id is the row's _id, because the list cursor selects the "_id" column.
                    code.moveToFirst();

                    // The code column, not the row id, is what the detail screen receives.
                    Intent i = new Intent(SearchActivity.this, DetailActivity.class);
                    i.putExtra("code", code.getString(code.getColumnIndex("code")));
                    code.close();
                    startActivity(i);
                }
            }
        });

        registerForContextMenu(getListView());
    }

    /**
     * On resume
     */
    @Override
    public void onResume() {
        super.onResume();
        // requery re-runs whichever cursor _listCursor now holds, which after any filtering is the
        // cursor runQuery last returned.
        _listCursor.requery();
    }

    /**
     * On context menu creation: query data and inflate menu
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // Query for ID and fav status
        _id = String.valueOf(info.id);
        // The row's fav column is read fresh for each menu, so the menu reflects updates already
        // written.
        Cursor cur = _db.query("stops", new String[] { "fav" }, "_id=?", new String[] { _id }, null, null, null);
        cur.moveToFirst();
        _isFav = cur.getString(cur.getColumnIndex("fav"));
        cur.close();

        // Inflate a specified menu for list and context menu
        if (v.getId() == android.R.id.list) {
            // A fav value of "1" offers removal; any other value offers adding.
            if (_isFav.equals("1")) {
                getMenuInflater().inflate(R.menu.fav_context_delete, menu);
            } else {
                getMenuInflater().inflate(R.menu.fav_context_add, menu);
            }
        }

        TextView target = (TextView) info.targetView;
        // The header reuses the name text shown in the pressed row.
        menu.setHeaderTitle(target.getText().toString());
    }

    /**
     * Context menu item select
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContentValues values = new ContentValues();

        // Handle menu item selection
        switch (item.getItemId()) {
            case R.id.menu_con_fav_add:
                values.put("fav", "1");
                Toast.makeText(this, getResources().getString(R.string.fav_added), Toast.LENGTH_SHORT).show();
                break;
            case R.id.menu_con_fav_delete:
                values.put("fav", "0");
                Toast.makeText(this, getResources().getString(R.string.fav_deleted), Toast.LENGTH_SHORT).show();
                break;
            default:
                return false;
        }

        // Only the fav column of the row whose _id was stored at menu creation is written; the
        // list shows names only, so it needs no refresh here.
        _db.update("stops", values, "_id=?", new String[] { _id });
        return true;
    }

    /**
     * Specifies views and data for listview
     */
    private void initData() {
        _lst = this.getListView();
        _edt = (EditText) findViewById(R.id.searchbar);

        _db = _dbHelper.getReadableDatabase();
        // The "_id" column must be selected, because the cursor adapter and the click listener's
        // id both depend on it.
        _listCursor = _db.query("stops", new String[] { "_id", "name" }, null, null, null, null, null);
        startManagingCursor(_listCursor);

        _cursorAdapter = new MyCursorAdapter(this, android.R.layout.simple_list_item_1, _listCursor, new String[] { "name" },
                new int[] { android.R.id.text1 });

        _cursorAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                Cursor cur; // New cursor
                // Choose query between contains or begins with
                if (PreferenceManager.getDefaultSharedPreferences(SearchActivity.this).getString("search_match", "all")
                        .equals("all"))
                    cur = _db.query("stops", new String[] { "_id", "name" }, "name LIKE ?",
                            new String[] { "%" + constraint + "%" }, null, null, null);
                else
                    cur = _db.query("stops", new String[] { "_id", "name" }, "name LIKE ?",
                            new String[] { constraint + "%" }, null, null, null);

                // Manage new cursor
                stopManagingCursor(_listCursor);
                _listCursor = cur;
                startManagingCursor(cur);

                // Return new cursor and notify adapter onChanged()
                return cur;
            }
        });

        // Set custom adapter which also will be used for filtering
        setListAdapter(_cursorAdapter);
    }

    /**
     * Clearing the text fires afterTextChanged, which hides the clear button and filters with an
     * empty constraint; in "all" mode that gives "%%", which matches every row.
     */
    public void onClickSearchbarClear(View v) {
        EditText tv = (EditText) findViewById(R.id.searchbar);
        tv.setText("");
    }

    /**
     * Returns true only when an active network exists and reports both connected and available; a
     * null NetworkInfo means no network.
     */
    private boolean connectionState(Context c) {
        ConnectivityManager conMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo i = conMgr.getActiveNetworkInfo();
        if (i == null)
            return false;
        if (!i.isConnected())
            return false;
        if (!i.isAvailable())
            return false;
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The database opened in initData is closed only when the activity is destroyed, so it is
        // never closed in onPause or onStop.
        _db.close();
    }

    /**
     * Inner class to be able to use an alphabet indexer with the search bar
     */
    class MyCursorAdapter extends SimpleCursorAdapter implements SectionIndexer {
        /**
         * Maps list positions to letter sections for the list's fast scroll, computed from the
         * "name" column of the current cursor.
         */
        AlphabetIndexer _alphaIndexer;

        public MyCursorAdapter(Context context, int listItem, Cursor c, String[] from, int[] to) {
            super(context, listItem, c, from, to);
            // The alphabet string begins with a space, so section 0 is the space and "A" is
            // section 1. The column index is taken from _listCursor, which at construction is the
            // same cursor as c.
            _alphaIndexer = new AlphabetIndexer(c, _listCursor.getColumnIndex("name"), " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // All three SectionIndexer methods delegate to the AlphabetIndexer, which works from
            // the cursor it was last given.
            return _alphaIndexer.getPositionForSection(sectionIndex);
        }

        @Override
        public int getSectionForPosition(int position) {
            return _alphaIndexer.getSectionForPosition(position);
        }

        @Override
        public Object[] getSections() {
            return _alphaIndexer.getSections();
        }

        @Override
        public void changeCursor(Cursor c) {
            super.changeCursor(c);
            // Without this call the indexer would keep reading the cursor that the filter has just
            // replaced, and sections would point at wrong positions.
            _alphaIndexer.setCursor(c);
        }
    }
}
