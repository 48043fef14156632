// Stand-in for the Baidu map SDK (a renderer, not served by any registry): records what the app draws so it can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {
    public final List<LatLng> points;
    public final int color;

    Polyline(List<LatLng> points, int color) {
        this.points = points;
        this.color = color;
    }
}
