/* Stand-in for MPAndroidChart 3.0 (not served by any registry here): only the members this app calls. */
package com.github.mikephil.charting.components;

/** The horizontal axis; its labels are drawn under the chart area. */
public class XAxis extends AxisBase {
}
