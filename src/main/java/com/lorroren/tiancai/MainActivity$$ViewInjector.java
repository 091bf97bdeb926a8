package com.lorroren.tiancai;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.capricorn.ArcRayMenu;

import it.sephiroth.android.library.widget.HListView;

public class MainActivity$$ViewInjector
{
    /**
     * Binds each view field by resource id. findRequiredView fails with the quoted field name if a
     * view is missing, so the layout must hold all ten ids.
     */
    public static void inject(ButterKnife.Finder finder, final com.lorroren.tiancai.MainActivity target, Object source)
    {
        target.leftButton2 = ((ImageView) finder.findRequiredView(source, R.id.img_drawer, "field 'img_drawer'"));
        target.avatarList = ((HListView) finder.findRequiredView(source, R.id.hListView, "field 'hListView'"));
        target.mapView = ((MapView) finder.findRequiredView(source, R.id.mMapView, "field 'mMapView'"));
        target.messageIcon = ((ImageView) finder.findRequiredView(source, R.id.img_hx, "field 'imgHx'"));
        target.titleText3 = ((TextView) finder.findRequiredView(source, R.id.txtTitle, "field 'txtTitle'"));
        target.triangleIcon = ((ImageView) finder.findRequiredView(source, R.id.imgTriangle, "field 'imgTriangle'"));
        target.rayMenu = ((ArcRayMenu) finder.findRequiredView(source, R.id.arcRayMenu, "field 'arcRayMenu'"));
        target.rightIcon = ((ImageView) finder.findRequiredView(source, R.id.bgMenu, "field 'bgMenu'"));
        target.rescueToggle = ((ToggleButton) finder.findRequiredView(source, R.id.tbEmergency, "field 'tbEmergency'"));
        target.bottomBar = ((RelativeLayout) finder.findRequiredView(source, R.id.rlTopBanner, "field 'rlTopBanner'"));
    }

    /**
     * Clears every field that inject sets, so the activity keeps no view references afterwards.
     * Keep this list in step with inject.
     */
    public static void reset(com.lorroren.tiancai.MainActivity target)
    {
        target.leftButton2 = null;
        target.avatarList = null;
        target.mapView = null;
        target.messageIcon = null;
        target.titleText3 = null;
        target.triangleIcon = null;
        target.rayMenu = null;
        target.rightIcon = null;
        target.rescueToggle = null;
        target.bottomBar = null;
    }
}
