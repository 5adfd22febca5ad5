package com.lornerex.split.camera.free;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Pages sideways by pageWidth: a swipe moves one page forward or back and settles on that page's
 * edge. Reaching the last page calls the end action.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {

	public interface OnEndAction {
		void onLastPage();
	}

	private int pages, pageWidth, currentPage;
	private float downX;
	private OnEndAction endAction;

	public CustomHorizontalScrollView(Context context, int pages, int pageWidth) {
		super(context);
		this.pages = pages;
		this.pageWidth = pageWidth;
	}

	public void setEndAction(OnEndAction endAction) {
		this.endAction = endAction;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = super.onTouchEvent(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A tenth of a page turns it; a shorter move settles back on the same page.
			float moved = downX - ev.getX();
			if (moved > pageWidth / 10 && currentPage < pages - 1)
				currentPage++;
			else if (-moved > pageWidth / 10 && currentPage > 0)
				currentPage--;
			smoothScrollTo(currentPage * pageWidth, 0);
			if (currentPage == pages - 1 && endAction != null)
				endAction.onLastPage();
			break;
		}
		return handled;
	}
}
