// Stand-in for MPAndroidChart's com.github.mikephil.charting.components.Description (the library
// is not served): holds whether the chart's description label is shown.
package com.github.mikephil.charting.components;

public class Description {

    private boolean mEnabled = true;

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public boolean isEnabled() {
        return mEnabled;
    }
}
