/*
 * Follows the audio card from the main screen into MusicListActivity and checks the catalog titles
 * and the play/pause cycle. It also checks that a missing catalog gives an empty list.
 */
package com.ellevan.baobao.ying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicListActivityTest {

	@Test
	public void audioCardListsStoriesAndPlaysThem() throws InterruptedException {
		MMainActivity main = MainActivityTest.launchMainScreen();
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		shadowOf(Looper.getMainLooper()).idle();
		MainActivityTest.clickCard(pager, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Reuses the intent the card really sent, so the name and file extras are the app's own.
		MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();

		assertEquals("儿童故事（有声版）", ((TextView) activity.findViewById(R.id.tv_catelog_name)).getText().toString());
		ListView list = (ListView) activity.findViewById(R.id.lv_music);
		// Robolectric does not lay out list rows by itself; populateItems builds them so that
		// getChildAt works.
		shadowOf(list).populateItems();
		assertEquals(3, list.getChildCount());
		String[] titles = { "小兔子乖乖", "三只小猪", "龟兔赛跑" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.tv_music_name)).getText().toString());
		}

		// Gives every data source a 1000 ms duration and no preparation delay, so prepare succeeds
		// without real audio.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Row 1 plays the file of the second catalog item.
		list.performItemClick(list.getChildAt(1), 1, 1);
		assertTrue(activity.player.isPlaying());
		Button button = (Button) activity.findViewById(R.id.btnPlayAndPause);
		assertEquals("暂停", button.getText().toString());
		button.performClick();
		// A pause leaves the same player in PAUSED and flips the label to "播放". The next click
		// starts it again.
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(activity.player).getState());
		assertEquals("播放", button.getText().toString());
		button.performClick();
		assertTrue(activity.player.isPlaying());
	}

	@Test
	public void unreadableCatalogLeavesListEmpty() {
		// There is no such asset, so open throws inside getList. The exception is caught and both
		// lists stay empty.
		Intent intent = new Intent().putExtra("name", "x").putExtra("file", "missing.xml");
		MusicListActivity activity = Robolectric.buildActivity(MusicListActivity.class, intent).setup().get();
		assertEquals(0, ((ListView) activity.findViewById(R.id.lv_music)).getAdapter().getCount());
	}
}
