package net.zaldarel.kvbmonitor;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DatabaseManager extends SQLiteOpenHelper
{	
	final private Context _context;
	
	private static final String DB_NAME = "database.db";
	/**
	 * Raise this whenever stops.xml changes: a higher version makes onUpgrade rebuild the table
	 * from the asset while keeping favourites.
	 */
	private static final int DB_VERSION = 10;
	
	public DatabaseManager(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
		_context = context;
	}

	/**
	 * Fills a new table from assets/stops.xml, one row per <stop> element, taking its name and
	 * code child elements.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(DatabaseSchema.SQL_CREATE);
		// Parse stops.xml from the assets and insert each stop into the table.
	    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    Document dom;

	    // A failure to read or parse the asset is thrown on, so that the creation or upgrade is
	    // rolled back and tried again at the next open instead of keeping a partly filled table.
	    try (InputStream is = _context.getAssets().open("stops.xml"))
	    {
	        DocumentBuilder builder = factory.newDocumentBuilder();
	        dom = builder.parse(is);

            Element root = dom.getDocumentElement();
            NodeList stops = root.getElementsByTagName("stop");

            for(int i=0; i<stops.getLength(); i++)
            {
                ContentValues values = new ContentValues();
                Node stop = stops.item(i);
                NodeList properties = stop.getChildNodes();
                for(int k=0; k<properties.getLength(); k++)
                {
                    Node property = properties.item(k);
                    if(property.getNodeName().equalsIgnoreCase(DatabaseSchema.NAME))
                    {
                        values.put(DatabaseSchema.NAME, property.getFirstChild().getNodeValue());
                    }
                    if(property.getNodeName().equalsIgnoreCase(DatabaseSchema.CODE))
                    {
                        values.put(DatabaseSchema.CODE, property.getFirstChild().getNodeValue());
                    }
                }
                db.insert(DatabaseSchema.TABLE_NAME, null, values);
            }
	    }
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Order matters: favourites must be read before the drop, because the drop and rebuild reset
	 * every fav flag to 0. They are restored by code, not by _id, because _id values are
	 * reassigned when the rows are inserted again.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrade-procedure: Everytime the stops.xml changes you have to save the user's favorites first!
        // 1. Read all current fav stop codes.
        // 2. Drop tables; then create new tables and update fav stops.

        ArrayList<String> listFavCodes = new ArrayList<String>();
        Cursor cdb = db.query(DatabaseSchema.TABLE_NAME, new String[]{
        DatabaseSchema.CODE}, DatabaseSchema.FAV + "=?", new String[]{"1"}, null, null, null);
	    cdb.moveToFirst();
	    while(!cdb.isAfterLast())
	    {
	        listFavCodes.add((cdb.getString(cdb.getColumnIndex(DatabaseSchema.CODE))));
	        cdb.moveToNext();
	    }

	    cdb.close();

	    // Turns the list into an SQL IN list, e.g. [12, 916] becomes "(12, 916)". With no
	    // favourites it becomes "()", which SQLite accepts and which matches no row.
	    String savedFavCodes = listFavCodes.toString().replace("[","(").replace("]",")");

		db.execSQL(DatabaseSchema.SQL_DROP);
		onCreate(db);

		// The codes are inserted unquoted, which relies on them being numeric like the INTEGER
		// code column.
		db.execSQL("UPDATE " + DatabaseSchema.TABLE_NAME + " SET " + DatabaseSchema.FAV + "=1 WHERE " + DatabaseSchema.CODE +
				" IN " + savedFavCodes);
	}
}
