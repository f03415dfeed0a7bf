/*
 * ORMLite maps this class to the history table, with _id generated on insert and name and time
 * stored as set.
 */
package com.jalvelin.sportsshow.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "history")
public class History {
    @DatabaseField(generatedId = true)
    public long _id;

    @DatabaseField
    public String name;

    @DatabaseField
    public long time;
}
