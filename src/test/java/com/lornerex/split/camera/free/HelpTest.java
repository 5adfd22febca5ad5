/*
 * Checks that the first camera start opens the help pages. Swipes must page through them, and the
 * screen finishes on reaching the last page. After that, icon_created is set and a later camera
 * start opens no help.
 */
package com.lornerex.split.camera.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;

import org.junit.Test;

public class HelpTest extends AppTestCase {

	@Test
	public void firstCameraStartShowsTheHelpPagesUntilSwipedPastTheLast() {
		Intent newStory = new Intent().putExtra("identifier", "newstory");
		start(SplitCameraActivity.class, newStory);
		Intent help = nextStarted();
		assertEquals(HelpScreenActivity.class.getName(), help.getComponent().getClassName());

		HelpScreenActivity screen = start(HelpScreenActivity.class, help);
		CustomHorizontalScrollView pager = (CustomHorizontalScrollView) ((LinearLayout) screen
				.findViewById(R.id.layer)).getChildAt(0);
		// The pager's own width is used as the page width.
		int page = pager.getWidth(), y = pager.getHeight() / 2;
		// A rightward swipe on the first page would go back, which is not possible, so the view
		// stays at 0.
		touch(pager, page * 0.2f, page * 0.8f, y);
		assertEquals(0, pager.getScrollX());
		touch(pager, page * 0.8f, page * 0.2f, y);
		assertEquals(page, pager.getScrollX());
		// A swipe of 0.3 of a page is more than a tenth, so it still turns.
		touch(pager, page * 0.8f, page * 0.5f, y);
		assertEquals(2 * page, pager.getScrollX());
		assertFalse(screen.isFinishing());
		// This fourth forward swipe reaches the last page, and the screen is expected to finish.
		touch(pager, page * 0.8f, page * 0.2f, y);
		assertTrue(screen.isFinishing());

		assertTrue(prefs("one_time").getBoolean("icon_created", false));
		start(SplitCameraActivity.class, newStory);
		assertNull(nextStarted());
	}
}
