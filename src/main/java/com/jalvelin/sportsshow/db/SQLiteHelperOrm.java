/*
 * ORMLite helper for the "tshow.db" database, which holds one table mapped from History. onCreate
 * creates that table. onUpgrade drops it and calls onCreate again, so an upgrade discards stored
 * history. SQL errors in both are only logged.
 */
package com.jalvelin.sportsshow.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.jalvelin.sportsshow.Tapplication;
import com.jalvelin.sportsshow.bean.History;
import com.jalvelin.sportsshow.util.LogUtil;

import java.sql.SQLException;

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {

    private static final String TAG = "SQLiteHelperOrm";

    private static final String DATABASE_NAME = "tshow.db";
    /**
     * Raising this makes onUpgrade run on existing installs, which deletes all History rows.
     */
    private static final int DATABASE_VERSION = 1;

    public SQLiteHelperOrm(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Uses the application context from Tapplication, for callers that have no Context at hand.
     */
    public SQLiteHelperOrm() {
        super(Tapplication.getContext(), DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, History.class);

        } catch (SQLException e) {
            // A failed create is only logged, so later History queries will run against a missing
            // table.
            LogUtil.e(TAG, "onCreate" + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // The true argument makes the drop ignore errors, so a missing table does not stop the
            // recreate.
            TableUtils.dropTable(connectionSource, History.class, true);
            onCreate(db, connectionSource);
        } catch (SQLException e) {
            LogUtil.e(TAG, "onUpgrade" + e);
        }
    }

}
