/*
 * A plain Activity subclass with no members of its own.
 */
package com.zalvotia.kidbook.common;

import android.app.Activity;

public class WebActivityNormal extends Activity {
}
