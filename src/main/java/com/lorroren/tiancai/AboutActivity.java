package com.lorroren.tiancai;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.PushUtils;

public class AboutActivity extends TopBannerActivity {


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
			// Tapping the version text toasts the version name, push bind id and channel.
			case R.id.txt_app_version:
				try {
					String pkName = this.getPackageName();
					String versionName = this.getPackageManager().getPackageInfo(pkName, 0).versionName;

					String baiduId = PushUtils.getBaidu_BindUserId(this.getApplicationContext());
					String channel  = PushUtils.getMetaValue(this, "UMENG_CHANNEL");

					SafeCloudApp.toast("ver:" + versionName + "\nbaiduId:" + baiduId + "\nchannel:" + channel);
				}catch(PackageManager.NameNotFoundException e){
					String baiduId = PushUtils.getBaidu_BindUserId(this.getApplicationContext());
					String channel  = PushUtils.getMetaValue(this, "UMENG_CHANNEL");
					SafeCloudApp.toast("baiduId:" + baiduId + "\nchannel:" + channel);
				}
				break;
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
		setActivityView(R.layout.activity_about, R.string.title_about);
		super.onCreate(savedInstanceState);

		showLeftButton();
		setLeftButtonImage(R.drawable.ic_back);
		setLeftClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		WebView webView = (WebView) findViewById(R.id.webview);
		// Loads the bundled about page from the app's assets.
		webView.loadUrl("file:///android_asset/about/index.html");

	}

}
