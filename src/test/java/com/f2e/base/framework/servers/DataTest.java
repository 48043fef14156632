/*
 * Checks the local database APIs and their sync with a test cloud, which is started before and
 * stopped after each test. Times come from at, built in the default time zone with seconds
 * cleared, so day boundaries line up with the calendar days the assertions expect. Local tests
 * cover daily step sums, location spans, the login user, the hands-up string and the firmware
 * check. Network tests upload and download settings, steps and history, and check how a server
 * error arrives.
 */
package com.f2e.base.framework.servers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.f2e.base.framework.TestData;
import com.f2e.base.framework.models.database.entity.BtDev;
import com.f2e.base.framework.models.database.entity.Location1;
import com.f2e.base.framework.models.database.entity.Other;
import com.f2e.base.framework.models.database.entity.SportReal;
import com.f2e.base.framework.models.database.servers.LoginInfoServer;
import com.f2e.base.framework.models.newwork.NetWorkApi1;
import com.f2e.base.framework.models.newwork.request.Common;

import host.CloudServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        cloud = TestData.cloud(context);
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    private static long at(int day, int hour, int minute) {
        // Clearing first zeroes the seconds and milliseconds that getInstance would otherwise
        // carry over from the current time.
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2026, Calendar.DECEMBER, day, hour, minute);
        return c.getTimeInMillis();
    }

    @Test
    public void stepsOfADayStopAtMidnightOnBothSides() {
        DBSportApi.saveSteps(context, at(9, 23, 30), 100, false);
        DBSportApi.saveSteps(context, at(10, 0, 0), 20, false);
        DBSportApi.saveSteps(context, at(10, 23, 30), 300, false);
        DBSportApi.saveSteps(context, at(11, 0, 0), 4000, false);
        // Only the day's own records count: 20 at midnight plus 300 at 23:30 give 320, while 23:30
        // the day before and midnight the day after are left out. A day with no records gives 0.
        assertEquals(320, DBSportApi.getStepOfDay(context, new Date(at(10, 12, 0))));
        assertEquals(0, DBSportApi.getStepOfDay(context, new Date(at(12, 12, 0))));
    }

    @Test
    public void routePointsAreThoseOfTheSpanInTimeOrder() {
        DBLocationApi.addLocation(context, new Location1(new Date(at(1, 8, 20)), 3, 3));
        DBLocationApi.addLocation(context, new Location1(new Date(at(1, 8, 0)), 1, 1));
        DBLocationApi.addLocation(context, new Location1(new Date(at(1, 7, 59)), 0, 0));
        DBLocationApi.addLocation(context, new Location1(new Date(at(1, 8, 10)), 2, 2));
        DBLocationApi.addLocation(context, new Location1(new Date(at(1, 8, 21)), 4, 4));
        // Both ends are inclusive. The points at 8:00, 8:10 and 8:20 come back in time order
        // though they were stored out of order, while 7:59 and 8:21 fall outside, so x runs 1, 2,
        // 3.
        List<Location1> points = DBLocationApi.getLocations(context, new Date(at(1, 8, 0)), new Date(at(1, 8, 20)));
        assertEquals(3, points.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, points.get(i).getX(), 0);
        }
    }

    @Test
    public void loginUserAndItsEmptyProfileFlag() {
        // There is no user before login, so the result is null. The third loginUser argument is
        // the empty-profile flag read back below.
        assertNull(DBUserApi.getLoginUser(context));
        TestData.loginUser(context, 8, true);
        assertEquals(8, DBUserApi.getLoginUser(context).getId());
        assertTrue(DBUserApi.getLoginUser(context).getIsEmpty());
    }

    @Test
    public void handsUpStringIsTheLastOneStored() {
        assertNull(DBUserApi.getHandupString(context));
        // A second store of the same type replaces the first.
        DBUserApi.setOtherInfo(context, Other.Type.handsUp, "8,0800,2400");
        DBUserApi.setOtherInfo(context, Other.Type.handsUp, "0,0800,2400");
        assertEquals("0,0800,2400", DBUserApi.getHandupString(context));
    }

    @Test
    public void updateIsOfferedOnlyForAnOlderFirmware() {
        // The V prefix is expected to be accepted. Neither 1.2.0 nor 1.10.0 gets an update, though
        // 1.10.0 sorts below 1.2.0 when compared as text.
        assertTrue(DBDeviceApi.checkUpdate(context, new BtDev("A", "band", "V1.1.9", 50, true)));
        assertFalse(DBDeviceApi.checkUpdate(context, new BtDev("A", "band", "1.2.0", 50, true)));
        assertFalse(DBDeviceApi.checkUpdate(context, new BtDev("A", "band", "1.10.0", 50, true)));
    }

    @Test
    public void settingsGoUpAndComeBack() throws Exception {
        TestData.loginUser(context, 8, false);
        DBUserApi.setOtherInfo(context, Other.Type.sportAim, "12000");
        DBUserApi.setOtherInfo(context, Other.Type.handsUp, "7,0930,2200");
        // Upload and download both use user 8, the user logged in above, so the download returns
        // what was just uploaded.
        ModelSettingManager.uploadSettings(context).toBlocking().single();
        JSONObject back = new JSONObject(NetWorkApi1.downloadSetting(context, new Common(8)).toBlocking().single());
        assertEquals("12000", back.getString("sportAim"));
        assertEquals("7,0930,2200", back.getString("handsUp"));
    }

    @Test
    public void localStepsAreUploadedOnce() {
        DBSportApi.saveSteps(context, at(10, 9, 0), 250, false);
        // A record saved with true counts as already uploaded and is not sent, so the cloud holds
        // only the 250-step record.
        DBSportApi.saveSteps(context, at(10, 8, 0), 90, true);
        NetWorkApi1.uploadLocalData(context, new Common(8)).toBlocking().single();
        assertEquals(Integer.valueOf(250), cloud.steps(8).get(at(10, 9, 0)));
        assertEquals(1, cloud.steps(8).size());
        // After the upload, no record is left waiting to be uploaded.
        assertTrue(DBSportApi.getStepsNotUploaded(context).isEmpty());
    }

    @Test
    public void historyDownloadStoresRunsAndPointsAndEndsTheFirstLogin() {
        assertTrue(new LoginInfoServer(context).isFirstLogin());
        // User 7's history on the test cloud supplies the run, its route points and the day's
        // steps checked below.
        NetWorkApi1.downloadHistory(context, new Common(7)).toBlocking().single();
        assertFalse(new LoginInfoServer(context).isFirstLogin());
        SportReal run = DBSportApi.getRunSports(context).get(0);
        assertEquals(542, run.getPace());
        assertEquals(Integer.valueOf(141), run.getAvgHeart());
        assertEquals(4, DBLocationApi.getLocations(context, run.getStartTime(), run.getEndTime()).size());
        assertEquals(1200, DBSportApi.getStepOfDay(context, run.getStartTime()));
    }

    @Test
    public void aServerErrorReachesTheObservable() {
        try {
            // User 99 has no settings on the test cloud, which answers HTTP 404; the blocking call
            // rethrows the error as a RuntimeException.
            NetWorkApi1.downloadSetting(context, new Common(99)).toBlocking().single();
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("HTTP 404"));
        }
        // A failed request leaves the first-login flag set.
        assertTrue(new LoginInfoServer(context).isFirstLogin());
    }
}
