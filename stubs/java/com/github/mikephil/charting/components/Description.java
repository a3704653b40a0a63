/* Stand-in for MPAndroidChart 3.0 (not served by any registry here): only the members this app calls. */
package com.github.mikephil.charting.components;

/** Only switched on or off by this app; no description text is set, so nothing is drawn for it. */
public class Description extends ComponentBase {
}
