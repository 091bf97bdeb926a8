/*
 * Cache callback that hides the progress popup and then shows the received CacheUserInfo on the
 * detail screen, reaching the activity through DeviceDetailActivity$2.
 */
package com.lorroren.tiancai;

import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.CacheUserInfo;

class DeviceDetailActivity$2$1 implements FileCache.UserInfoListener<CacheUserInfo> {
    final DeviceDetailActivity$2 owner;

    DeviceDetailActivity$2$1(DeviceDetailActivity$2 outer) {
        this.owner = outer;
    }

    @Override
    public void onResponse(CacheUserInfo cacheUserInfo) {
        this.owner.activity.hideProgressPopup();
        this.owner.activity.showUserInfo(cacheUserInfo);
    }
}
