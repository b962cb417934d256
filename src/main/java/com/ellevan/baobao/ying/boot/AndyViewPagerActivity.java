/*
 * Shows the intro images in a ViewPager, and the button moves on to the main screen.
 */
package com.ellevan.baobao.ying.boot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ellevan.baobao.ying.MMainActivity;
import com.ellevan.baobao.ying.R;

/**
 * 第一次启动时的介绍页：左右滑动浏览，按钮进入主界面
 */
public class AndyViewPagerActivity extends Activity {

	/**
	 * There is one page per drawable, in this order. getCount reads the length, so adding an id
	 * adds a page.
	 */
	int[] pageIds = { R.drawable.a, R.drawable.b, R.drawable.c, R.drawable.d };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boot);
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		viewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pageIds.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the ImageView itself as the page key, so the key and the
				// page view are the same object.
				return view == object;
			}

			@Override
			public Object instantiateItem(View container, int position) {
				ImageView imageView = new ImageView(AndyViewPagerActivity.this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setImageResource(pageIds[position]);
				((ViewPager) container).addView(imageView, 0);
				return imageView;
			}

			// Takes a page's view off the pager when the pager drops that page, so only the pages
			// it keeps stay attached.
			@Override
			public void destroyItem(View container, int position, Object object) {
				((ViewPager) container).removeView((View) object);
			}
		});
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(AndyViewPagerActivity.this, MMainActivity.class));
				// Finishing here means that pressing back on the main screen does not return to
				// the intro.
				finish();
			}
		});
	}
}
