/*
 * Shows a swipeable intro of two full-screen images with a row of two dots marking the current
 * page, and opens IndexActivity once scrolling reaches the second page. onCreate builds the pager
 * and onStart rebuilds the dots with the first one focused. The page listener then moves the focus
 * through pointChange, which records the focused index in nowPosition.
 */
package com.calnonex.tourism;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calnonex.tourism.adapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class StartViewDirect extends Activity{

	/**
	 * Index of the dot currently drawn as focused; changed only by pointChange when both dots
	 * exist.
	 */
	private int nowPosition = 0;
	private ViewPager viewPager = null;
	private List<View> listImage = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_aplication_viewpager);
		setViewPager();
	}

	private void setViewPager() {
		viewPager = (ViewPager)findViewById(R.id.view_pager_start);
		listImage  = new ArrayList<View>();
		// Each drawable becomes one pager page, in this order.
		int[] drawable = {R.drawable.splash2,R.drawable.splash3};
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		for(int i =0;i<drawable.length;i++) {
			ImageView iv = new ImageView(this);
			iv.setLayoutParams(layoutParams);
			iv.setBackgroundResource(drawable[i]);
			listImage.add(iv);
		}
		viewPager.setAdapter(new MyPagerAdapter(listImage));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener(){


			@Override
			public void onPageSelected(int position) {
				// The stored index is passed as the old dot, so selecting page 1 from page 0
				// unfocuses dot 0 and focuses dot 1.
				pointChange(nowPosition,position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				// Reaching the last guide page opens the home screen
				if( position == 1 && !isFinishing()){
	        		// The isFinishing check stops the scroll callbacks that keep arriving after
	        		// finish() from launching the home screen more than once.
	        		startActivity(new Intent(StartViewDirect.this, IndexActivity.class));
	    			finish();
	    			overridePendingTransition(R.anim.right_in_activity, R.anim.left_out_activity);
	        	}
			}

			@Override
			public void onPageScrollStateChanged(int state) {}

		});
	}

	private void initPointImage() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.linear_layout_point);
		ll.removeAllViews();
		// Two dots, one per page; the first starts focused.
		for(int i =0;i<2;i++) {
			ImageView iv = new ImageView(this);
			if(i==0) {
				iv.setBackgroundResource(R.drawable.focuse_point);
				ll.addView(iv);
			} else {
				iv.setBackgroundResource(R.drawable.no_focuse_point);
				ll.addView(iv);
			}
		}
		
	}

	public void pointChange(int nowPosition,int nextPosition) {
		LinearLayout lPoint = (LinearLayout) StartViewDirect.this.findViewById(R.id.linear_layout_point);
		ImageView nowView = (ImageView) lPoint.getChildAt(nowPosition);
		ImageView nextView = (ImageView) lPoint.getChildAt(nextPosition);
		// getChildAt returns null for an index with no child, so an out-of-range position changes
		// nothing, not even nowPosition.
		if(nowView!=null&&nextView!=null) {
			nowView.setBackgroundResource(R.drawable.no_focuse_point);
			nextView.setBackgroundResource(R.drawable.focuse_point);
			this.nowPosition = nextPosition; 
		}
	}

	@Override
	protected void onStart() {
		// Runs on every start and clears the old dots first, so a restart does not add a second
		// set.
		initPointImage();
		super.onStart();
	}
}
