// Stand-in for the Baidu Map SDK (a map renderer, not served): what an overlay is made from.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
	abstract Overlay createOverlay();
}
