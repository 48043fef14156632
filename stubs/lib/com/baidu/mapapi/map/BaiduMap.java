// Stand-in for the Baidu map SDK (a renderer, not served by any registry): records what the app draws so it can be read back.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records what is drawn; callbacks come on the main thread, a snapshot is a bitmap the size of the view in one plain
 * colour that stands for the map.
 */
public class BaiduMap {

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    private static final int MAP_COLOR = 0xFFB8D8A8;

    private final MapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private volatile MyLocationData myLocationData;
    private volatile boolean myLocationEnabled;
    private volatile MapStatus mapStatus;
    private volatile OnMapLoadedCallback loadedCallback;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMyLocationData(MyLocationData data) {
        myLocationData = data;
    }

    public MyLocationData getLocationData() {
        return myLocationData;
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        mapStatus = update.status;
    }

    public MapStatus getMapStatus() {
        return mapStatus;
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlays.add(overlay);
        return overlay;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /** The map has loaded: only a callback set by then hears of it. */
    void loaded() {
        OnMapLoadedCallback callback = loadedCallback;
        if (callback != null) {
            callback.onMapLoaded();
        }
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        loadedCallback = callback;
    }

    public void snapshot(SnapshotReadyCallback callback) {
        mainHandler.post(() -> {
            Bitmap snapshot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
            snapshot.eraseColor(MAP_COLOR);
            callback.onSnapshotReady(snapshot);
        });
    }
}
