/* Stand-in for MPAndroidChart 3.0 (not served by any registry here): only the members this app calls. */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The data sets of one chart, with the x/y extent over all their entries. */
public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets;

    @SafeVarargs
    public ChartData(T... dataSets) {
        this.dataSets = new ArrayList<>(Arrays.asList(dataSets));
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) {
            count += set.getEntryCount();
        }
        return count;
    }

    /** Returns {xMin, xMax, yMin, yMax}, or null when there are no entries. */
    public float[] getExtent() {
        float[] extent = null;
        for (T set : dataSets) {
            for (Entry e : set.getValues()) {
                if (extent == null) {
                    extent = new float[]{e.getX(), e.getX(), e.getY(), e.getY()};
                } else {
                    extent[0] = Math.min(extent[0], e.getX());
                    extent[1] = Math.max(extent[1], e.getX());
                    extent[2] = Math.min(extent[2], e.getY());
                    extent[3] = Math.max(extent[3], e.getY());
                }
            }
        }
        return extent;
    }
}
