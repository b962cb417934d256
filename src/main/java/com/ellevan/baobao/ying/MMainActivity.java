/*
 * Main screen: a ViewPager of two story cards, with a title image and two dot indicators that
 * follow the selected page. onCreate sends the user to the intro pager when the stored launch
 * counter is zero, then raises the counter. It builds the card list on a worker thread and posts
 * LOAD_START and LOAD_COMPLETE to the handler, which shows a progress dialog and then attaches a
 * PageAdapter. The adapter's click callback uses `current` to choose the audio list or the text
 * story screen. The back key and the exit menu item both go through one confirmation dialog.
 */
package com.ellevan.baobao.ying;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.ellevan.baobao.ying.TextVersion.NewchildrenStoryActivity;
import com.ellevan.baobao.ying.boot.AndyViewPagerActivity;
import com.ellevan.baobao.ying.data.SettingsValus;
import com.ellevan.baobao.ying.extra.Card;
import com.ellevan.baobao.ying.extra.DialogUtils;
import com.ellevan.baobao.ying.extra.NetworkDetector;
import com.umeng.analytics.MobclickAgent;
import com.wandoujia.ads.sdk.Ads;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 * 
 */
public class MMainActivity extends Activity implements MenuItem.OnMenuItemClickListener {
	/**
	 * Parallel arrays: index i of imgIds, names and xmlNames describes one card, so all three must
	 * keep the same length; count is taken from imgIds.
	 */
	int[] imgIds = {
			R.drawable.a1,
			R.drawable.a2
			};
	String[] names = {
			"儿童故事（有声版）",
			"儿童故事（文字版）"
			};
	String[] xmlNames = {
			"1.xml",
			"2.xml",
			};
	
	
	PageAdapter mAdapter;
	ViewPager mViewPager;
	ImageView ivNavBar1;
	ImageView ivNavBar2;
	TextView TV_Title;
	List<Card> list;
	int current;
	int screenWidth;
	int count=imgIds.length;
	ProgressDialog progressDialog;
	/**
	 * Read from and written back to SettingsValus under the key "boot_count", plus one on each
	 * onCreate.
	 */
	private int boot_count;//判断是否第一次启动显示介绍栏 = 0为第一次启动

	/**
	 * Builds one Card per index from the parallel arrays; it runs on the worker thread started in
	 * onCreate and reads only the arrays, no views.
	 */
	private List<Card> getList() {
		ArrayList<Card> cards = new ArrayList<Card>();
		for (int i = 0; i < count; i++){
			Card card = new Card(i,imgIds[i],names[i],xmlNames[i]);
			cards.add(card);
		}
		return cards;
	}
	
	/**
	 * Both dots are reset first, so only the current one stays focused; any current other than 0
	 * gets title2_img, but only 0 and 1 get a focused dot.
	 */
	private void updateNavBar() {
		Log.d("moon", "current = "+current);
		ivNavBar1.setImageResource(R.drawable.page_indicator);
		ivNavBar2.setImageResource(R.drawable.page_indicator);
		
		if(current==0){
			TV_Title.setBackgroundResource(R.drawable.title1_img);
		}else{
			TV_Title.setBackgroundResource(R.drawable.title2_img);
		}
		switch (current) {
		case 0:
			ivNavBar1.setImageResource(R.drawable.page_indicator_focused);
			break;
		case 1:
			ivNavBar2.setImageResource(R.drawable.page_indicator_focused);
			break;
		}
	}
	/**
	 * Rounds to the nearest pixel: at density 1.5, 10dp gives 10*1.5+0.5 = 15.5, truncated to 15.
	 */
	public int dip2px(float dpValue) {  
        final float scale = this.getResources().getDisplayMetrics().density;  
        return (int) (dpValue * scale + 0.5f);  
	} 
	//----------handler------------------------------------
	private static final int LOAD_COMPLETE = 1;
	 private static final int LOAD_START = 0;
	/**
	 * Created on the main thread, so messages posted from the loader thread are handled on the UI
	 * thread, where the dialog and the pager may be touched.
	 */
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case LOAD_START:if(progressDialog!=null&&!progressDialog.isShowing())
									progressDialog.show();
								break;
				// The adapter is built here, after the worker thread has filled list; the callback
				// branches on current, not on the card, and the audio path passes the card's name
				// and catalog file name as extras.
				case LOAD_COMPLETE: mAdapter = new PageAdapter(MMainActivity.this, screenWidth, list,new PageAdapter.ClickListener() {
										@Override
										public void click(Card card) {
											if(current==0){
												Intent intent = new Intent(MMainActivity.this, MusicListActivity.class);
												Bundle bundle = new Bundle();
												bundle.putString("name", card.getName());
												bundle.putString("file", card.getCatelogFileName());
												intent.putExtras(bundle);
												startActivity(intent);
												overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
											}else if(current==1){
												Intent intent = new Intent(MMainActivity.this, NewchildrenStoryActivity.class);
												startActivity(intent);
												overridePendingTransition(R.anim.popup_enter, R.anim.popup_exit);
											}
										}
									});
									
									mViewPager.setAdapter(mAdapter);
									mAdapter.notifyDataSetChanged();
									if(progressDialog!=null&&progressDialog.isShowing())
										progressDialog.dismiss();
								break;
							}
						}
					};
				
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Zero marks the first launch: the intro pager starts and this activity finishes, but the
		// rest of onCreate still runs, so the counter is saved as 1.
		boot_count = SettingsValus.getValusInt(this, "boot_count", 0);
		if (boot_count == 0) {
			Intent intent = new Intent();
			intent.setClass(getApplicationContext(), AndyViewPagerActivity.class);
			startActivity(intent);
			finish();
		}
		SettingsValus.setValusInt(this, "boot_count", ++boot_count);
		
		try {
			Ads.init(this, "YOUR_APP_ID", "YOUR_SECRET_KEY"); // Ad show
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		ivNavBar1 = (ImageView) findViewById(R.id.iv_nav_bar1);
		ivNavBar2 = (ImageView) findViewById(R.id.iv_nav_bar2);
		TV_Title = (TextView) findViewById(R.id.tv_app_title);
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		mViewPager = (ViewPager) findViewById(R.id.pager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			public void onPageScrollStateChanged(int state) {
			}

			public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {
			}

			public void onPageSelected(int position) {
				// The modulo keeps current within the card range; with two cards, position 3 maps
				// to 1.
				current = position % list.size();
				 updateNavBar();
			}
		});
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// The maximum is count-1, which is 1 for the two cards.
		progressDialog.setMax(count-1);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setTitle("正在加载场景目录...");
		progressDialog.setProgress(0);
		// LOAD_START is queued before the thread starts, so the dialog is shown before
		// LOAD_COMPLETE arrives to dismiss it.
		handler.sendEmptyMessage(LOAD_START);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				list = getList();
				handler.sendEmptyMessage(LOAD_COMPLETE);
			}
		}).start();
		
				// When no network is detected, the dialog offers to open the network settings.
				if(!NetworkDetector.detect(MMainActivity.this)){
		 			DialogUtils.showConfirmWebDialog(MMainActivity.this
					,"提示信息","网络不可用，是否现在设置网络？");
		 		}
				
				interAd = new InterstitialAd(this); 
				interAd.setListener(new InterstitialAdListener() {

				@Override
				public void onAdReady() {
					
				}

				@Override
				public void onAdPresent() {
					
				}

				@Override
				public void onAdFailed(String reason) {
					
				}

				@Override
				public void onAdDismissed() {
					// Loads a new ad after each dismissal, so one is ready for the next showing.
					interAd.loadAd();
				}

				@Override
				public void onAdClick(InterstitialAd ad) {
					
				}
				});
				interAd.loadAd();// load ad
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus){
			// Refreshing on focus gain sets the indicator on first display and again on return
			// from a child screen.
			updateNavBar();
		}
		super.onWindowFocusChanged(hasFocus);
	}
	/**
	 * 15px at density 1.5 gives 10+0.5 = 10.5, truncated to 10.
	 */
	public int px2dip(float pxValue) {  
        final float scale = this.getResources().getDisplayMetrics().density;  
        return (int) (pxValue / scale + 0.5f);  
	} 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.shelfpagemenu, menu);
		MenuItem aboutMenu = menu.findItem(R.id.about);
		aboutMenu.setOnMenuItemClickListener(this);
		MenuItem exitMenu = menu.findItem(R.id.exit);
		exitMenu.setOnMenuItemClickListener(this);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.about:
			showAboutDia(); 			// 显示提示对话框
			break;
		case R.id.exit:
			exitDialog(); 
			break;
		}
		// Returning false lets the menu's default handling continue after the dialog opens.
		return false;
	}

	private void showAboutDia() { // 提示对话框
		new AlertDialog.Builder(this).setIcon(R.drawable.icon)
				.setTitle("帮助/关于").setMessage(R.string.info)
				.setPositiveButton("确定", null).show();
	}

	private void exitDialog() { // 退出提示对话框
		new AlertDialog.Builder(this).setTitle("是否退出程序")
				.setPositiveButton("是", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
							// finish closes only this activity.
							finish();
					}
				}).setNegativeButton("否", null).create().show();
	}
	
	InterstitialAd interAd;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back opens the confirmation dialog instead of reaching super.onKeyDown, so the default
		// back handling there is skipped.
		case KeyEvent.KEYCODE_BACK:
			exitDialog();
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with MobclickAgent.onResume in onResume so the analytics agent sees when this
		// screen is in front.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
