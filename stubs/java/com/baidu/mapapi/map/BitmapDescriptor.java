// Stand-in for the Baidu Map SDK's BitmapDescriptor (not served): holds the resource id of a marker icon.
package com.baidu.mapapi.map;

public class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** For tests: the drawable resource this icon was made from. */
    public int getResourceId() {
        return resourceId;
    }

    public void recycle() {
    }
}
