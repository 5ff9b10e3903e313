/*
 * Draws one string of text in a shared icon typeface as a Drawable, sized to the text's measured
 * box padded to at least the icon size. An instance comes from inflate, which reads attributes
 * from the first start tag of an XML resource, or from the constructor followed by setters. Both
 * paths end in updateDrawable, which syncs the paint colour and size and recomputes the private
 * bounds rectangle used for the intrinsic size and the draw offset. SavedState carries the same
 * five attributes through a Parcel.
 */
package com.fentedex.ezlocker.fontutil;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.InflateException;
import android.view.View;

import com.fentedex.ezlocker.R;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FontIconDrawable extends Drawable {
	private static final String TAG = FontIconDrawable.class.getSimpleName();

	public static FontIconDrawable inflate(Context context, int resId) {
		Resources res = context.getResources();
		XmlResourceParser parser = res.getXml(resId);
		if (parser == null)
			throw new InflateException();

		try {
			// Events without a name, such as the document start or text, are skipped; the first
			// start tag decides the result, so its children and later tags are never read.
			for (int type; (type = parser.next()) != XmlPullParser.END_DOCUMENT; ) {
				String name;
				if ((name = parser.getName()) == null)
					continue;
				switch (type) {
					case XmlPullParser.START_TAG:
						if (!"font-icon".equals(name))
							throw new InflateException(name);

						FontIconDrawable fontIcon = new FontIconDrawable();

						final AttributeSet attrs = Xml.asAttributeSet(parser);
						fontIcon.applyAttributes(context, attrs);
						return fontIcon;
				}
			}
		} catch (XmlPullParserException e) {
			throw new InflateException(e);

		} catch (IOException e) {
			throw new InflateException(e);
		}

		// Reached only when the document has no start tag
		throw new InflateException();
	}

	private ColorStateList colorStateList;
	private String text = "";
	private float iconSize;
	private boolean sizeFixed;
	private TextPaint textPaint;
	private boolean autoMirrored;
	private boolean legacyMirrored;
	/**
	 * Set by onBoundsChange whenever the framework bounds change, and cleared just before
	 * updateDrawable applies new bounds, so a real change during that step still forces a redraw.
	 */
	private boolean boundsDirty;
	private Rect bounds;

	public FontIconDrawable() {
		// Throws IllegalStateException via IconTypefaceHolder unless loadTypeface has already run,
		// so the typeface must be loaded before any icon is created or inflated.
		textPaint = new TextPaint();
		textPaint.setTypeface(IconTypefaceHolder.getTypeface());
		textPaint.setAntiAlias(true);
		textPaint.setTextAlign(Paint.Align.LEFT);
		bounds = new Rect();
	}


	/**
	 * A missing text becomes "", a missing colour becomes 0, and a missing size becomes 9 pixels.
	 */
	public void applyAttributes(Context context, AttributeSet attrs) {
		final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FontIconDrawable);
		if (a != null) {
			try {
				text = a.getString(R.styleable.FontIconDrawable_fi_text);
				if (text == null)
					text = "";

				colorStateList = a.getColorStateList(R.styleable.FontIconDrawable_fi_color);
				if (colorStateList == null)
					colorStateList = ColorStateList.valueOf(0);

				// getDimension converts units such as dp or sp into pixels; the fallback of 9 is
				// already in pixels.
				iconSize = a.getDimension(R.styleable.FontIconDrawable_fi_size, 9);
				autoMirrored = a.getBoolean(R.styleable.FontIconDrawable_fi_autoMirrored, false);
				legacyMirrored = a.getBoolean(R.styleable.FontIconDrawable_fi_legacyMirrored, false);

			} finally {
				a.recycle();
			}

			// Both flags are true so the bounds are measured and the drawable redrawn even when
			// the size equals the paint's current text size.
			updateDrawable(true, true);
		}
	}

	private void refresh() {
		updateDrawable(false, false);
	}

	private void updateDrawable(boolean fixSize, boolean force) {
		boolean invalidated = updateColorForState(getState());

		// Float.compare skips the remeasure when the size is unchanged, so a colour-only change
		// through setIconColor leaves the bounds as they were.
		boolean textSizeChanged = Float.compare(textPaint.getTextSize(), iconSize) != 0;
		if (textSizeChanged) {
			textPaint.setTextSize(iconSize);
		}

		// Recompute the bounds when the text size changed or a resize is requested
		if (textSizeChanged || fixSize) {
			boundsDirty = false;

			textPaint.getTextBounds(text, 0, text.length(), bounds);
			expandToSize(bounds, (int) iconSize);
			// setBounds copies the rectangle into the framework bounds and calls onBoundsChange
			// only if they differ, which sets boundsDirty back to true.
			setBounds(bounds);
		}

		if (invalidated || force || boundsDirty) {
			invalidateSelf();
		}
	}

	/**
	 * Grows the rectangle around its centre to at least minimumSize on each axis and never shrinks
	 * it; an odd gap puts the extra pixel on the right or bottom. Example: width 10 and minimum 15
	 * give a gap of 5, so left moves out 2 and right 3.
	 */
	private static void expandToSize(Rect rect, int minimumSize) {
		int w = rect.width();
		if (minimumSize > w) {
			int halfGap = (minimumSize - w) / 2;
			rect.left -= halfGap;
			rect.right += minimumSize - w - halfGap;
		}

		int h = rect.height();
		if (minimumSize > h) {
			int halfGap = (minimumSize - h) / 2;
			rect.top -= halfGap;
			rect.bottom += minimumSize - h - halfGap;
		}
	}

	/**
	 * Returns true only when the resolved colour differs from the paint's; Paint.setColor also
	 * takes the alpha from the colour, so a value from setAlpha does not survive a colour change.
	 */
	private boolean updateColorForState(int[] state) {
		boolean invalidated = false;
		int color = textPaint.getColor();
		int newColor = colorStateList.getColorForState(state, colorStateList.getDefaultColor());
		if (color != newColor) {
			invalidated = true;
			textPaint.setColor(newColor);
		}

		return invalidated;
	}

	@Override
	public boolean isStateful() {
		// A list from ColorStateList.valueOf, as made by setIconColor or the default, is not
		// stateful, so state changes never alter that colour.
		return colorStateList.isStateful();
	}

	@Override
	protected boolean onStateChange(int[] state) {
		return updateColorForState(state);
	}

	public void setIconSize(float size) {
		this.iconSize = size;
		if (!sizeFixed)
			refresh();
	}

	public void setIconColor(int color) {
		this.colorStateList = ColorStateList.valueOf(color);
		if (!sizeFixed)
			refresh();
	}

	@Override
	public boolean isAutoMirrored() {
		return autoMirrored;
	}

	@Override
	public void setAutoMirrored(boolean autoMirrored) {
		this.autoMirrored = autoMirrored;
	}

	@Deprecated
	public boolean isLegacyMirrored() {
		return legacyMirrored;
	}

	@Override
	public void setAlpha(int alpha) {
		textPaint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		textPaint.setColorFilter(cf);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		// Only flags the change; the private bounds field keeps the text-derived box that draw and
		// the intrinsic sizes use.
		boundsDirty = true;
	}

	@Override
	public int getIntrinsicWidth() {
		return bounds.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return bounds.height();
	}

	protected boolean shouldMirror() {
		boolean doMirror = false;
		// Below API 19 the legacy flag alone decides; from 19 on, mirroring needs both the
		// auto-mirrored flag and a right-to-left layout direction.
		if (Build.VERSION.SDK_INT < 19) {
			doMirror = this.isLegacyMirrored();
		} else {
			boolean autoMirrored = this.isAutoMirrored();
			if (autoMirrored && DrawableLayoutDirection.getLayoutDirection(this) == View.LAYOUT_DIRECTION_RTL)
				doMirror = true;
		}

		return doMirror;
	}

	@Override
	public void draw(Canvas canvas) {
		boolean doMirror = shouldMirror();
		if (doMirror) {
			canvas.save();
			// Translating by the width and then scaling x by -1 flips the drawing within the range
			// from 0 to that width.
			canvas.translate(bounds.right - bounds.left, 0);
			canvas.scale(-1, 1);
		}

		// Negating the box's left and top puts its top-left corner at the canvas origin; with a
		// top of -18, the baseline lands 18 pixels down.
		canvas.drawText(text, -bounds.left, -bounds.top, textPaint);

		if (doMirror)
			canvas.restore();
	}

	static class SavedState
	extends View.BaseSavedState {
		/**
		 * Creator for SavedState. newArray returns an array of n nulls.
		 */
		public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
			@Override
			public Object createFromParcel(Parcel parcel) {
				return this.createState(parcel);
			}

			@Override
			public Object[] newArray(int n) {
				return this.createStateArray(n);
			}

			public SavedState createState(Parcel object) {
				return new SavedState(object);
			}

			public SavedState[] createStateArray(int n) {
				return new SavedState[n];
			}
		};
		String text;
		ColorStateList colorStateList;
		float size;
		boolean autoMirrored;
		boolean legacyMirrored;

		@Override
		public void writeToParcel(Parcel parcel, int n) {
			super.writeToParcel(parcel, n);
			// The Parcel constructor reads the fields back in this exact order, and the booleans
			// travel as the ints 1 or 0.
			parcel.writeString(this.text);
			parcel.writeParcelable(this.colorStateList, n);
			parcel.writeFloat(this.size);
			parcel.writeInt(this.autoMirrored ? 1 : 0);
			parcel.writeInt(this.legacyMirrored ? 1 : 0);
		}

		protected SavedState(Parcel parcel) {
			super(parcel);
			this.text = parcel.readString();
			this.colorStateList = (ColorStateList)parcel.readParcelable(null);
			this.size = parcel.readFloat();
			this.autoMirrored = parcel.readInt() == 1;
			this.legacyMirrored = parcel.readInt() == 1;
		}
	}
}
