/*
 * Drives MMainActivity under Robolectric, covering the first-launch redirect to the intro, the
 * card pager with its title and page dots, and the activities the cards open. It also covers the
 * options menu and back key dialogs, and the offline prompt. Most tests start with
 * launchMainScreen, which presets the launch counter and waits for the card loader. clickCard and
 * optionsMenu are shared with MusicListActivityTest.
 */
package com.ellevan.baobao.ying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.PopupMenu;

import com.ellevan.baobao.ying.TextVersion.NewchildrenStoryActivity;
import com.ellevan.baobao.ying.boot.AndyViewPagerActivity;
import com.ellevan.baobao.ying.data.SettingsValus;
import com.ellevan.baobao.ying.extra.Card;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	static Context context() {
		return RuntimeEnvironment.getApplication();
	}

	/** Waits for the card loader thread and runs what it posted to the main thread. */
	static void waitForLoad(MMainActivity activity) throws InterruptedException {
		// Polls for about two seconds at most (200 × 10 ms). Idling the main looper each round
		// runs the results the loader posted, which is what sets mAdapter. On timeout it returns
		// quietly, and the caller's assertions then fail.
		for (int i = 0; i < 200 && activity.mAdapter == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Starts the launcher activity from the manifest after the first launch, cards loaded. */
	static MMainActivity launchMainScreen() throws InterruptedException {
		// A count of 1 marks the intro as seen, so setup stays on the main screen instead of
		// starting AndyViewPagerActivity and finishing.
		SettingsValus.setValusInt(context(), "boot_count", 1);
		// Uses the manifest's launch intent, so the test starts the same component the launcher
		// would.
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		MMainActivity activity = Robolectric.buildActivity(MMainActivity.class, launch).setup().get();
		waitForLoad(activity);
		return activity;
	}

	static int resId(android.graphics.drawable.Drawable drawable) {
		// Robolectric's shadow records the resource a drawable was built from, so images can be
		// compared by resource id.
		return shadowOf(drawable).getCreatedFromResId();
	}

	@Test
	public void launcherOpensIntroOnlyOnFirstLaunch() {
		Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
		// With no count stored, the activity reads 0 and treats this as the first launch. It opens
		// the intro, finishes and stores 1.
		MMainActivity first = Robolectric.buildActivity(MMainActivity.class, launch).setup().get();
		assertEquals(AndyViewPagerActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertTrue(first.isFinishing());
		assertEquals(1, SettingsValus.getValusInt(context(), "boot_count", 0));

		// The later launch also goes through pause and resume, which the analytics calls follow.
		MMainActivity later = Robolectric.buildActivity(MMainActivity.class, launch).setup().pause().resume().get();
		assertNull(shadowOf(later).getNextStartedActivity());
		assertFalse(later.isFinishing());
		// The second launch raises the count from 1 to 2.
		assertEquals(2, SettingsValus.getValusInt(context(), "boot_count", 0));
	}

	@Test
	public void cardsLoadAndPageSelectionMovesTitleAndDot() throws InterruptedException {
		MMainActivity activity = launchMainScreen();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Lets the pager lay out, so that both card pages exist as children.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, pager.getChildCount());
		// The loading progress dialog must be gone once the cards are in.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertFalse(dialog instanceof ProgressDialog && dialog.isShowing());
		}

		pager.setCurrentItem(1);
		ImageView dot1 = (ImageView) activity.findViewById(R.id.iv_nav_bar1);
		ImageView dot2 = (ImageView) activity.findViewById(R.id.iv_nav_bar2);
		// On page 1 the title switches to the second title image, and the focused dot moves to the
		// second indicator.
		assertEquals(R.drawable.title2_img, resId(activity.findViewById(R.id.tv_app_title).getBackground()));
		assertEquals(R.drawable.page_indicator, resId(dot1.getDrawable()));
		assertEquals(R.drawable.page_indicator_focused, resId(dot2.getDrawable()));
	}

	static void clickCard(ViewPager pager, int index) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			Card card = (Card) pager.getChildAt(i).getTag();
			// Matches on the card's catalog file rather than on child position, so the pager's
			// child order does not matter. Index 0 gives "1.xml".
			if (card.getCatelogFileName().equals((index + 1) + ".xml")) {
				pager.getChildAt(i).performClick();
			}
		}
	}

	@Test
	public void cardsOpenAudioListAndBookshelf() throws InterruptedException {
		MMainActivity activity = launchMainScreen();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		shadowOf(Looper.getMainLooper()).idle();
		clickCard(pager, 0);
		Intent audio = shadowOf(activity).getNextStartedActivity();
		assertEquals(MusicListActivity.class.getName(), audio.getComponent().getClassName());
		assertEquals("儿童故事（有声版）", audio.getStringExtra("name"));
		assertEquals("1.xml", audio.getStringExtra("file"));

		pager.setCurrentItem(1);
		clickCard(pager, 1);
		assertEquals(NewchildrenStoryActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	static Menu optionsMenu(MMainActivity activity) {
		// A PopupMenu supplies a real Menu for onCreateOptionsMenu to fill without an action bar.
		Menu menu = new PopupMenu(activity, activity.findViewById(R.id.pager)).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	@Test
	public void aboutShowsInfo() throws InterruptedException {
		MMainActivity activity = launchMainScreen();
		optionsMenu(activity).performIdentifierAction(R.id.about, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.info), shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void backAndExitAskBeforeClosing() throws InterruptedException {
		MMainActivity activity = launchMainScreen();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出程序", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Dialog button clicks reach their listeners through a posted message, so the looper is
		// idled before the result is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		optionsMenu(activity).performIdentifierAction(R.id.exit, 0);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出程序", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void noNetworkOffersSettings() throws InterruptedException {
		ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the main screen is expected to offer the network settings
		// prompt.
		shadowOf(manager).setActiveNetworkInfo(null);
		MMainActivity activity = launchMainScreen();
		AlertDialog network = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// The loading progress dialog may also be in the shown list, so the last other dialog
			// is taken as the prompt.
			if (!(dialog instanceof ProgressDialog)) {
				network = (AlertDialog) dialog;
			}
		}
		assertEquals("网络不可用，是否现在设置网络？", shadowOf(network).getMessage().toString());
		network.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The positive button's intent targets the wireless settings screen.
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
	}
}
