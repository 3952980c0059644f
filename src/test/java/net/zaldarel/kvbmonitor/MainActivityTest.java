/*
 * Starts MainActivity from the package's launch intent. The tests check that both tabs host the
 * expected activities and that home_default chooses the tab shown first. They also check that the
 * menu starts PrefActivity and shows the version dialog.
 */
package net.zaldarel.kvbmonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private MainActivity launch()
    {
        // This resolves the launcher entry from the manifest, so the test also confirms that
        // MainActivity is what the launcher starts.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("net.zaldarel.kvbmonitor");
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void opensBothTabsOnTheHomeDefault()
    {
        MainActivity activity = launch();
        ShadowTabHost tabs = shadowOf(activity.getTabHost());
        assertEquals(SearchActivity.class.getName(),
                shadowOf(tabs.getSpecByTag("search")).getContentAsIntent().getComponent().getClassName());
        assertEquals(FavActivity.class.getName(),
                shadowOf(tabs.getSpecByTag("fav")).getContentAsIntent().getComponent().getClassName());
        // With no home_default stored, the search tab comes first.
        assertEquals("search", activity.getTabHost().getCurrentTabTag());

        // The tab is chosen only in onCreate, so the new value takes effect only on the second
        // launch.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("home_default", "fav").commit();
        assertEquals("fav", launch().getTabHost().getCurrentTabTag());
    }

    @Test
    public void menuOpensPreferencesAndInfo()
    {
        MainActivity activity = launch();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_pref));
        assertEquals(PrefActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_info));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The version label is the info_version text, a space, and the manifest's versionName.
        assertEquals("Version 1.0", ((TextView) dialog.findViewById(R.id.info_version)).getText().toString());
    }
}
