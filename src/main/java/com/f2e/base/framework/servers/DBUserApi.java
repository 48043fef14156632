/*
 * Reads and writes the user and other tables through the shared database from DBHelper.db:
 * getLoginUser finds the row flagged as logged in, and the setting methods key the other table by
 * the Other.Type constant's name, so a value stored by setOtherInfo is read back by getOtherInfo
 * under the same type.
 */
package com.f2e.base.framework.servers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.f2e.base.framework.models.database.DBHelper;
import com.f2e.base.framework.models.database.entity.Other;
import com.f2e.base.framework.models.database.entity.User;

public class DBUserApi {

    /** The user logged in on this phone, or null. */
    public static User getLoginUser(Context context) {
        // The login flag is bound as the string "1". When several rows match, only the first row
        // the query returns is used. Try-with-resources closes the cursor on every path.
        try (Cursor c = DBHelper.db(context).rawQuery("SELECT id, is_empty FROM user WHERE login = ?", new String[]{"1"})) {
            return c.moveToFirst() ? new User(c.getLong(0), c.getInt(1) != 0) : null;
        }
    }

    public static String getHandupString(Context context) {
        return getOtherInfo(context, Other.Type.handsUp);
    }

    /** The stored value of one setting, or null. */
    public static String getOtherInfo(Context context, Other.Type type) {
        try (Cursor c = DBHelper.db(context).rawQuery("SELECT value FROM other WHERE type = ?", new String[]{type.name()})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    public static void setOtherInfo(Context context, Other.Type type, String value) {
        DBHelper.db(context).execSQL("INSERT OR REPLACE INTO other (type, value) VALUES (?, ?)", new Object[]{type.name(), value});
    }
}
