package com.lorroren.tiancai;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorroren.tiancai.cache.FileCache;
import com.lorroren.tiancai.model.CacheUserInfo;
import com.lorroren.tiancai.ui.TopBannerActivity;

/**
 * A device's sleep, blood oxygen or heart rate chart (extra titleRes names which; extra cFriendId
 * the device). No health data endpoint exists, so it shows the device's name and "no data yet".
 */
public class HealthChartActivity extends TopBannerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_health_chart, getIntent().getIntExtra("titleRes", R.string.sleep_chart));
		super.onCreate(savedInstanceState);
		showLeftButton();
		setLeftButtonImage(R.drawable.topbanner_back_white);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		CacheUserInfo device = FileCache.getCacheUserInfo(getIntent().getStringExtra("cFriendId"));
		if (device != null) {
			((TextView) findViewById(R.id.txt_health_device)).setText(
					TextUtils.isEmpty(device.getFriendNickname()) ? device.getCName() : device.getFriendNickname());
		}
	}
}
