/*
 * Shows a three-page swipeable tour of full-screen images with a row of indicator dots, then sends
 * the user to the login screen. onCreate builds one center-cropped ImageView per entry of
 * guideImages, hands them to the pager adapter and registers this activity as the page listener,
 * and showEmergencyPopup wires up the indicator children. Page changes and indicator taps both go
 * through updateIndicator, which keeps one indicator enabled and currentIndex pointing at it. On
 * the last page the indicator row is replaced by the button that opens LoginActivity.
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.lorroren.tiancai.adapter.GuideViewPagerAdapter;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends TopBannerActivity implements OnPageChangeListener, OnClickListener {
    /**
     * Page order and page count come from this array; the indicator loop and every bounds check
     * use its length.
     */
    private static final int[] guideImages = new int[] { R.drawable.guide1,
        R.drawable.guide2, R.drawable.guide3 };
    private int currentIndex;
    private ViewPager viewPager;
    private GuideViewPagerAdapter pagerAdapter;
    private List pageViews;
    private ImageView[] indicators;
    private Button nextButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.setContentView(R.layout.activity_guided);
	super.onCreate(savedInstanceState);
	nextButton = (Button) findViewById(R.id.button);
	pageViews = new ArrayList();
	// One LayoutParams instance is shared by every page view.
	LayoutParams mParams = new LayoutParams(
	    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	for (int i = 0; i < guideImages.length; ++i) {
	    ImageView imageview = new ImageView(this);
	    imageview.setLayoutParams(mParams);
	    imageview.setScaleType(ScaleType.CENTER_CROP);
	    imageview.setImageResource(guideImages[i]);
	    pageViews.add(imageview);
	}

	viewPager = (ViewPager) findViewById(R.id.tour_image_pager);
	pagerAdapter = new GuideViewPagerAdapter(pageViews);
	viewPager.setAdapter(pagerAdapter);
	viewPager.setOnPageChangeListener(this);
	
	showEmergencyPopup();
	nextButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            intent.setClass(GuideActivity.this, LoginActivity.class);
            startActivity(intent);
            // finish takes the tour off the back stack, so Back from login does not return here.
            finish();
        }
        });
    }

    private void showEmergencyPopup() {
	LinearLayout linearlayout = (LinearLayout) findViewById(R.id.indicator);
	 // The indicator layout needs at least guideImages.length children, or getChildAt returns null
	 // and the calls below throw. Each child's tag holds its page index, which onClick reads back.
	 indicators = new ImageView[guideImages.length];
	for (int i = 0; i < guideImages.length; ++i) {
	    indicators[i] = (ImageView) linearlayout.getChildAt(i);
	    indicators[i].setEnabled(false);
	    indicators[i].setOnClickListener(this);
	    indicators[i].setTag(Integer.valueOf(i));
	}
	currentIndex = 0;
	indicators[currentIndex].setEnabled(true);
    }

    private void selectPage(int i) {
	if (i >= 0 && i < guideImages.length)
	    viewPager.setCurrentItem(i);
    }

    private void updateIndicator(int i) {
	// Out-of-range indices and the current index are ignored. Example: with currentIndex 0, i = 1
	// enables indicator 1, disables indicator 0 and sets currentIndex to 1.
	if (i < 0 || i > guideImages.length - 1 || currentIndex == i)
	    return;
	indicators[i].setEnabled(true);
	indicators[currentIndex].setEnabled(false);
	currentIndex = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageScrolled(int i, float f, int j) {
    }

    @Override
    public void onPageSelected(int i) {
	updateIndicator(i);
	// Index 2 is the last of the three pages.
	if(i==2){
	    nextButton.setVisibility(View.VISIBLE);
	    findViewById(R.id.indicator).setVisibility(View.GONE);
	}else{
	    nextButton.setVisibility(View.GONE);
	    findViewById(R.id.indicator).setVisibility(View.VISIBLE);
	}
    }

    @Override
    public void onClick(View v) {
	// selectPage moves the pager, which can fire onPageSelected. If that has already set
	// currentIndex to i, the following updateIndicator returns at its equality check.
	int i = (Integer) v.getTag();
	selectPage(i);
	updateIndicator(i);
    }
}
