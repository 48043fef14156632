/*
 * Reads and writes runs in the sport table and timed step records in the step table. queryRuns
 * maps rows to SportReal for both run getters. Step records carry an uploaded flag that the
 * network sync sets and reads. getStepOfDay sums the records of one local day.
 */
package com.f2e.base.framework.servers;

import android.content.Context;
import android.database.Cursor;

import com.f2e.base.framework.models.database.DBHelper;
import com.f2e.base.framework.models.database.entity.SportReal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DBSportApi {

    /**
     * queryRuns reads these columns by index, so their order must match the getters used there.
     */
    private static final String RUN_COLUMNS = "SELECT id, start, end, distance, pace, avg_heart FROM sport";

    public static SportReal getRunSport(Context context, int id) {
        List<SportReal> runs = queryRuns(context, RUN_COLUMNS + " WHERE id = ?", String.valueOf(id));
        // id is the primary key, so there is at most one row; the result is null when no run has
        // that id.
        return runs.isEmpty() ? null : runs.get(0);
    }

    /** All runs, newest first. */
    public static List<SportReal> getRunSports(Context context) {
        return queryRuns(context, RUN_COLUMNS + " ORDER BY start DESC");
    }

    private static List<SportReal> queryRuns(Context context, String sql, String... args) {
        List<SportReal> runs = new ArrayList<>();
        try (Cursor c = DBHelper.db(context).rawQuery(sql, args)) {
            while (c.moveToNext()) {
                // Column 5 is checked with isNull so that a run without a heart rate gets null.
                runs.add(new SportReal(c.getInt(0), new Date(c.getLong(1)), new Date(c.getLong(2)), c.getFloat(3),
                        c.getInt(4), c.isNull(5) ? null : c.getInt(5)));
            }
        }
        return runs;
    }

    public static long addRunSport(Context context, Date start, Date end, float distance, int pace, Integer avgHeart) {
        DBHelper.db(context).execSQL("INSERT INTO sport (start, end, distance, pace, avg_heart) VALUES (?, ?, ?, ?, ?)",
                new Object[]{start.getTime(), end.getTime(), distance, pace, avgHeart});
        // Returns the AUTOINCREMENT id of the row just inserted, which can be passed to
        // getRunSport.
        try (Cursor c = DBHelper.db(context).rawQuery("SELECT last_insert_rowid()", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** Stores the steps counted in the period starting at time; a record for the same time is replaced. */
    public static void saveSteps(Context context, long time, int steps, boolean uploaded) {
        DBHelper.db(context).execSQL("INSERT OR REPLACE INTO step (time, steps, uploaded) VALUES (?, ?, ?)",
                new Object[]{time, steps, uploaded ? 1 : 0});
    }

    /** The step records not uploaded yet, as {time, steps} pairs. */
    public static List<long[]> getStepsNotUploaded(Context context) {
        List<long[]> records = new ArrayList<>();
        // Ordered oldest first, so the upload sends records in time order.
        try (Cursor c = DBHelper.db(context).rawQuery("SELECT time, steps FROM step WHERE uploaded = ? ORDER BY time", new String[]{"0"})) {
            while (c.moveToNext()) {
                // steps is read as a long so that it fits the long[] pair.
                records.add(new long[]{c.getLong(0), c.getLong(1)});
            }
        }
        return records;
    }

    public static void setStepsUploaded(Context context, long time) {
        DBHelper.db(context).execSQL("UPDATE step SET uploaded = 1 WHERE time = ?", new Object[]{time});
    }

    /** The sum of the step records of the local day that holds date. */
    public static int getStepOfDay(Context context, Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Moves to local midnight. A date at 15:20 gives a start at 00:00 that day, and the end
        // below is 00:00 the next day, excluded.
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        long start = day.getTimeInMillis();
        // Calendar rolls over month and year ends and adjusts for local clock changes when adding
        // the day.
        day.add(Calendar.DAY_OF_MONTH, 1);
        // TOTAL returns 0.0 when no rows match, unlike SUM's NULL, so an empty day gives 0; getInt
        // truncates the float result.
        try (Cursor c = DBHelper.db(context).rawQuery("SELECT TOTAL(steps) FROM step WHERE time >= ? AND time < ?",
                new String[]{String.valueOf(start), String.valueOf(day.getTimeInMillis())})) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }
}
