// Stand-in for the Baidu Map SDK (a map renderer, not served): a point of interest of the map's own;
// no tiles are drawn here, so none is ever tapped.
package com.baidu.mapapi.map;

public class MapPoi {
}
