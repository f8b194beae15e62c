// Stand-in for the immersion bar library, names as called: a transparent status bar.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;

public class h {
    private final Activity activity;

    private h(Activity activity) {
        this.activity = activity;
    }

    public static h X2(Activity activity) {
        return new h(activity);
    }

    public void O0() {
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
}
