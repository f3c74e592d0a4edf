// Stand-in for ZLoading's ZLoadingBuilder: the loading view's settings.
package com.zyao89.view.zloading;

public class ZLoadingBuilder {
    public double mDurationTimePercent = 1.0;  // the stand-in view does not animate
}
