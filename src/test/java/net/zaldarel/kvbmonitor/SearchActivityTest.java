package net.zaldarel.kvbmonitor;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.widget.ListAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest
{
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
        String xml = new Scanner(is, "UTF-8").useDelimiter("\\A").next();
        List<String> expected = new ArrayList<String>();
        Matcher m = Pattern.compile("<name>(.*?)</name>").matcher(xml);
        while (m.find()) {
            expected.add(m.group(1));
        }

        assertEquals(12, expected.size());
        assertEquals(expected, names(activity.getListAdapter()));
    }
}
