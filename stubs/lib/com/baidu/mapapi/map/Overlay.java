// Stand-in for the Baidu map SDK (a renderer, not served by any registry): records what the app draws so it can be read back.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
