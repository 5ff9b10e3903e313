package com.fentedex.ezlocker;

/**
 * The attribute arrays the custom views and FontIconDrawable read, declared in res/values/attrs.xml.
 * Each array holds its attrs in declaration order, which is the index order the readers use.
 */
public final class Styleables {

	/** 0 text, 1 colour, 2 size, 3 autoMirrored, 4 legacyMirrored. */
	public static final int[] FontIconDrawable = R.styleable.FontIconDrawable;

	/** 0 axis colour, 1 point colour, 2 line colour, 3 line width, 4 x base, 5 y base, 6 and 7 gradient colours. */
	public static final int[] LineGraphicView = R.styleable.LineGraphicView;

	/** 0 blur radius, 1 downsample factor, 2 overlay colour. */
	public static final int[] PxBlurringView = R.styleable.PxBlurringView;

	/** BatteryChargeProgressBar reads no attribute. */
	public static final int[] CircleProgressBar = R.styleable.CircleProgressBar;

	/** 0 to 3 cell and line colours (unread), 4 cells per side, 5 tries. */
	public static final int[] LionLockViewGroup = R.styleable.LionLockViewGroup;

	/** 0 active colour, 1 inactive colour, 2 radius, 3 spacing, 4 centered, 5 fade out, 6 inactive type, 7 active type, 8 snap. */
	public static final int[] CircleFlowIndicator = R.styleable.CircleFlowIndicator;

	private Styleables() {
	}
}
