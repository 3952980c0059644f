/*
 * Column names for the stop table, inherited by DatabaseSchema.
 */
package net.zaldarel.kvbmonitor;

public interface DatabaseColumns
{
    public static final String ID = "_id";
    public static final String NAME = "name";
    public static final String CODE = "code";
    public static final String FAV = "fav";
}
