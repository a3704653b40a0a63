package com.zalvotia.kidbook.tools;

import android.app.Activity;
import android.content.Intent;

/** Placeholder of the phone's parts and the outside apps for AppSession (the real class comes with issue 7 §5). */
public final class Phone {
    public Phone() {}

    public void install() throws Exception {}

    public boolean command(String[] cmd, Activity current) throws Exception {
        return false;
    }

    public void outside(Activity from, Intent intent, int requestCode) {}

    public void tick(Activity current) throws Exception {}
}
