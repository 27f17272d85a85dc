// Stand-in for MPAndroidChart's com.github.mikephil.charting.utils.Utils (the library is not
// served): the dp-to-pixel conversion the axis uses.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public abstract class Utils {

    public static float convertDpToPixel(float dp) {
        // Uses the system display density at once, with no need for the library's Utils.init call.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
