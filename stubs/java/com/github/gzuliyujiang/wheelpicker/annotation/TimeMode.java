// Stand-in for AndroidPicker's TimeMode: the time wheels a TimeWheelLayout shows.
package com.github.gzuliyujiang.wheelpicker.annotation;

public @interface TimeMode {
    int HOUR_24_NO_SECOND = 0;
}
