/*
 * Robolectric tests of the run record screens. Each test stores a run with storeRun and opens it
 * by id. The tests check the route drawn on the Baidu map under a zh-rCN locale or on the Google
 * map otherwise, the snapshot and share views that replace the map, the stats in imperial units,
 * and the screen for runs without heart data. The @After method restores metric units because
 * UnitUtil keeps them in a static flag.
 */
package com.f2e.base.framework.lenoveUI.Sport.runrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.f2e.base.framework.R;
import com.f2e.base.framework.TestData;
import com.f2e.base.framework.lenoveUI.setting.UnitUtil;
import com.f2e.base.framework.models.database.entity.Location1;
import com.f2e.base.framework.servers.DBLocationApi;
import com.f2e.base.framework.servers.DBSportApi;
import com.f2e.base.framework.utils.SdCardUtil;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class SportRecordActivityTest {

    /**
     * A fixed start time in epoch milliseconds, so stored records do not depend on the clock.
     */
    private static final long START = 1796108400000L;
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void metric() {
        UnitUtil.unit_length_Metric = true;
    }

    /** A 30-minute run of 5.25 km with a route point a minute for each {x, y} given. */
    private int storeRun(Integer heart, double... xy) {
        // Point i is stamped i minutes after START; the integer halving ignores a trailing odd
        // value.
        for (int i = 0; i < xy.length / 2; i++) {
            DBLocationApi.addLocation(context, new Location1(new Date(START + i * 60000L), xy[2 * i], xy[2 * i + 1]));
        }
        // 1800000 ms is the 30 minutes. heart may be null, which is the case with no heart data.
        // The return value is the new record's id, used as the extra the screens read.
        return (int) DBSportApi.addRunSport(context, new Date(START), new Date(START + 1800000L), 5.25f, 542, heart);
    }

    static <T extends Activity> T open(Class<T> screen, int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("KEY_REALSPORT_ID", id);
        // setup runs create, start and resume, and makes the activity visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertShared(Activity activity) {
        ImageView snapshot = activity.findViewById(R.id.snapshot_holder);
        assertEquals(View.VISIBLE, snapshot.getVisibility());
        // An opaque top-left pixel shows that the snapshot holds a drawn bitmap rather than an
        // empty one.
        assertEquals(255, Color.alpha(((BitmapDrawable) snapshot.getDrawable()).getBitmap().getPixel(0, 0)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_share).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_vift_logo).getVisibility());
        // Exactly one image must be in the share folder.
        assertEquals(1, new File(SdCardUtil.getSdCardPath("aaaa/share/")).list().length);
    }

    private GoogleMap googleRun(double... xy) {
        // A heart rate of 141 gives the record heart data.
        SportRecordActivity activity = open(SportRecordActivity.class, storeRun(141, xy));
        // Three one-second steps of the main looper let the screen's delayed steps run through to
        // the snapshot.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertShared(activity);
        // The map is hidden once the snapshot replaces it.
        assertEquals(View.GONE, activity.findViewById(R.id.map).getVisibility());
        return ((MapView) activity.findViewById(R.id.map)).getMap();
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void baiduRouteIsDrawnThenSnapshotAndSharedAndReleased() throws Exception {
        Intent intent = new Intent(context, SportRecordActivity.class)
                .putExtra("KEY_REALSPORT_ID", storeRun(141, 116.30, 39.90, 116.31, 39.91, 116.32, 39.92));
        // Only create runs here, so the route is drawn before the screen starts.
        ActivityController<SportRecordActivity> controller = Robolectric.buildActivity(SportRecordActivity.class, intent).create();
        SportRecordActivity activity = controller.get();
        BaiduMap map = ((com.baidu.mapapi.map.MapView) activity.findViewById(R.id.baiduMap)).getMap();
        // Three overlays are expected: a start marker, an end marker and the polyline.
        TestData.await(() -> map.getOverlays().size() == 3);
        // The map loads while the screen still waits after drawing.
        Thread.sleep(1000);
        controller.start().resume().visible();
        // Polls up to 200 × 50 ms, ten seconds in all, idling the main looper each time until the
        // snapshot is shown.
        for (int i = 0; i < 200 && activity.findViewById(R.id.snapshot_holder).getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The markers sit on the first and last points and the line passes all three. The map's
        // centre latitude, 39.91, lies midway between 39.90 and 39.92.
        assertEquals(116.30, ((Marker) map.getOverlays().get(0)).position.longitude, 1e-9);
        assertEquals(116.32, ((Marker) map.getOverlays().get(1)).position.longitude, 1e-9);
        assertEquals(3, ((Polyline) map.getOverlays().get(2)).points.size());
        assertEquals(39.91, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(View.GONE, activity.findViewById(R.id.baiduMap).getVisibility());
        // Four more seconds of looper time pass before the share views are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertShared(activity);
        controller.pause().stop().destroy();
        // Destroying the screen clears every overlay from the map.
        assertTrue(map.getOverlays().isEmpty());
    }

    @Test
    public void googleRouteFramesEveryPointAndShowsTheRun() {
        // The points are out of order (39.95 comes before 39.93), so the bounds must come from all
        // points, not just the ends.
        GoogleMap map = googleRun(116.30, 39.90, 116.35, 39.95, 116.32, 39.93, 116.33, 39.94);
        assertEquals(4, map.getPolylines().get(0).getPoints().size());
        for (LatLng point : map.getPolylines().get(0).getPoints()) {
            assertTrue(map.getCamera().bounds.contains(point));
        }
        // The south-west corner takes the smallest latitude, 39.90.
        assertEquals(39.90, map.getCamera().bounds.southwest.latitude, 1e-9);
    }

    @Test
    public void twoPointRouteIsFramedToo() {
        GoogleMap map = googleRun(116.30, 39.90, 116.35, 39.95);
        assertEquals(2, map.getPolylines().get(0).getPoints().size());
        // With two points, the north-east corner takes the larger longitude, 116.35.
        assertEquals(116.35, map.getCamera().bounds.northeast.longitude, 1e-9);
    }

    @Test
    public void statsOfARunInImperialUnitsWithoutHeartData() {
        UnitUtil.unit_length_Metric = false;
        SportRecordActivity activity = open(SportRecordActivity.class, storeRun(null, 116.3, 39.9));
        assertEquals("--", text(activity, R.id.tv_heart));
        assertEquals("Distance(mi)", text(activity, R.id.tv_km));
        // 5.25 km × 0.621371 = 3.262 miles, which two decimals show as 3.26. 1800 seconds give 0
        // hours, 30 minutes and 0 seconds.
        assertEquals("3.26", text(activity, R.id.tv_dis));
        assertEquals("00:30:00", text(activity, R.id.tv_time_length));
        assertEquals("5'42\"", text(activity, R.id.tv_pace));
    }

    @Test
    public void runWithoutHeartScreenGoesBackAndShowsTheUnit() {
        UnitUtil.unit_length_Metric = false;
        // With no points given, the run has no route.
        SportRecordNoHeartActivity activity = open(SportRecordNoHeartActivity.class, storeRun(null));
        assertEquals("Distance(mi)", text(activity, R.id.tv_km));
        activity.findViewById(R.id.ib_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
