/*
 * Shown after a crash: reads the crash stack trace from the launching Intent and posts it to the
 * crash-log endpoint with device details, while a one-second timer sends the user on to
 * StartActivity. The timer and the request start together, so the redirect does not wait for the
 * upload, and both response listeners ignore the outcome.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomErrorActivity extends TopBannerActivity {

    /**
     * Returns null when the Intent has no extra under this key.
     */
    public static String getStackTraceFromIntent(Intent intent) {
        return intent.getStringExtra("cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs.
        super.setContentView(R.layout.act_start);
        super.onCreate(savedInstanceState);

        //再跳转到启动页
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Intent intent = new Intent(context, StartActivity.class);
                startActivity(intent);
            }
        }, 1000);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The screen size is sent as height*width, for example "1920*1080" on a 1080 by 1920
        // portrait screen.
        int mHeight = dm.heightPixels;
        int mWidth = dm.widthPixels;

        Date date = new Date();
        // Crash time uses the device's local time zone, for example "2000-01-31 13:05:09".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        executeRequest("appLog/sendCrashLog.action", new ApiParams().with("deviceType", 1)
                        .with("deviceHvga", mHeight + "*" + mWidth)
                        .with("deviceInfo", Utils.getDeviceModelName()).with("deviceSysInfo", Build.VERSION.SDK_INT)
                        .with("crashDate", sdf.format(date)).with("crashInfo", getStackTraceFromIntent(getIntent())),
                0, new Response.Listener<APIResult>() {
                    @Override
                    public void onResponse(APIResult result) {
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError arg0) {
                    }
                });


    }
}
