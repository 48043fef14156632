// Stand-in for the Baidu map SDK (a renderer, not served by any registry): records what the app draws so it can be read back.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    public final LatLng position;
    public final BitmapDescriptor icon;

    Marker(LatLng position, BitmapDescriptor icon) {
        this.position = position;
        this.icon = icon;
    }
}
