/*
 * Shows the product list fetched from the server. onCreate sets the layout and title, injects the
 * views, then wires the back button, adapter and item clicks. onResume requests the list again
 * each time the activity comes to the foreground and refills the products list. Tapping an item
 * opens the device list or an external link, depending on the item's type.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.ProductListAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.ProductListItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;

import java.util.ArrayList;
import java.util.List;

public class ProductListActivity extends TopBannerActivity {
	ListView productListView;
	ImageView emptyImage;
	ProductListAdapter adapter;
	
	/**
	 * This list is cleared and refilled rather than reassigned, so the object passed to the
	 * adapter's constructor is the one that gets updated.
	 */
	List<ProductListItem> products = new ArrayList<ProductListItem>();
	 
	/**
	 * Needs the injected productListView. Makes the banner's left button close the activity, then
	 * attaches the adapter and the item click handling.
	 */
	private void showEmergencyPopup() {
    	showLeftButton();
    	setLeftButtonImage(R.drawable.left_arrow);
    	setLeftClick(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			} 			
    	});
    	setTitltClick();
    	adapter=new ProductListAdapter(this, products);
		productListView.setAdapter(adapter);
		// A height of zero draws no divider between rows.
		productListView.setDividerHeight(0);
		itemListener();
	}
	
	private void itemListener() {
		productListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				if(arg0.getAdapter().getItem(position) !=null){
					ProductListItem item=(ProductListItem) arg0.getAdapter().getItem(position);
					// Type 1 opens the device list. Type 2 opens the item's outer URL with
					// ACTION_VIEW, so an external app shows it, but only when the URL is not
					// empty. Any other type does nothing.
					if(item.getIOptType()==1){
						Intent intent=new Intent(activity,MyDeviceListActivity.class);
						startActivity(intent);
					} else if (item.getIOptType()==2){
						if (!TextUtils.isEmpty(item.getCOutUrl())) {
							Intent intent=new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(item.getCOutUrl()));
							startActivity(intent);
						}
					}
				}
			}
			 
		});
		
	}
	 
    @Override
    public void onClick(View v) {
    	super.onClick(v); 
    	// A click on tiltleLeft scrolls the list back to its first row; other ids only reach the
    	// super call.
    	switch(v.getId()){
    	case R.id.tiltleLeft:
    		productListView.smoothScrollToPosition(0);
    		break;
    	} 
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the layout and title are given before the base class's
		// own creation step.
		setActivityView(R.layout.product_list_main,R.string.title_product_list);
		super.onCreate(savedInstanceState);
		initView();
		
	}
	 
	private void initView() {
		// Must come before showEmergencyPopup, which dereferences productListView and would throw
		// while it is still null.
		ButterKnife.inject(this);
		showEmergencyPopup();
	}
 
 
	@Override
	protected void onResume() {
		super.onResume();		
		showProgressPopup();
		ApiParams params = new ApiParams(); 
		
		// The request is sent on every resume, so returning from the device list or a browser
		// reloads the products.
		executeRequest("product/productList.action", params, 2, new Response.Listener<APIResult>() {
 			@Override
			public void onResponse(APIResult result) { 
 				hideProgressPopup();
 				// A null result is shown as a busy message.
 				if (result == null) {
					showInfoPopup(getString(R.string.system_busy), null);
				} else if (result.state == 0 || result.state == 2) {
					SafeCloudApp.toast(result.message);
					List<ProductListItem> plist = JSONArray.parseArray(result.result, ProductListItem.class);
					if(plist.size() == 0){
						emptyImage.setVisibility(View.VISIBLE);
						products.clear();
						adapter.notifyDataSetInvalidated();
					}else{
						emptyImage.setVisibility(View.GONE);
						products.clear();
						for (ProductListItem item : plist) {
	 						products.add(item);
	 					} 
						adapter.notifyDataSetInvalidated();
					}
					   
				} else if (result.state == 1) {
					// A state 1 failure is shown only for a request made after the last login.
					// Code 100 shows a timeout message, then after 2000 ms clears the login info,
					// opens LoginActivity and finishes this activity.
					if (lastRequestTime > getMyLoginTime()) {
						if (result.code == 100) {
							showInfoPopup(getString(R.string.login_time_out), null);
							new Handler().postDelayed(new Runnable() {
								public void run() {
									MainActivity.clearLoginInfo();
									Intent intent = new Intent(getApplication(),LoginActivity.class);
									startActivity(intent);
									finish();
								} 
							}, 2000);
						} else {
							showInfoPopup(result.message, null);
						}
					}
				}else {
					showInfoPopup(getString(R.string.system_busy), null);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On a network or transport error the progress popup is hidden, the error is
				// logged and a no-network toast is shown.
				hideProgressPopup();
				L.handleException(error);
				SafeCloudApp.toast(R.string.nonet);
			}
		});
		 
	}
}
