package com.lorroren.tiancai;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.lorroren.tiancai.http.HomeClient;
import com.lorroren.tiancai.model.VersionResponse;
import com.lorroren.tiancai.utils.PrefsUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class MainActivity$11
    extends AsyncHttpResponseHandler
{

    final MainActivity mainActivity;

    MainActivity$11(final MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    /**
     * Failures are ignored, so the stored upgrade flag keeps its previous value.
     */
    @Override
    public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3)
    {
    }

    @Override
    public void onSuccess(int arg0, Header[] arg1, byte[] arg2)
    {
        // Decodes the body with the platform default charset.
        String json=new String(arg2);

        PackageManager manager = mainActivity.getPackageManager();
        try{
            VersionResponse response = (VersionResponse)	JSONObject.parseObject(json,VersionResponse.class);
            // A null parse result leaves the stored flag unchanged.
            if(response!=null)
            {
                if(!TextUtils.isEmpty(response.getUpgradeApp()))
                    HomeClient.setUpgradeApp(response.getUpgradeApp());


                PackageInfo info = manager.getPackageInfo(mainActivity.getPackageName(), 0);
                // Either code above the installed one counts as an upgrade. For example, installed
                // 5, compatible 4 and latest 6 sets the flag and shows the popup.
                if(response.getCompatibleVersioncode()> info.versionCode || response.getVersioncode()> info.versionCode)
                {
                    PrefsUtils.putboolean(PrefsUtils.newVersionNameKey, true);


                    mainActivity.showLeftInfoPopup(response.getDescription(), mainActivity.getString(R.string.update_immediate),new MainActivity$11$1(this, response),true);
                }
                else
                {
                    PrefsUtils.putboolean(PrefsUtils.newVersionNameKey, false);

                }
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

    }



}
