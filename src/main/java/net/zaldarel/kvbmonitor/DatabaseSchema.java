/*
 * Builds the SQL that creates and drops the stops table from the inherited column names.
 */
package net.zaldarel.kvbmonitor;

public final class DatabaseSchema implements DatabaseColumns
{
    public static final String TABLE_NAME = "stops";
	/**
	 * FAV defaults to 0, so stops inserted from the asset start unmarked.
	 */
	public static final String SQL_CREATE =
            "CREATE TABLE " + TABLE_NAME + " ("
            + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + NAME + " TEXT NOT NULL, "
            + CODE + " INTEGER, "
            + FAV + " BIT NOT NULL DEFAULT 0"
            + ")";

	public static final String SQL_DROP =
            "DROP TABLE IF EXISTS " + TABLE_NAME;
	
	public static final String[] ALL_COLUMNS = {
		    ID, NAME, CODE, FAV
	};
}
