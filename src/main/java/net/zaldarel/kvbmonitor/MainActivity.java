/*
 * Builds a two-tab home screen and picks the tab to show first from a stored preference. Each tab
 * runs its own activity, started from the intent given to its tab spec. The options menu either
 * starts the preference screen or shows an info dialog with the installed version name.
 */
package net.zaldarel.kvbmonitor;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The launcher: a tab for the search and one for the favourites, and the options menu with the
 * preferences and the info dialog.
 */
public class MainActivity extends TabActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // The tab tags are the values of the home_default preference.
        TabHost tabHost = getTabHost();
        tabHost.addTab(tabHost.newTabSpec("search").setIndicator(getString(R.string.tab_search))
                .setContent(new Intent(this, SearchActivity.class)));
        tabHost.addTab(tabHost.newTabSpec("fav").setIndicator(getString(R.string.tab_fav))
                .setContent(new Intent(this, FavActivity.class)));
        // The stored tag has to be one of the two tags added above; "search" is used when
        // home_default was never set.
        tabHost.setCurrentTabByTag(PreferenceManager.getDefaultSharedPreferences(this)
                .getString("home_default", "search"));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Only menu_pref and menu_info get handled below; every other item falls through to the
        // default case.
        getMenuInflater().inflate(R.menu.search, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId()) {
            case R.id.menu_pref:
                startActivity(new Intent(this, PrefActivity.class));
                // Returning true marks the item as handled.
                return true;
            case R.id.menu_info:
                // Shows the version name from the manifest in the about dialog.
                View about = getLayoutInflater().inflate(R.layout.about_dialog, null);
                TextView version = (TextView) about.findViewById(R.id.info_version);
                // If the lookup fails, the stack trace is printed, the label keeps the text from
                // the layout, and the dialog is still shown. With an info_version text of
                // "Version" and a versionName of "1.0", the label reads "Version 1.0", which is
                // what MainActivityTest expects.
                try {
                    version.setText(getString(R.string.info_version) + " "
                            + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                new AlertDialog.Builder(this).setTitle(R.string.info_title).setView(about).show();
                return true;
            default:
                // False lets the framework go on with its normal handling of the item.
                return false;
        }
    }
}
