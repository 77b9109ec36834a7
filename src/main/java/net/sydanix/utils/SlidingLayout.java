/*
 * Slides the second child right by four fifths of the width to reveal the first child, and back to
 * zero to cover it again.
 */
package net.sydanix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The first child (the menu) lies under the second (the content); the content moves aside to
 * show the menu and back to cover it.
 */
public class SlidingLayout extends FrameLayout {
	private boolean leftLayoutVisible;

	public SlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void scrollToLeftLayout() {
		// Integer arithmetic: a width of 1000 gives 800 pixels. Before layout the width is 0, so
		// nothing moves.
		getChildAt(1).setTranslationX(getWidth() * 4 / 5);
		leftLayoutVisible = true;
	}

	public void scrollToRightLayout() {
		getChildAt(1).setTranslationX(0);
		leftLayoutVisible = false;
	}

	public boolean isLeftLayoutVisible() {
		return leftLayoutVisible;
	}
}
