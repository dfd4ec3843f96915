/*
 * Drives the two-page start guide under Robolectric: it checks that the first dot is lit, swipes
 * past the second page, and expects the dots to swap, IndexActivity to be started exactly once and
 * the guide to be finishing.
 */
package com.calnonex.tourism;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartViewDirectTest {
	@Test
	public void theSecondPageLightsItsDotAndOpensTheHomeScreen() {
		StartViewDirect guide = Robolectric.buildActivity(StartViewDirect.class).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager_start);
		LinearLayout dots = (LinearLayout) guide.findViewById(R.id.linear_layout_point);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, dots.getChildCount());
		// getCreatedFromResId gives the drawable resource each dot's background came from, which
		// is how a lit dot is told from an unlit one.
		assertEquals(R.drawable.focuse_point, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.no_focuse_point, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

		// a swipe of a little over one page width, as a finger gives it
		pager.beginFakeDrag();
		// A negative distance moves the content left, towards page 1; this relies on setup()
		// having laid out the pager, since a zero width would leave it on page 0.
		pager.fakeDragBy(-pager.getWidth());
		pager.fakeDragBy(-20); // the finger goes on a little past the last page
		pager.endFakeDrag();

		assertEquals(R.drawable.no_focuse_point, shadowOf(dots.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.focuse_point, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());
		assertEquals(IndexActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// Taking a second started activity gives null only if the swipe, overshoot included,
		// started IndexActivity just once.
		assertNull(shadowOf(guide).getNextStartedActivity());
		assertTrue(guide.isFinishing());
	}
}
