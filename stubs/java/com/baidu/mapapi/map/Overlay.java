// Stand-in for the Baidu Map SDK's Overlay (not served): something BaiduMap.addOverlay put on the map.
package com.baidu.mapapi.map;

public abstract class Overlay {
}
