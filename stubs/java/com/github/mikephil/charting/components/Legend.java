/* Stand-in for MPAndroidChart 3.0 (not served by any registry here): only the members this app calls. */
package com.github.mikephil.charting.components;

/** When enabled, a coloured form and the label of each data set are drawn under the chart. */
public class Legend extends ComponentBase {
}
