package com.lorroren.tiancai;

import android.view.View;

import com.amap.api.maps.model.Marker;
import com.lorroren.tiancai.cache.CacheInitializer;
import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.GroupListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.Utils;

import java.util.List;

/**
 * Runs after the group cache is refreshed and redraws the home screen from it.
 */
class MainActivity$12
    implements CacheInitializer.InitialListener<String>
{

    final MainActivity mainActivity;

    MainActivity$12(final MainActivity mainActivity)
    {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onInitialFailed(final String msg)
    {
        mainActivity.hideProgressPopup();
    }

    @Override
    public void onInitialSucceed(String gargs)
    {
        // 获取所有群，缓存成功后才刷新界面
        mainActivity.hideProgressPopup();

        List<GroupListItem> groupList = FileCache.getCacheGroupList();
        // With no groups, hide the rescue toggle and avatar list, and take every marker off the
        // map.
        if(groupList.size() == 0)
        {
            mainActivity.rescueToggle.setVisibility(View.GONE);
            mainActivity.setTitle(R.string.add_group);
            mainActivity.avatarList.setVisibility(View.GONE);
            for (final Marker marker : MainActivity.markerList)
            {
                if (marker.isInfoWindowShown())
                    marker.hideInfoWindow();
                marker.remove();
                marker.destroy();
            }
            // Cleared after the loop, because removing inside the for-each would throw
            // ConcurrentModificationException.
            MainActivity.markerList.clear();
        }
        else
        {
            // 刷新界面上的群名和目的地名
            mainActivity.refreshCurrentGroup();
            // 刷新组中目标位置信息
            mainActivity.refreshTargetMarker();
            // 刷新home成员列表
            mainActivity.refreshAvatarList(MainActivity.currentGroup.getId());

            boolean isAnyEmer = Utils.isAnyGroupEmer();
            mainActivity.refreshRescueIcon(isAnyEmer);
            mainActivity.refreshUnreadMessages();
            // guardian
            if(MainActivity.currentGroup.getCGuardianId() != null)
            {
                // Visible only to the group's guardian. With a null guardian id, the toggle keeps
                // its current state.
                if(MainActivity.currentGroup.getCGuardianId().equals(TopBannerActivity.getMyInfo().getId()))
                    mainActivity.rescueToggle.setVisibility(View.VISIBLE);
                else
                    mainActivity.rescueToggle.setVisibility(View.GONE);
            }
        }
    }
}
