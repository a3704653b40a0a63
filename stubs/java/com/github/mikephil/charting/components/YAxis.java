/* Stand-in for MPAndroidChart 3.0 (not served by any registry here): only the members this app calls. */
package com.github.mikephil.charting.components;

/** A vertical axis; even when disabled (not drawn) its minimum still sets the value range. */
public class YAxis extends AxisBase {
}
