/*
 * Lets the user pick a province, city and district from three chained spinners and returns the
 * choice to the calling activity as a result. All three levels come from the same gazetteer
 * endpoint: onCreate requests the top level, and each response listener writes its parsed AddrItem
 * list and adapter back into this activity's fields. Selecting a province clears the lower
 * spinners to a placeholder and requests cities using the province id as supCode; selecting a city
 * does the same for districts. If an "Area" string of three space-separated names was passed in,
 * each level preselects its matching name, and showChoose packs the final names and ids into the
 * result intent.
 */
package com.lorroren.tiancai;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.AddrItem;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;
import com.lorroren.tiancai.utils.Size;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddrSpinActivity extends TopBannerActivity 
{
	/**
	 * Filled only by CityResponseListener, mapping each province name to the array of city names
	 * shown for it.
	 */
	Map namesByParent = new HashMap();

	/**
	 * Parsed AddrItem lists for each level; cityList and districtList go back to null whenever a
	 * parent selection changes, and the select listeners and showChoose treat null as still
	 * loading.
	 */
	List provinceList;
	List cityList;
	List districtList;
	
	/**
	 * Display names kept parallel to provinceList, index for index.
	 */
	String[] provinceNames;
	
	private LinearLayout container ;
	private Map pendingCache = new HashMap();
	Spinner provinceSpinner = null;
	Spinner citySpinner = null;
	Spinner districtSpinner = null;
	ArrayAdapter provinceAdapter= null;
	ArrayAdapter cityAdapter = null;
	ArrayAdapter districtAdapter = null;
	
	/**
	 * Reloads the province list when it receives a message whose what is 1.
	 */
	private Handler refreshHandler = new RefreshHandler(this);
	

	
	/**
	 * Built from the "cAdMc" extra split on spaces and used only when it has exactly three parts;
	 * for "A B C" the entries A, B and C are matched against province, city and district names
	 * respectively.
	 */
	String[] initialArea;
	
	// selected positions, shared by all instances
	static int provinceIndex = 0;
	static int cityIndex = 0;
	static int districtIndex = 0;
	/**
	 * Name of the province whose cities were last requested; used both to skip reselection of the
	 * same province and to drop city replies for an older province.
	 */
	String provinceName; 	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{

		// Layout and title are handed to the base class before its own onCreate runs.
		setActivityView(R.layout.activity_area_choose, R.string.title_area_choose);
		super.onCreate(savedInstanceState);
		
        Size.$().activate(this);
		Intent intent = getIntent();
		// Without extras initialArea stays null and every level defaults to its first item.
		if(intent.getExtras() != null)
			initialArea = intent.getExtras().getString("cAdMc").split(" ");
		
		showEmergencyPopup();
		
		// The province response fills provinceSpinner, which bindViews assigns just after this
		// call.
		loadProvinces();  
		
		bindViews();
	}
	
	/**
	 * Static handler holding an explicit activity reference; message 1 triggers loadProvinces and
	 * any other value is ignored.
	 */
	final static class RefreshHandler extends Handler {
		
		final AddrSpinActivity activity;
		RefreshHandler(AddrSpinActivity activity) {
			this.activity = activity;
		}
		
		@Override
	    public void handleMessage(Message msg) {
	        switch (msg.what) 
	        {
	        case 1:
	        	activity.loadProvinces();
	        	break;
	        default:
	        	break;
	        }
	        super.handleMessage(msg);
	}
	}

	/**
	 * Shows the banner's left button as a back arrow whose click closes the activity.
	 */
	private void showEmergencyPopup()
	{
		showLeftButton();
		
		setLeftButtonImage(R.drawable.back);
		setLeftClick(new CloseClickListener(this));
		
	}
	
	/**
	 * Finishes without calling setResult, so the caller receives RESULT_CANCELED.
	 */
	final static class CloseClickListener implements View.OnClickListener
	{
		final AddrSpinActivity activity;
		CloseClickListener(AddrSpinActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onClick(View v) {
			activity.finish();
		}
	}
	
	
	
	/**
	 * Looks up the three spinners and attaches the listeners that chain each level's load to the
	 * selection above it.
	 */
	private void bindViews()
	{	
		container = (LinearLayout)findViewById(R.id.locationSpins);
				
		provinceSpinner =(Spinner) findViewById(R.id.provinceSpin);
		citySpinner =(Spinner) findViewById(R.id.citySpin);
		districtSpinner =(Spinner) findViewById(R.id.districtSpin);
				
		
		provinceSpinner.setOnItemSelectedListener(new ProvinceSelectListener(this));
		citySpinner.setOnItemSelectedListener(new CitySelectListener(this));
		districtSpinner.setOnItemSelectedListener(new DistrictSelectListener(this));	      	
			
		
	}		
	
	final static class ProvinceSelectListener implements AdapterView.OnItemSelectedListener
	{
		final AddrSpinActivity activity;
		ProvinceSelectListener(AddrSpinActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long id) {
			
			// A selection event before the province list has loaded is ignored.
			if(activity.provinceList == null) return;
			
			// Only a different province name triggers a reload; a repeated event for the current
			// province keeps the existing city and district lists.
			if(!((AddrItem)activity.provinceList.get(position)).cName.equals(activity.provinceName))
			{	
				activity.provinceName=  ((AddrItem)activity.provinceList.get(position)).cName;
				// Clearing the lists makes CitySelectListener ignore the one-item placeholder and
				// makes showChoose refuse until fresh data arrives.
				activity.cityList = null;
				activity.cityAdapter = new ArrayAdapter(activity, R.layout.spin_finder_spinner_item, new String[]{"请等待"});
				activity.citySpinner.setAdapter(activity.cityAdapter);
				activity.districtList = null;
				activity.districtAdapter = new ArrayAdapter(activity, R.layout.spin_finder_spinner_item, new String[]{"请等待"});
				activity.districtSpinner.setAdapter(activity.districtAdapter);

				// provinceName was updated above before this request, so CityResponseListener can
				// compare its own parentName against it.
				activity.loadCities(((AddrItem)activity.provinceList.get(position)).id, activity.provinceName);
				provinceIndex = position;
				
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
			
		}				
	}
	
	/**
	 * Every city selection reloads districts, even when the same city is chosen again.
	 */
	final static class CitySelectListener implements AdapterView.OnItemSelectedListener
	{
		final AddrSpinActivity activity;
		CitySelectListener(AddrSpinActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// The placeholder adapter's item has no AddrItem behind it, so a null list means
			// nothing to load yet.
			if(activity.cityList == null) return;
			if(activity.cityList.get(position) == null) return;
			
			String str = ((AddrItem)activity.cityList.get(position)).cName;
				
			if(str != null)
			{				
				// Districts are cleared to the placeholder until the new response replaces the
				// adapter.
				activity.districtList = null;
				activity.districtAdapter = new ArrayAdapter(activity, R.layout.spin_finder_spinner_item, new String[]{"请等待"});
				activity.districtSpinner.setAdapter(activity.districtAdapter);				
				activity.loadDistricts(((AddrItem)activity.cityList.get(position)).id, str);
				cityIndex = position;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}

	
		
	}
	
	/**
	 * Only records the chosen position; nothing further depends on the district level.
	 */
	final static class DistrictSelectListener implements AdapterView.OnItemSelectedListener
	{
		final AddrSpinActivity activity;
		DistrictSelectListener(AddrSpinActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			districtIndex = position;
				
		}



	
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	
	}
	/**
	 * Requires all three lists to be loaded and non-empty; an empty city or district list returns
	 * silently. "Area" joins the names with spaces and "areaid" joins the ids with commas, so ids
	 * 11, 1101 and 110105 become "11,1101,110105". Positions come from the static indices set by
	 * the select listeners.
	 */
	public void showChoose(View v)
	{
		if(provinceList == null || cityList == null || districtList == null)
		{
			SafeCloudApp.toast("省市区信息尚未初始化！");
			return;
		}
		
		if(cityList.size() == 0 || districtList.size() == 0)
		{
			return;
		}
		
		Intent intent = new Intent();   
		
		intent.putExtra("Area", provinceName + " " + ((AddrItem)cityList.get(cityIndex)).cName + " " + 
				((AddrItem)districtList.get(districtIndex)).cName);
		
		intent.putExtra("areaid", ((AddrItem)provinceList.get(provinceIndex)).id + "," + 
				(cityList.size() == 0 ? "" : ((AddrItem)cityList.get(cityIndex)).id) + "," +
						(districtList.size() == 0 ? "" : ((AddrItem)districtList.get(districtIndex)).id));
			
		setResult(Activity.RESULT_OK, intent);     
		
		finish();
	}
	
	/**
	 * Carries the province name the request was made for, so a late reply can be checked against
	 * the current selection.
	 */
	final static class CityResponseListener implements Response.Listener<APIResult>
	{
		final AddrSpinActivity activity;
		final String parentName;
		CityResponseListener(AddrSpinActivity activity,String parentName) {
			this.activity = activity;
			this.parentName = parentName;
		}
		
		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override
		public void onResponse(APIResult result) {
			// A null result shows a generic API error and changes nothing.
			if(result == null)
			{
				SafeCloudApp.toast(R.string.api_error);
				return;
			}
			// states 0 and 2 deliver a list, state 1 reports an error
			switch(result.state)
			{
			case 0:
			case 2:
				if(result.result != null)
				{
					// A reply for a province that is no longer selected is dropped.
					if(!parentName.equals(activity.provinceName)) break;
					activity.cityList = JSONArray.parseArray(result.result, AddrItem.class);
					String[] names = new String[activity.cityList.size()];
					int tmpIndex = 0;
					// Builds the name array and picks the index of the city equal to
					// initialArea[1]; a later match overwrites an earlier one, and with no match
					// the index stays 0. For names C1, C2, C3 and initialArea[1] equal to C2,
					// tmpIndex becomes 1.
					for(int i=0;i<activity.cityList.size();++i)
					{
						names[i] = ((AddrItem)activity.cityList.get(i)).cName;
						if(activity.initialArea != null && activity.initialArea.length == 3)
							if(activity.initialArea[1].equals(((AddrItem)activity.cityList.get(i)).cName))
							{
								tmpIndex = i;
							}
					}
					L.i(parentName+" provinceName " + names.toString());
					
					activity.namesByParent.put(parentName, names);
					
					activity.cityAdapter = new CitySpinnerAdapter(this, activity, R.layout.spin_finder_spinner_item, names);

					activity.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					activity.citySpinner.setAdapter(activity.cityAdapter);	
					// Selecting the position fires CitySelectListener, which starts the district
					// request for that city.
					activity.citySpinner.setSelection(tmpIndex, true);
					
					
					// Drop-down width is the screen width minus the dip2px value for 32, leaving a
					// margin beside the list.
					activity.citySpinner.setDropDownWidth(Size.$().getScreenWidth() - Size.$().dip2px(32.0F));
				}
				else
				{
					SafeCloudApp.toast(R.string.api_data_error);
				}
				
				break;
			case 1:
				// Errors are shown only when the last request time is later than the recorded
				// login time. Code 100 shows the login-expired message and, 2000 ms later, sends
				// the user to the login screen; any other code shows the server's message.
				if(TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
				{
					if(result.code == 100)
					{
						activity.showInfoPopup(activity.getString(R.string.api_login_expired), null);
						(new Handler()).postDelayed(new CityLoginRedirect(this), 2000);
					}
					else
					{
						activity.showInfoPopup(result.message, null);
					}
				}
				break;
			default:
				break;
			}
			
		}
	}
	
	/**
	 * Clears stored login details, opens LoginActivity and finishes this activity; the district
	 * and province variants do the same and differ only in their owner type.
	 */
	final static class CityLoginRedirect implements Runnable
	{
		final CityResponseListener owner;

		CityLoginRedirect(CityResponseListener owner) {
			this.owner = owner;
		}
		
		@Override
		public void run() {
			MainActivity.clearLoginInfo();
			Intent intent = new Intent(owner.activity.getApplication(), LoginActivity.class);
			owner.activity.startActivity(intent);
			owner.activity.finish();			
		}
		
	}
	
	final static class DistrictResponseListener implements Response.Listener<APIResult>
	{
		final AddrSpinActivity activity;
		DistrictResponseListener(AddrSpinActivity activity) {
			this.activity = activity;
		}
		
		@Override
		public void onResponse(APIResult result) {
			if(result == null)
			{
				SafeCloudApp.toast(R.string.api_error);
				return;
			}
			// states 0 and 2 deliver a list, state 1 reports an error
			switch(result.state)
			{
			case 0:
			case 2:
				if(result.result != null)
				{
					// Same parsing and preselection as the city level, matching against
					// initialArea[2].
					activity.districtList = JSONArray.parseArray(result.result, AddrItem.class);
					String[] names = new String[activity.districtList.size()];
					int tmpIndex = 0;
					for(int i=0;i<activity.districtList.size();++i)
					{
						names[i] = ((AddrItem)activity.districtList.get(i)).cName;
						if(activity.initialArea != null && activity.initialArea.length == 3)
							if(activity.initialArea[2].equals(((AddrItem)activity.districtList.get(i)).cName))
							{
								tmpIndex = i;
							}
					}
					activity.districtAdapter = new DistrictSpinnerAdapter(this, activity, R.layout.spin_finder_spinner_item, names);

					activity.districtAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					activity.districtSpinner.setAdapter(activity.districtAdapter);				
					// The selection fires DistrictSelectListener, which records districtIndex.
					activity.districtSpinner.setSelection(tmpIndex, true);
					activity.districtSpinner.setDropDownWidth(Size.$().getScreenWidth() - Size.$().dip2px(32.0F));
				}
				else
				{
					SafeCloudApp.toast(R.string.api_data_error);
				}
				
				break;
				
			case 1:
				if(TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
				{
					if(result.code == 100)
					{
						activity.showInfoPopup(activity.getString(R.string.api_login_expired), null);
						(new Handler()).postDelayed(new DistrictLoginRedirect(this), 2000);
					}
					else
					{
						activity.showInfoPopup(result.message, null);
					}
				}
				break;
			default:
				break;
			}
			
		}
		
	}
	
	final static class DistrictLoginRedirect implements Runnable
	{
		final DistrictResponseListener owner;
		DistrictLoginRedirect(DistrictResponseListener owner) {
			this.owner = owner;
		}
		
		@Override
		public void run() {
			MainActivity.clearLoginInfo();
			Intent intent = new Intent(owner.activity.getApplication(), LoginActivity.class);
			owner.activity.startActivity(intent);
			owner.activity.finish();
		}
		
	}
	
	/**
	 * Requests the children of a province by passing its id as supCode; the reply is tied to
	 * parentName through the listener.
	 */
	private void loadCities(String parentCode, final String parentName)
	{
		ApiParams params = new ApiParams();
		params.put("supCode", parentCode);
		executeRequest("gazetteer/findGazetteerList.action",
				params,
				-1,
				new CityResponseListener(this, parentName));
		
	}
	
	/**
	 * Fills provinceList and provinceNames, then selects the entry equal to initialArea[0] or the
	 * first one, which fires ProvinceSelectListener and starts the city chain.
	 */
	final static class ProvinceResponseListener implements Response.Listener<APIResult>
	{
		final AddrSpinActivity activity;
		ProvinceResponseListener(AddrSpinActivity activity){
			this.activity = activity;
		}
		
		
		@Override
		public void onResponse(APIResult result) {
			if(result == null)
			{
				SafeCloudApp.toast(R.string.api_error);
				return;
			}
			// states 0 and 2 deliver a list, state 1 reports an error
			switch(result.state)
			{
			case 0:
			case 2:
				if(result.result != null)
				{
					activity.provinceList = JSONArray.parseArray(result.result, AddrItem.class);
					activity.provinceNames = new String[activity.provinceList.size()];
					int tmpIndex = 0;
					for(int i=0;i<activity.provinceList.size();++i)
					{
						activity.provinceNames[i] = ((AddrItem)activity.provinceList.get(i)).cName;
						if(activity.initialArea != null && activity.initialArea.length == 3)
							if(activity.initialArea[0].equals(((AddrItem)activity.provinceList.get(i)).cName))
							{
								tmpIndex = i;
							}
					}
					activity.provinceAdapter = new ProvinceSpinnerAdapter(this, activity, R.layout.spin_finder_spinner_item, activity.provinceNames);

					activity.provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					activity.provinceSpinner.setAdapter(activity.provinceAdapter);
					// The selection fires ProvinceSelectListener, which loads the cities for this
					// province.
					activity.provinceSpinner.setSelection(tmpIndex, true);
					activity.provinceSpinner.setDropDownWidth(Size.$().getScreenWidth() - Size.$().dip2px(32.0F));
				}
				else
				{
					SafeCloudApp.toast(R.string.api_data_error);
				}
				break;
			case 1:
				if(TopBannerActivity.lastRequestTime > TopBannerActivity.getMyLoginTime())
				{
					if(result.code == 100)
					{
						activity.showInfoPopup(activity.getString(R.string.api_login_expired), null);
						(new Handler()).postDelayed(new ProvinceLoginRedirect(this), 2000);
					}
					else
					{
						activity.showInfoPopup(result.message, null);
					}
				}
				break;
			default:
				break;
			}
			
		}
	};
	
	final static class ProvinceLoginRedirect implements Runnable
	{
		final ProvinceResponseListener owner;
		ProvinceLoginRedirect(ProvinceResponseListener owner) {
			this.owner = owner;
		}
		
		@Override
		public void run() {
			MainActivity.clearLoginInfo();
			Intent intent = new Intent(owner.activity.getApplication(), LoginActivity.class);
			owner.activity.startActivity(intent);
			owner.activity.finish();
		}
		
	}
	
	
	/**
	 * Sends no supCode, which makes the shared endpoint return the top level; package-private so
	 * RefreshHandler can call it.
	 */
	final void loadProvinces()
	{
		ApiParams params = new ApiParams();
		executeRequest("gazetteer/findGazetteerList.action",
				params,
                     -1,
                     new ProvinceResponseListener(this));
        
	}
	/**
	 * Requests the districts of a city by passing the city id as supCode.
	 */
	private void loadDistricts(String parentCode,String cityName)
	{
		ApiParams params = new ApiParams();
		params.with("supCode", parentCode);
		executeRequest("gazetteer/findGazetteerList.action",
				params,
				-1,
				new DistrictResponseListener(this));
			
	}		
	
	/**
	 * Drop-down rows are inflated fresh on each call, ignoring convertView, with gray text and a
	 * check icon on the row equal to the spinner's current selection.
	 */
	final static class ProvinceSpinnerAdapter extends ArrayAdapter
	{
		final ProvinceResponseListener owner;
		ProvinceSpinnerAdapter(ProvinceResponseListener owner, Context context, int resource, String[] objects) {
			super(context, resource, objects);
			this.owner= owner;
		}
		
		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			View view = View.inflate(getContext(), R.layout.spin_finder_option_item,
					null);
			TextView textView = (TextView) view.findViewById(R.id.textView);
		
			textView.setTextColor(owner.activity.getResources().getColor(((R.color.sc_sea_gray))));
			
			ImageView imgView = (ImageView) view.findViewById(R.id.image);

			CharSequence item = (CharSequence) getItem(position);
			textView.setText(item);

			// The selected position is read from the activity's spinner through the owning
			// listener's activity reference.
			if (owner.activity.provinceSpinner.getSelectedItemPosition() == position) {

				imgView.setImageResource(R.drawable.ico_check);
			} else {
				imgView.setImageResource(R.drawable.check_off);
			}

			return view;
		}
	};
	
	/**
	 * Same row drawing as the province adapter, checking against districtSpinner's current
	 * selection.
	 */
	final static class DistrictSpinnerAdapter extends ArrayAdapter
	{
		final DistrictResponseListener owner;
		
		public DistrictSpinnerAdapter(DistrictResponseListener owner, Context context, int resource,
				String[] objects) {
			super(context, resource, objects);
			this.owner= owner;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			View view = View.inflate(getContext(), R.layout.spin_finder_option_item,
					null);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			ImageView imgView = (ImageView) view.findViewById(R.id.image);
			
			textView.setTextColor(owner.activity.getResources().getColor(((R.color.sc_sea_gray))));
			
			CharSequence item = (CharSequence) getItem(position);
			textView.setText(item);

			if (owner.activity.districtSpinner.getSelectedItemPosition()  == position) {

				imgView.setImageResource(R.drawable.ico_check);
			} else {
				imgView.setImageResource(R.drawable.check_off);
			}

			return view;
		}
	};
	
	/**
	 * Same row drawing as the province adapter, checking against citySpinner's current selection.
	 */
	final static class CitySpinnerAdapter extends ArrayAdapter
	{
		final CityResponseListener owner;
		
		public CitySpinnerAdapter(CityResponseListener owner, Context context, int resource,
				String[] objects) {
			super(context, resource, objects);
			this.owner = owner;
		}

		@Override
		public View getDropDownView(int position, View convertView,
				ViewGroup parent) {

			View view = View.inflate(getContext(), R.layout.spin_finder_option_item,
					null);
			TextView textView = (TextView) view.findViewById(R.id.textView);
			ImageView imgView = (ImageView) view.findViewById(R.id.image);
			
			textView.setTextColor(owner.activity.getResources().getColor(((R.color.sc_sea_gray))));
			
			CharSequence item = (CharSequence) getItem(position);
			textView.setText(item);

			if (owner.activity.citySpinner.getSelectedItemPosition()  == position) {

				imgView.setImageResource(R.drawable.ico_check);
			} else {
				imgView.setImageResource(R.drawable.check_off);
			}

			return view;
		}
	};


}
