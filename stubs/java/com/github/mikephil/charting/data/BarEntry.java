/* Stand-in for MPAndroidChart 3.0 (not served by any registry here): only the members this app calls. */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
