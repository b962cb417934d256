/*
 * Checks that the intro has four pages and that the last one can be reached. It also checks that
 * the button starts MMainActivity and finishes the intro.
 */
package com.ellevan.baobao.ying.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.ellevan.baobao.ying.MMainActivity;
import com.ellevan.baobao.ying.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AndyViewPagerActivityTest {

	@Test
	public void lastPageButtonEntersMainScreen() {
		AndyViewPagerActivity intro = Robolectric.buildActivity(AndyViewPagerActivity.class).setup().get();
		ViewPager pager = (ViewPager) intro.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		assertEquals(3, pager.getCurrentItem());

		// The handler ignores the current page, so the button works from any page.
		intro.findViewById(R.id.button).performClick();
		assertEquals(MMainActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(intro.isFinishing());
	}
}
