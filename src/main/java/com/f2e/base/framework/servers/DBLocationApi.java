/*
 * Stores route points in the location table and reads them back by time range, converting Date to
 * epoch milliseconds in both directions.
 */
package com.f2e.base.framework.servers;

import android.content.Context;
import android.database.Cursor;

import com.f2e.base.framework.models.database.DBHelper;
import com.f2e.base.framework.models.database.entity.Location1;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBLocationApi {

    /** The route points recorded from start to end, both included, in time order. */
    public static List<Location1> getLocations(Context context, Date start, Date end) {
        List<Location1> points = new ArrayList<>();
        // The bounds are bound as strings, but SQLite applies the INTEGER column's affinity to
        // them, so the range check compares numbers.
        try (Cursor c = DBHelper.db(context).rawQuery("SELECT time, x, y FROM location WHERE time >= ? AND time <= ? ORDER BY time",
                new String[]{String.valueOf(start.getTime()), String.valueOf(end.getTime())})) {
            while (c.moveToNext()) {
                points.add(new Location1(new Date(c.getLong(0)), c.getDouble(1), c.getDouble(2)));
            }
        }
        return points;
    }

    public static void addLocation(Context context, Location1 point) {
        // Each call adds a row, so adding the same point twice stores it twice.
        DBHelper.db(context).execSQL("INSERT INTO location (time, x, y) VALUES (?, ?, ?)",
                new Object[]{point.getTime().getTime(), point.getX(), point.getY()});
    }
}
