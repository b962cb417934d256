/*
 * Tests the text edition from the bookshelf to the story text. It covers the shelf rows and the
 * intent they send, the story list with its background load and progress dialog, the shelf
 * parser's section titles, the Tool helpers, and ContentActivity's prev and next bounds.
 * secondBook gives the later tests the real intent for the second book, and populated waits for a
 * list's adapter before building its rows.
 */
package com.ellevan.baobao.ying.TextVersion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.ListView;
import android.widget.TextView;

import com.ellevan.baobao.ying.R;
import com.ellevan.baobao.ying.TextVersion.util.ParserBookShelfXML;
import com.ellevan.baobao.ying.TextVersion.util.Tool;

import java.io.ByteArrayInputStream;
import java.io.SequenceInputStream;
import java.util.concurrent.CountDownLatch;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TextVersionTest {

	/**
	 * A story list whose loader waits in getAssets until {@link #loader} opens, and whose main
	 * thread, at its first window lookup once the list view is found, waits for the loader's
	 * LOAD_COMPLETE (1) message, as a quick load would leave it.
	 */
	public static class TimedStoryList extends StoryList {
		/**
		 * Static and shared by every TimedStoryList. A count of 0 lets loads run unhindered, and a
		 * test that sets it to 1 must count it down.
		 */
		static CountDownLatch loader = new CountDownLatch(0);
		private boolean waited;

		@Override
		public AssetManager getAssets() {
			try {
				// A thread without a Looper is taken to be the loader, so only the loader blocks
				// and the main thread's asset calls go through.
				if (Looper.myLooper() == null) loader.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
			return super.getAssets();
		}

		@Override
		public Object getSystemService(String name) {
			// Runs at most once, and only after lvstory is set and the loader is free. It pauses
			// setup for up to one second until message 1 is queued, so the load lands during
			// setup.
			if (WINDOW_SERVICE.equals(name) && lvstory != null && !waited && loader.getCount() == 0) {
				waited = true;
				for (int i = 0; i < 100 && !handler.hasMessages(1); i++) SystemClock.sleep(10);
			}
			return super.getSystemService(name);
		}
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static ListView populated(Activity activity, int id) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(id);
		// Polls for up to about two seconds, idling the main looper each round so that posted load
		// results reach the adapter.
		for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		shadowOf(list).populateItems();
		return list;
	}

	/** Taps a row and returns the intent that the tap started. */
	static Intent tap(Activity activity, ListView list, int position) {
		// The position doubles as the row id.
		list.performItemClick(list.getChildAt(position), position, position);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The intent with which the bookshelf opens the second book. */
	static Intent secondBook() throws InterruptedException {
		NewchildrenStoryActivity shelf = Robolectric.buildActivity(NewchildrenStoryActivity.class).setup().get();
		// Row 1 is the second book, "寓言故事", with storypath "yuyan".
		return tap(shelf, populated(shelf, R.id.bookshelflist), 1);
	}

	@Test
	public void bookshelfShowsBooksAndOpensStoryList() throws InterruptedException {
		NewchildrenStoryActivity activity = Robolectric.buildActivity(NewchildrenStoryActivity.class).setup().get();
		ListView list = populated(activity, R.id.bookshelflist);
		assertEquals(2, list.getChildCount());
		assertEquals("童话故事", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
		String info = ((TextView) list.getChildAt(1).findViewById(R.id.info)).getText().toString();
		// The second book's description is expected to be cut to its first 52 characters plus
		// "...", 55 in all.
		assertEquals(55, info.length());
		assertEquals("一个个短小的寓言故事", info.substring(0, 10));
		assertEquals("...", info.substring(52));

		Intent intent = tap(activity, list, 1);
		assertEquals(StoryList.class.getName(), intent.getComponent().getClassName());
		assertEquals("text", intent.getStringExtra("path"));
		assertEquals("寓言故事", intent.getStringExtra("title"));
		assertEquals("yuyan", intent.getStringExtra("storypath"));
	}

	@Test
	public void storyListShowsTitlesAndSendsIndex() throws InterruptedException {
		StoryList activity = Robolectric.buildActivity(StoryList.class, secondBook()).setup().get();
		ListView list = populated(activity, R.id.storylist);
		assertEquals("寓言故事", text(activity, R.id.storytitle));
		assertEquals(3, list.getChildCount());
		assertEquals("乌鸦喝水", ((TextView) list.getChildAt(1).findViewById(R.id.storylist_title)).getText().toString());

		Intent intent = tap(activity, list, 1);
		assertEquals(ContentActivity.class.getName(), intent.getComponent().getClassName());
		// Row 1 sends index "2", a 1-based number as a string, which ContentActivity parses.
		assertEquals("2", intent.getStringExtra("index"));
		assertEquals("乌鸦喝水", intent.getStringExtra("title"));
		assertEquals(3, intent.getIntExtra("story_num", 0));
	}

	@Test
	public void storyListShowsTitlesOnlyOnceLoadedAndThenDropsTheDialog() throws InterruptedException {
		TimedStoryList.loader = new CountDownLatch(1);
		// While the latch holds, setup finishes with nothing loaded, and the main thread never
		// waits in getSystemService.
		StoryList activity = Robolectric.buildActivity(TimedStoryList.class, secondBook()).setup().get();
		TimedStoryList.loader.countDown();
		// Waits only until LOAD_COMPLETE is queued. The main looper is not idled, so the message
		// is still undelivered.
		for (int i = 0; i < 200 && !activity.handler.hasMessages(1); i++) Thread.sleep(10);
		// Titles arrive only through that message, so the list is still empty here.
		assertEquals(0, activity.lvstory.getAdapter().getCount());
		assertEquals(3, populated(activity, R.id.storylist).getChildCount());
		assertFalse(activity.progressDialog.isShowing());

		// The latch is now open, so the loader runs freely and the main thread waits for its
		// message during setup.
		StoryList quick = Robolectric.buildActivity(TimedStoryList.class, secondBook()).setup().get();
		populated(quick, R.id.storylist);
		assertFalse(quick.progressDialog.isShowing());
	}

	@Test
	public void shelfBooksKeepTheirOwnSectionTitle() throws Exception {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		ParserBookShelfXML handler = new ParserBookShelfXML();
		String shelf = "<shelf><title>A</title><book><name>a</name></book><title>B</title><book><name>b</name></book></shelf>";
		factory.newSAXParser().parse(new ByteArrayInputStream(shelf.getBytes("UTF-8")), handler);
		// Each book takes the most recent title before it, so a gets "A" and b gets "B".
		assertEquals("A", handler.getBooks().get(0).getTitle());
		assertEquals("B", handler.getBooks().get(1).getTitle());
	}

	@Test
	public void toolEscapesHtmlAndCopiesWholeStreams() {
		String indent = "&nbsp;&nbsp;&nbsp;&nbsp;";
		// Each line gets four &nbsp; in front, < and & become entities, and the newline becomes
		// <br/>.
		assertEquals(indent + "a&lt;b&amp;c<br/>" + indent + "d", Tool.pressHtmlbook("a<b&c\nd"));
		// available() only counts the first of the two streams.
		byte[] bytes = Tool.copy(new SequenceInputStream(new ByteArrayInputStream(new byte[] {1, 2}),
				new ByteArrayInputStream(new byte[] {3})));
		// Getting all three bytes shows that copy reads to the end of the stream.
		assertArrayEquals(new byte[] {1, 2, 3}, bytes);
	}

	@Test
	public void contentShowsStoryAndMovesWithinTheBook() throws InterruptedException {
		StoryList stories = Robolectric.buildActivity(StoryList.class, secondBook()).setup().get();
		// Row 0 opens story 1 of three, "龟兔赛跑".
		Intent intent = tap(stories, populated(stories, R.id.storylist), 0);
		ContentActivity activity = Robolectric.buildActivity(ContentActivity.class, intent).setup().get();
		assertEquals("龟兔赛跑", text(activity, R.id.tv_story_title));
		assertEquals("兔子和乌龟赛跑。", text(activity, R.id.tv_story_content).substring(0, 8));

		// At index 1, prev changes nothing.
		activity.findViewById(R.id.btn_prev).performClick();
		assertEquals("龟兔赛跑", text(activity, R.id.tv_story_title));
		activity.findViewById(R.id.btn_next).performClick();
		assertEquals("乌鸦喝水", text(activity, R.id.tv_story_title));
		assertEquals("乌鸦口渴了，", text(activity, R.id.tv_story_content).substring(0, 6));
		activity.findViewById(R.id.btn_next).performClick();
		// The index goes from 2 to 3, then stays at 3 because story_num is 3.
		activity.findViewById(R.id.btn_next).performClick();
		assertEquals("守株待兔", text(activity, R.id.tv_story_title));
	}
}
