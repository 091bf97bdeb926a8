/*
 * A raw HashMap of request fields, seeded with the user's ak and id when a login exists, plus app
 * id, key and version, and extended by chained with() calls.
 */
package com.lorroren.tiancai.http;

import com.lorroren.tiancai.SafeCloudApp;

import java.util.HashMap;

public class ApiParams extends HashMap {
	
	public ApiParams()
    {
        if (SafeCloudApp.getMyLoginInfo() != null)
        {
            put("ak", SafeCloudApp.getMyLoginInfo().getCAk());
            put("userIdForCache", SafeCloudApp.getMyLoginInfo().getId());
        }
        
        put("appId", "YOUR_APP_ID");
        put("appKey", "YOUR_APP_KEY");
        put("ver", "3.1.1");
    }
    
    public ApiParams with(String key, String val)
    {
        put(key, val);
        return this;
    }
    
    /**
     * Numbers become text by concatenation, e.g. 3 gives "3" and 2.5 gives "2.5".
     */
    public ApiParams with(String key, int val) {
        put(key, val + "");
        return this;
    }
    
    public ApiParams with(String key, double val) {
        put(key, val + "");
        return this;
    }
}
