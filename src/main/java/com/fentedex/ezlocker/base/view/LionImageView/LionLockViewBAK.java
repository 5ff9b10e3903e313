/*
 * An abstract ImageView that passes images, sizing, border, fill color and drawing to a
 * ShaderHelper created by a subclass through createImageViewHelper. The helper is built lazily in
 * getPathHelper and then reused by every method. Constructors install an empty bitmap before the
 * helper's init, and every image setter reports the new drawable to the helper. onDraw gives the
 * helper the first chance to draw, and setMode turns a touch status into a fill color and a
 * redraw.
 */
package com.fentedex.ezlocker.base.view.LionImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fentedex.ezlocker.base.view.LionImageView.shader.ShaderHelper;

public abstract class LionLockViewBAK extends ImageView {

	enum Mode {

		STATUS_NO_FINGER, STATUS_FINGER_ON, STATUS_FINGER_UP

	}

	public enum SHAPETYPE {
		CIRCLE,
		LOVE,
		TRIANGLE,
		PRISM,
		RECT01,
		RECT02,
		HEXAGON,
		START,
		FLOWER,
		APPLE,
		PEAR,
		STRAWBERRY01,
		STRAWBERRY02,
		MEDIA,
		CLOCK,
		CROWN,
		MICKEY,
		DOLAAMENG,
		KITTY,
		FISH,
		ROBOT,
		CRAB,
		LEAF,
		BACKARR,
		MBACKARR,
		CIRCLE2,
		RECT03,
		RECT04,
	}

	private static final boolean DEBUG = false;
	/**
	 * Filled on first use by getPathHelper; other methods should reach it only through that
	 * getter.
	 */
	private ShaderHelper pathHelper;
	/**
	 * Handed to the helper on each onDraw call. It is false until a two-argument image or color
	 * setter records it, after that setter's main work.
	 */
	private boolean defaultCreate;
	private int mShaderIndex = 0;
	private Context mContext;
	private int mWidth, mHeight;
	private Mode mCurrentStatus = Mode.STATUS_NO_FINGER;

	public LionLockViewBAK(Context context) {
		super(context);
		// The 600x600 empty bitmap exists before setup. setImageBitmap already calls getPathHelper
		// here, so createImageViewHelper runs during this superclass constructor and cannot rely
		// on subclass fields being set.
		setImageBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));

		mContext = context;
		setup(context, null, 0);

	}

	public LionLockViewBAK(Context context, int shaderindex) {
		super(context);
		mShaderIndex = shaderindex;
		setImageBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
		mContext = context;
		setup(context, null, 0);

	}

	public LionLockViewBAK(Context context, boolean outerattrs) {
		super(context);
		setImageBitmap(Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888));
		mContext = context;
		// If outerattrs is true, the helper is never given init; only the placeholder bitmap is
		// installed.
		if (outerattrs) {
			setupoutattrs(context);
		} else {
			setup(context, null, 0);
		}

	}

	public LionLockViewBAK(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setup(context, attrs, 0);
	}

	public LionLockViewBAK(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		setup(context, attrs, defStyle);
	}

	private void setup(Context context, AttributeSet attrs, int defStyle) {
		this.getPathHelper().init(context, attrs, defStyle);
	}

	private void setupoutattrs(Context context) {

	}

	public void SetWith(int width) {
		mWidth = width;
	}

	public void SetHight(int hight) {
		mHeight = hight;
	}

	abstract protected ShaderHelper createImageViewHelper();

	/**
	 * Builds the helper once through the subclass factory and returns that same object afterwards.
	 */
	protected ShaderHelper getPathHelper() {
		if (pathHelper == null) {
			pathHelper = createImageViewHelper();
		}
		return pathHelper;
	}

	public void SetShaderIndex(int shaderindex) {

		mShaderIndex = shaderindex;
		// Relies on mContext, which every constructor stores.
		UpdateShaderHelper(mContext, shaderindex);
	}

	public void UpdateShaderHelper(Context context, int shaderindex) {

		this.getPathHelper().UpdateSvgShader(context, shaderindex);
	}

	public void UpdateShaderHelper(Context context, int shaderindex, float width, float height) {

		this.getPathHelper().UpdateSvgShader(context, shaderindex, width, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// For a square helper the width spec is reused as the height spec: an exact width of 500
		// px gives a 500x500 measurement.
		if (this.getPathHelper().isSquare()) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);
		this.getPathHelper().onImageDrawableReset(getDrawable());
	}

	public void setImageBitmap(Bitmap bitmap, boolean defaultCreate) {
		// Setting the image first lets the helper reset on the new drawable before the flag for
		// drawing is saved.
		setImageBitmap(bitmap);
		this.defaultCreate = defaultCreate;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		this.getPathHelper().onImageDrawableReset(getDrawable());
	}

	public void setImageDrawable(Drawable drawable, boolean defaultCreate) {
		setImageDrawable(drawable);
		this.defaultCreate = defaultCreate;
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		this.getPathHelper().onImageDrawableReset(getDrawable());
	}

	public void setImageResource(int resId, boolean defaultCreate) {
		setImageResource(resId);
		this.defaultCreate = defaultCreate;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.getPathHelper().onSizeChanged(w, h);
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The helper's false result is the only case in which the normal ImageView drawing is
		// performed.
		if (!this.getPathHelper().onDraw(canvas, defaultCreate)) {
			super.onDraw(canvas);
		}
	}

	public void setFullColor(int color) {
		this.getPathHelper().setFullColor(color);
	}

	public void setFullColor(int color, boolean defaultCreate) {
		setFullColor(color);
		this.defaultCreate = defaultCreate;
	}

	public void setBorderColor(int color) {
		this.getPathHelper().setBorderColor(color);
	}

	public int getBorderWidth() {
		return this.getPathHelper().getBorderWidth();
	}

	public void setBorderWidth(int width) {
		this.getPathHelper().setBorderWidth(width);
	}

	public float getBorderAlpha() {
		return this.getPathHelper().getBorderAlpha();
	}

	public void setBorderAlpha(float alpha) {
		this.getPathHelper().setBorderAlpha(alpha);
	}

	public void setSquare(boolean square) {
		// Updates only the helper's flag, which onMeasure consults on the next measure pass.
		this.getPathHelper().setSquare(square);
	}

	/**
	 * Finger on and finger up each get a fixed color, and maincolor applies only to
	 * STATUS_NO_FINGER. The invalidate call requests a redraw with the new fill.
	 */
	public void setMode(Mode mode, int maincolor) {
		mCurrentStatus = mode;
		switch (mCurrentStatus) {
		case STATUS_FINGER_ON:
			this.getPathHelper().setFullColor(Color.parseColor("#60FAFAFA"));
			break;
		case STATUS_FINGER_UP:
			this.getPathHelper().setFullColor(Color.parseColor("#CD96CD"));
			break;
		case STATUS_NO_FINGER:
			this.getPathHelper().setFullColor(maincolor);
			break;
		}
		this.invalidate();
	}
}
