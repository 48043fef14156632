// Stand-in for the Google Maps SDK (a renderer, not served by any registry): records what the app draws so it can be read back.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
