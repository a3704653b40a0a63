/*
 * Opens a web page with the account token in its query string and handles two page callbacks by
 * opening a common web screen on the same host. The callback data is the path, and each callback
 * gets its own Bridge flags.
 */
package com.zalvotia.kidbook.activity2;

import android.content.Context;

import com.pelmebex.lib.debug.Debug;
import com.zalvotia.kidbook.R;
import com.zalvotia.kidbook.bean.Bridge;
import com.zalvotia.kidbook.common.MainApp;
import com.zalvotia.kidbook.common.WebBaseActivity;

public class TeamActivity extends WebBaseActivity {

    @Override
    protected int bindLayout() {
        return R.layout.activity_team;
    }

    @Override
    protected void initData(Context context) {

    }

    @Override
    protected String loadUrl() {
       return "http://203.0.113.10/template/html/LegionsOfthinking/LegionsOfthinking.html?token="+MainApp.getInfo4Account("token");
    }

    @Override
    protected boolean doWebCallback(String functionName, String callbackData) {
        Debug.D(getClass(), "doWebCallback : " + functionName + "  json:" + callbackData);
        // The base class handles callbacks first. If it handled one, this method returns false and
        // does no routing.
        if (super.doWebCallback(functionName, callbackData)) return false;
        switch (functionName) {
            // callbackData is appended to the host as a path. Unknown function names return false.
            case "tobkCircleInner":
                Bridge bridge =new Bridge(true,false,false,false,true);
                MainApp.instances.toCommonWeb(mContext,"http://203.0.113.10/"+callbackData,bridge,"");
                return true;
                case "toExpression":
            Bridge bridge2 =new Bridge(false,true,false,true,false);
            MainApp.instances.toCommonWeb(mContext,"http://203.0.113.10/"+callbackData,bridge2,"");
            return  true;
        }
        return false;
    }
}
