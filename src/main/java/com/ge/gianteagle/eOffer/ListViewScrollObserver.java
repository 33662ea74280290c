/*
 * Turns list scroll callbacks into pixel distances and a running offset. It compares the first
 * visible child's position and top with those saved from the previous callback. It registers
 * itself on the list at construction; the listener gets a distance and the first visible position
 * on each measured callback, and an idle notice when scrolling stops.
 */
package com.ge.gianteagle.eOffer;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class ListViewScrollObserver implements AbsListView.OnScrollListener {
	public interface OnListViewScrollListener {
		void onFirstVisibleItemChanged(int firstVisibleItem);
		void onScrolled(int distance, int totalDistance, boolean scrolledThroughItems);
		void onScrollIdle();
	}

	private int previousHeight;
	private int firstVisibleItem;
	private int previousTop;
	private int totalScrollOffset;
	private OnListViewScrollListener listener;

	public ListViewScrollObserver(ListView listView) {
		listView.setOnScrollListener(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty list has no child, so nothing is measured and the saved state stays unchanged.
		View firstItem = view.getChildAt(0);
		if (firstItem == null) {
			return;
		}

		int topOfFirstItem = firstItem.getTop();
		int heightOfFirstItem = firstItem.getHeight();
		int scrolledItemsCount;
		int pixelsScrolledVertically;

		// Scrolling toward later items gives a positive pixel count, reported as a negative
		// distance. Items skipped between two callbacks are assumed to be as tall as the current
		// first item.
		if (this.firstVisibleItem == firstVisibleItem) {
			scrolledItemsCount = 0;
			pixelsScrolledVertically = previousTop - topOfFirstItem;
		} else if (firstVisibleItem > this.firstVisibleItem) {
			// Example: item 0 had top -80 and height 100, and now item 1 is first with top -20.
			// Nothing was skipped, so 0 + 100 - 80 + 20 = 40 pixels, and the reported distance is
			// -40.
			scrolledItemsCount = firstVisibleItem - this.firstVisibleItem - 1;
			pixelsScrolledVertically = (scrolledItemsCount * heightOfFirstItem) + previousHeight + previousTop - topOfFirstItem;

		} else {
			scrolledItemsCount = this.firstVisibleItem - firstVisibleItem - 1;
			pixelsScrolledVertically = -(scrolledItemsCount * heightOfFirstItem) + previousTop - (heightOfFirstItem + topOfFirstItem);
		}

		boolean scrolledThroughItems = scrolledItemsCount > 0;

		totalScrollOffset += -pixelsScrolledVertically;

		if (listener != null) {
			listener.onScrolled(-pixelsScrolledVertically, totalScrollOffset, scrolledThroughItems);
			listener.onFirstVisibleItemChanged(firstVisibleItem);
		}

		// Saved only after notifying the listener, so the next callback measures from this
		// position. The saved values start at 0 before the first callback.
		this.firstVisibleItem = firstVisibleItem;
		this.previousTop = topOfFirstItem;
		this.previousHeight = firstItem.getHeight();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (listener != null && scrollState == SCROLL_STATE_IDLE) {
			listener.onScrollIdle();
		}
	}

	public void setOnListViewScrollListener(OnListViewScrollListener listener) {
		this.listener = listener;
	}
}
