// Stand-in for the Baidu map SDK (a renderer, not served by any registry): records what the app draws so it can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class PolylineOptions extends OverlayOptions {

    private List<LatLng> points;
    private int color;

    public PolylineOptions width(int width) {
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions points(List<LatLng> points) {
        this.points = points;
        return this;
    }

    @Override
    Overlay createOverlay() {
        return new Polyline(points, color);
    }
}
