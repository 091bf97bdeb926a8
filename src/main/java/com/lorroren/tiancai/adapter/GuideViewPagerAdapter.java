/*
 * Pages a ViewPager through a list of ready-made views. instantiateItem adds the view for a
 * position to the pager and returns that same view as the page key. isViewFromObject matches keys
 * by identity, and destroyItem removes the view again. No page state is saved or restored.
 */
package com.lorroren.tiancai.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class GuideViewPagerAdapter extends PagerAdapter {

	// 界面列表
    private List<View> views; 
	
	public GuideViewPagerAdapter(List<View> views) {  
        this.views = views;  
    }  
  
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));  
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		if (views != null) {  
            return views.size();  
        }  
          
        return 0;  
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager) container).addView(views.get(position), 0);  
		return views.get(position);  
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
