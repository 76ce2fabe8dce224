// Stands in for ParallaxBackLayout (com.github.anzewei.parallaxbacklayout) ParallaxHelper: turns
// off the swipe-back gesture for an activity. Nothing here adds that gesture to any activity, so
// there is nothing to turn off.
package com.github.anzewei.parallaxbacklayout;

import android.app.Activity;

public class ParallaxHelper {
    public static void disableParallaxBack(Activity activity) {
    }
}
