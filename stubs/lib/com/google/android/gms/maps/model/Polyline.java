// Stand-in for the Google Maps SDK (a renderer, not served by any registry): records what the app draws so it can be read back.
package com.google.android.gms.maps.model;

import java.util.List;

public class Polyline {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options) {
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }
}
