/*
 * Talks to the cloud server over HttpURLConnection, with each call wrapped as an Observable that
 * runs on the io scheduler when subscribed. request builds the URL from the server_url string, the
 * path and the user id, sends an optional JSON body, and returns the reply text or fails on any
 * status other than 200. uploadLocalData reads unsent step records from DBSportApi, posts them and
 * marks them sent. downloadHistory parses the history reply into the step, sport and location
 * tables, then clears the first-login flag through LoginInfoServer.
 */
package com.f2e.base.framework.models.newwork;

import android.content.Context;

import com.f2e.base.framework.R;
import com.f2e.base.framework.models.database.entity.Location1;
import com.f2e.base.framework.models.database.servers.LoginInfoServer;
import com.f2e.base.framework.models.newwork.request.Common;
import com.f2e.base.framework.servers.DBLocationApi;
import com.f2e.base.framework.servers.DBSportApi;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/** The cloud server's API: JSON over HTTP, each call on a background thread. */
public class NetWorkApi1 {

    /** False: this build talks to the test platform. */
    public static final boolean RELEASE = false;
    /** True asks the band for one data package less than it announces. */
    public static final boolean SYN_DATA_TEST = false;

    /**
     * Nothing happens until subscription. An exception thrown inside fromCallable reaches the
     * subscriber as onError.
     */
    private static Observable<String> request(Context context, String method, String path, Common common, String body) {
        // server_url is joined to path with no separator added, so for user 42 and path "settings"
        // the URL ends in "settings?user=42".
        String url = context.getString(R.string.server_url) + path + "?user=" + common.getUserId();
        return Observable.fromCallable(() -> {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                connection.setRequestMethod(method);
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Only the upload calls pass a body; the GET calls pass null, so no output stream
                // is opened for them.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                }
                int code = connection.getResponseCode();
                // Any reply other than 200, including other 2xx codes, fails the Observable with
                // an IOException that names the code and path.
                if (code != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + code + " for " + method + " " + path);
                }
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // read returns -1 at the end of the stream; the > 0 test also stops the loop
                    // on a zero-length read.
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        bytes.write(buffer, 0, n);
                    }
                    // The bytes are collected first and decoded once, so a multibyte UTF-8
                    // character split across two buffers stays whole.
                    return bytes.toString("UTF-8");
                }
            } finally {
                // Placed in finally so the connection is released on error replies and exceptions
                // too.
                connection.disconnect();
            }
        }).subscribeOn(Schedulers.io());
    }

    /** The user's settings as a JSON object, one string value per setting name. */
    public static Observable<String> downloadSetting(Context context, Common common) {
        return request(context, "GET", "settings", common, null);
    }

    public static Observable<String> uploadSetting(Context context, Common common, JSONObject settings) {
        return request(context, "POST", "settings", common, settings.toString());
    }

    /** Sends the step records not uploaded yet, then marks them uploaded. */
    public static Observable<Boolean> uploadLocalData(Context context, Common common) {
        // defer reads the unsent records at subscription rather than at call time, so each
        // subscription sends the records pending at that moment.
        return Observable.defer(() -> {
            List<long[]> records = DBSportApi.getStepsNotUploaded(context);
            JSONArray array = new JSONArray();
            for (long[] record : records) {
                // Each record becomes a JSON pair [time, steps] inside one array.
                array.put(new JSONArray().put(record[0]).put(record[1]));
            }
            // Records are marked only after a 200 reply; a failed post leaves all of them unsent
            // for the next call.
            return request(context, "POST", "steps", common, array.toString()).map(s -> {
                for (long[] record : records) {
                    DBSportApi.setStepsUploaded(context, record[0]);
                }
                return true;
            });
        });
    }

    /** Stores the user's step records, runs and route points from the server, then ends the first login. */
    public static Observable<Boolean> downloadHistory(Context context, Common common) {
        // Expects an object with a "steps" array of [time, steps] pairs and a "runs" array of
        // objects holding start, end, distance, pace, avgHeart (or null) and "points" made of
        // [time, x, y] triples.
        return request(context, "GET", "history", common, null).map(s -> {
            try {
                JSONObject history = new JSONObject(s);
                JSONArray steps = history.getJSONArray("steps");
                for (int i = 0; i < steps.length(); i++) {
                    JSONArray record = steps.getJSONArray(i);
                    // Saved as already uploaded so uploadLocalData does not send them back; a
                    // local record with the same time is replaced.
                    DBSportApi.saveSteps(context, record.getLong(0), record.getInt(1), true);
                }
                JSONArray runs = history.getJSONArray("runs");
                for (int i = 0; i < runs.length(); i++) {
                    JSONObject run = runs.getJSONObject(i);
                    DBSportApi.addRunSport(context, new Date(run.getLong("start")), new Date(run.getLong("end")),
                            (float) run.getDouble("distance"), run.getInt("pace"),
                            run.isNull("avgHeart") ? null : run.getInt("avgHeart"));
                    JSONArray points = run.getJSONArray("points");
                    for (int j = 0; j < points.length(); j++) {
                        JSONArray point = points.getJSONArray(j);
                        // Points carry no run id; getLocations later matches them to a run only by
                        // time range.
                        DBLocationApi.addLocation(context, new Location1(new Date(point.getLong(0)), point.getDouble(1), point.getDouble(2)));
                    }
                }
            } catch (org.json.JSONException e) {
                // JSONException is checked, so it is wrapped to be thrown from the lambda. Rows
                // written before the bad field stay in the database.
                throw new IllegalStateException("bad history: " + e.getMessage(), e);
            }
            // Reached only after the whole reply has been parsed, so a failed download leaves
            // isFirstLogin true.
            new LoginInfoServer(context).setHistoryDownloaded();
            return true;
        });
    }
}
