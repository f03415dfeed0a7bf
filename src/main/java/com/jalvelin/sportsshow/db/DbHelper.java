package com.jalvelin.sportsshow.db;

import com.j256.ormlite.dao.Dao;
import com.jalvelin.sportsshow.util.LogUtil;

import java.sql.SQLException;
import java.util.List;
import java.util.Map;

/**
 * Row access for the tables of SQLiteHelperOrm. Each call opens the helper and closes it again.
 */
public class DbHelper<T> {

    private static final String TAG = "DbHelper";

    /**
     * Stores item unless a row already matches every column value in where. The values go into
     * the query as arguments.
     */
    @SuppressWarnings("unchecked")
    public void createIfNotExists(T item, Map<String, Object> where) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<T, ?> dao = helper.getDao((Class<T>) item.getClass());
            if (dao.queryForFieldValuesArgs(where).isEmpty()) {
                dao.create(item);
            }
        } catch (SQLException e) {
            LogUtil.e(TAG, "createIfNotExists" + e);
        } finally {
            helper.close();
        }
    }

    /**
     * Every row of the table, or null when the query fails.
     */
    public List<T> queryForAll(Class<T> clazz) {
        SQLiteHelperOrm helper = new SQLiteHelperOrm();
        try {
            Dao<T, ?> dao = helper.getDao(clazz);
            return dao.queryForAll();
        } catch (SQLException e) {
            LogUtil.e(TAG, "queryForAll" + e);
            return null;
        } finally {
            helper.close();
        }
    }
}
