/*
 * Shows one finished run: the record is loaded by the id passed in the intent, its track points
 * are fetched for the run's start-to-end window, and the text views are filled from them. The
 * route is drawn on one of two maps, picked by locale. Once that map reports it has loaded, a
 * bitmap snapshot replaces the live map in snapshotHolder. After a delay, getCutScreen captures
 * the rl_share area to an image path and slides the share bar in. The Baidu SDK is initialized
 * first, before anything else in onCreate.
 */
package com.f2e.base.framework.lenoveUI.Sport.runrecord;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.f2e.base.framework.R;
import com.f2e.base.framework.constant.SystemContant;
import com.f2e.base.framework.lenoveUI.main.BaseActivity;
import com.f2e.base.framework.lenoveUI.setting.UnitUtil;
import com.f2e.base.framework.lenoveUI.share.CutScreen;
import com.f2e.base.framework.models.database.entity.Location1;
import com.f2e.base.framework.models.database.entity.SportReal;
import com.f2e.base.framework.servers.DBLocationApi;
import com.f2e.base.framework.servers.DBSportApi;
import com.f2e.base.framework.utils.StringFormatUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLngBounds;
import com.jakewharton.rxbinding.view.RxView;

import dolphin.tools.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SportRecordActivity extends BaseActivity implements OnMapReadyCallback {
    private TextView tv_time, tv_time_length, tv_pace, tv_distance, tv_avg_heart_rate, tv_day_tip;
    private LinearLayout rl_share, rl_vift_logo, ll_share;
    private String iconPathString;
    private List<Location1> locations;
    private GoogleMap mMap;
    private SportReal realSport;
    private String paceHis;
    private int typeHis;
    MapView bdView;
    private BaiduMap mBdMap;

    @Override
    public void setView() {
        setContentView(R.layout.activity_sport_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SDKInitializer.initialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // With no extra the id defaults to 0; typeHis defaults to -1, which initData treats like
        // any non-zero type and so computes the pace from the stored value.
        int sportID = i.getIntExtra("KEY_REALSPORT_ID", 0);
        paceHis = i.getStringExtra("pace");
        typeHis = i.getIntExtra("type", -1);
        realSport = DBSportApi.getRunSport(SportRecordActivity.this, sportID);
        locations = DBLocationApi.getLocations(SportRecordActivity.this, realSport.getStartTime(), realSport.getEndTime());

        snapshotHolder = (ImageView) findViewById(R.id.snapshot_holder);
        mMapView = (com.google.android.gms.maps.MapView) findViewById(R.id.map);
        // The Google MapView only works if the activity forwards its lifecycle to it; onResume,
        // onPause, onDestroy, onLowMemory and onSaveInstanceState below do the same.
        mMapView.onCreate(savedInstanceState);
        bdView = (MapView) findViewById(R.id.baiduMap);
        mBdMap = bdView.getMap();
         bdst = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_st);
         bden = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_en);
        // Baidu map for Simplified Chinese, Google map otherwise
        Locale curLocale = this.getResources().getConfiguration().locale;
        // Locale.equals compares language, country and variant, so only zh_CN takes the Baidu
        // branch; zh_TW or a bare zh locale gets the Google map.
        if (!curLocale.equals(Locale.SIMPLIFIED_CHINESE)) {
            mMapView.getMapAsync(this);
            // INVISIBLE rather than GONE keeps the Google view laid out at full size, so it can
            // render the route before its snapshot replaces it.
            mMapView.setVisibility(View.INVISIBLE);
            bdView.setVisibility(View.GONE);
        }else{
            baiduPoint();
        }

        initView();
        initUnit();
        initData();
        initProgress();
        initListener();
        // The handler is only read from the snapshot callbacks, which fire after the asynchronous
        // map load, well after this assignment.
        handler=new Handler();
    }
/**
 * Start and end marker icons, built in onCreate before either map path can use them.
 */
private BitmapDescriptor bdst,bden;
    Polyline mBaiPolyline;
    /**
     * Draws the route on the Baidu map on a worker thread and arranges the snapshot, then waits
     * 2.5 s.
     */
    private void baiduPoint(){
        new Thread(new Runnable(){

            @Override
            public void run() {
                Log.i("locations",locations.size()+"");
                // The Baidu route needs at least three points, while the Google path needs only
                // two; a two-point run shows a route on Google but an invisible Baidu map.
                if(null!=locations&&locations.size()>2) {

                    // The camera centres on the middle point at zoom 17 instead of fitting the
                    // whole route; with 7 points that is index 3. Y is used as latitude and X as
                    // longitude throughout.
                    Location1 locationZx =  locations.get(locations.size()/2);
                    Log.i("locationZx",locationZx.getY()+"========"+locationZx.getX());
                    MyLocationData locData = new MyLocationData.Builder()
                    .direction(100).latitude(locationZx.getY())
                    .longitude(locationZx.getX()).build();
                    mBdMap.setMyLocationData(locData);
                    mBdMap.setMyLocationEnabled(true);
                    LatLng lls = new LatLng(locationZx.getY(), locationZx.getX());
                    MapStatus.Builder builder = new MapStatus.Builder();
                    builder.target(lls).zoom(17f);
                    mBdMap.animateMapStatus(MapStatusUpdateFactory
                            .newMapStatus(builder.build()));

                    List<LatLng> myPoints=new ArrayList<>();
                    for (int i = 0; i < locations.size(); i++) {
                        Location1 lastPoint = locations.get(i);
                        myPoints.add( new LatLng(lastPoint.getY(), lastPoint.getX()));
                    }
                     // ARGB 0xAAFF0000 is red at about two-thirds opacity, 10 px wide.
                     OverlayOptions ooPolyline = new PolylineOptions().width(10).color(0xAAFF0000).points(myPoints);
                    // Start marker goes on the first point and end marker on the last; zIndex 9
                    // keeps both above the polyline.
                    OverlayOptions oost = new MarkerOptions().position(myPoints.get(0)).icon(bdst).zIndex(9).draggable(true);
                    ((MarkerOptions)oost).animateType(MarkerOptions.MarkerAnimateType.drop);
                    mBdMap.addOverlay(oost);
                    OverlayOptions ooed = new MarkerOptions().position(myPoints.get(myPoints.size()-1)).icon(bden).zIndex(9).draggable(true);
                    ((MarkerOptions) ooed).animateType(MarkerOptions.MarkerAnimateType.drop);
                    mBdMap.addOverlay(ooed);

                        // addOverlay returns the generic overlay type, so the cast is needed to
                        // keep it as a Polyline.
                        mBaiPolyline =(Polyline) bdView.getMap().addOverlay(ooPolyline);


                }else{
                    // The visibility change is posted to the UI thread because this runs on the
                    // worker thread; the snapshot is still registered afterwards, so the share
                    // flow continues even without a route.
                    runOnUiThread(() -> bdView.setVisibility(View.INVISIBLE));
                    bdView.getMap().setMyLocationEnabled(false);
                }
                // The loaded callback is registered before the wait, so a map that loads during it
                // still reports.
                takeBaiduSnapshot();
                try {
                    // Leaves time for the camera animation and overlays.
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    Handler handler;
    ImageView snapshotHolder;

    /**
     * If getMap() returns null, no callback is registered, and the snapshot and share bar never
     * appear.
     */
    private void takeBaiduSnapshot() {
        if (bdView.getMap() != null) {
            bdView.getMap().setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    bdView.getMap().snapshot(new BaiduMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap snapshot) {
                            // The bitmap takes the live map's place so that the later screen
                            // capture includes the route image; getCutScreen runs 4 s after the
                            // snapshot.
                            snapshotHolder.setImageBitmap(snapshot);
                            snapshotHolder.setVisibility(View.VISIBLE);
                            bdView.setVisibility(View.GONE);
                            handler.postDelayed(() -> {
                                getCutScreen();
                            },4000);


                        }
                    });
                }
            });
        }
    }

    /**
     * Google counterpart of takeBaiduSnapshot, with a 1 s delay before the capture.
     */
    private void takeGoogleSnapshot() {
        // mMap is only set in onMapReady, so this has an effect only after the Google map is
        // ready.
        if (mMap != null) {
            mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    mMap.snapshot(new GoogleMap.SnapshotReadyCallback() {
                        @Override
                        public void onSnapshotReady(Bitmap snapshot) {
                            snapshotHolder.setImageBitmap(snapshot);
                            snapshotHolder.setVisibility(View.VISIBLE);
                            mMapView.setVisibility(View.GONE);
                            handler.postDelayed(() -> {
                                getCutScreen();
                            },1000);



                        }
                    });
                }
            });
        }
    }

    /**
     * The capture of rl_share happens while rl_vift_logo is still visible; only afterwards is the
     * logo hidden. The share bar then slides up from 80 dp below its place over 1 s, and fillAfter
     * keeps it at the end position.
     */
    final void getCutScreen() {
        iconPathString = new CutScreen().getBitmappath(rl_share);
        rl_vift_logo.setVisibility(View.GONE);
        ll_share.setVisibility(View.VISIBLE);
        TranslateAnimation ta = new TranslateAnimation(0, 0, DensityUtil.dip2px(SportRecordActivity.this, 80), 0);
        ta.setDuration(1000);
        ta.setFillAfter(true);
        ll_share.startAnimation(ta);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        bdView.onResume();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.mMap = map;
        // Scrolling is disabled so the user cannot pan away from the framed route.
        mMap.getUiSettings().setScrollGesturesEnabled(false);
        // Drawing waits 1 s after the map is ready, which gives the view time to be laid out
        // before the camera is fitted.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // At least two points are needed for a line and a bounding box.
                if (null != locations && locations.size() > 1) {
                    List<com.google.android.gms.maps.model.LatLng> pointCoordinates = new ArrayList<>();
                    for (int i = 0; i < locations.size(); i++) {
                        Location1 lastPoint = locations.get(i);
                        pointCoordinates.add(new com.google.android.gms.maps.model.LatLng(lastPoint.getY(),
                                lastPoint.getX()));
                    }
                    // Builds the bounding box from the extreme coordinates; points (31.20, 121.45)
                    // and (31.25, 121.40) give southwest (31.20, 121.40) and northeast (31.25,
                    // 121.45).
                    Double maxLat = null, minLat = null, minLng = null, maxLng = null;
                    for (int i = 0; i < pointCoordinates.size(); i++) {
                        com.google.android.gms.maps.model.LatLng loopItem = pointCoordinates.get(i);
                        if (maxLat == null || loopItem.latitude > maxLat) {
                            maxLat = loopItem.latitude;
                        }
                        if (minLat == null || loopItem.latitude < minLat) {
                            minLat = loopItem.latitude;
                        }
                        if (minLng == null || loopItem.longitude < minLng) {
                            minLng = loopItem.longitude;
                        }
                        if (maxLng == null || loopItem.longitude > maxLng) {
                            maxLng = loopItem.longitude;
                        }
                    }
                    LatLngBounds bounds = new LatLngBounds(
                            new com.google.android.gms.maps.model.LatLng(minLat, minLng),
                            new com.google.android.gms.maps.model.LatLng(maxLat, maxLng));
                    // newLatLngBounds with 40 px padding throws if the map has no size yet; the
                    // exception is swallowed, so the camera stays put but the line is still drawn.
                    try {
                        mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 40));
                    } catch (Exception e) {
                    }
                    com.google.android.gms.maps.model.PolylineOptions rectOptions = new com.google.android.gms.maps.model.PolylineOptions();
                    rectOptions.color(Color.parseColor("#3BCA30"));
                    rectOptions.width(8);
                    for (int i = 0; i < locations.size(); i++) {
                        Location1 lastPoint = locations.get(i);
                        rectOptions.add(new com.google.android.gms.maps.model.LatLng(
                                lastPoint.getY(), lastPoint.getX()));
                    }
                    mMap.addPolyline(rectOptions);
                }
                // Runs even when no route was drawn, so the snapshot and share bar still follow.
                takeGoogleSnapshot();
            }
        }, 1000);
    }

    @Override
    protected void onPause() {
        // Map views are paused before super.onPause and destroyed before super.onDestroy, the
        // reverse of the order used when resuming.
        mMapView.onPause();
        bdView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        bdView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only the Google view receives low-memory and saved-state calls.
        mMapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    com.google.android.gms.maps.MapView mMapView;

    private void initView() {
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_time_length = (TextView) findViewById(R.id.tv_time_length);
        tv_pace = (TextView) findViewById(R.id.tv_pace);
        tv_distance = (TextView) findViewById(R.id.tv_dis);
        tv_avg_heart_rate = (TextView) findViewById(R.id.tv_heart);
        rl_vift_logo = (LinearLayout) findViewById(R.id.rl_vift_logo);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        rl_share = (LinearLayout) findViewById(R.id.rl_share);
        tv_day_tip = (TextView) findViewById(R.id.tv_day_tip);
    }

    private void initUnit() {
        // When the metric flag is off, the distance label is replaced with a fixed English text in
        // miles.
        if (!UnitUtil.unit_length_Metric) {
            TextView textView = (TextView) findViewById(R.id.tv_km);
            textView.setText("Distance(mi)");
        }
    }

    private void initData() {
        tv_distance.setText(StringFormatUtil.formatDistanceToString(this, Math.abs(realSport.getDistance())));
        // Duration is the millisecond difference divided by 1000; a run of 30 min 5 s gives
        // 1,805,000 ms, so 1805 s is formatted.
        tv_time_length.setText(StringFormatUtil.formatTimeToString2(this, Math.abs((int) ((realSport.getEndTime().getTime() - realSport.getStartTime().getTime()) / 1000))));
        // For any type other than 0, the stored pace is divided by 100; 550 becomes 5.5 before
        // formatting. For type 0, the pace string from the intent is shown as given.
        if (typeHis != 0) {
            tv_pace.setText(StringFormatUtil.formatPaceToString(this, Math.abs(((float) realSport.getPace()) / 100)));
        }else{
            tv_pace.setText(paceHis);
        }
        // A missing average heart rate shows "--" instead of a number.
        if (null != realSport.getAvgHeart()) {
            tv_avg_heart_rate.setText(Math.abs(realSport.getAvgHeart())+"");
        }else{
            tv_avg_heart_rate.setText("--");

        }
        // Shows the start date in one format, then start and end times in another, joined as "date
        // start-end".
        tv_time.setText(SystemContant.timeFormat10.format(realSport.getStartTime())+" "+SystemContant.timeFormat0.format(realSport.getStartTime())+"-"
                +SystemContant.timeFormat0.format(realSport.getEndTime()));
        tv_day_tip.setText(SystemContant.timeFormat13.format(realSport.getStartTime()));
    }

    private void initProgress() {

    }

    private void initListener() {
        // The back button only finishes the activity.
        RxView.clicks(findViewById(R.id.ib_back)).subscribe(aVoid -> finish());
        RxView.clicks(findViewById(R.id.tv_share)).subscribe(aVoid -> {

        });
    }
}
