/*
 * An abstract ImageView that hands its image, size, border, color and drawing work to a
 * ShaderHelper, which a subclass supplies through createImageViewHelper. getPathHelper creates the
 * helper on first use, and every later method shares that one instance. Constructors set a
 * placeholder bitmap and then initialize the helper. Each image setter tells the helper about the
 * new drawable, and onDraw lets the helper draw before it falls back to plain ImageView drawing.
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

public abstract class LionLockView extends ImageView {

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
	 * Created on first access through getPathHelper and never replaced, so all access should go
	 * through that method.
	 */
	private ShaderHelper pathHelper;
	/**
	 * Passed to the helper on every draw. It stays false until one of the two-argument image or
	 * color setters stores a value, which they do after their main setter has run.
	 */
	private boolean defaultCreate;
	private int mShaderIndex = 0;
	private Context mContext;
	private int mWidth, mHeight;
	private Mode mCurrentStatus = Mode.STATUS_NO_FINGER;

	public LionLockView(Context context) {
		super(context);
		// The empty 100x100 bitmap gives the view a drawable before setup runs. Because
		// setImageBitmap calls getPathHelper, the subclass factory runs inside this superclass
		// constructor and must not depend on subclass fields.
		setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));

		mContext = context;
		setup(context, null, 0);

	}

	public LionLockView(Context context, int shaderindex) {
		super(context);
		mShaderIndex = shaderindex;
		setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		mContext = context;
		setup(context, null, 0);

	}

	public LionLockView(Context context, boolean outerattrs) {
		super(context);
		setImageBitmap(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		mContext = context;
		// When outerattrs is true, the helper's init is not called and only the placeholder bitmap
		// is set.
		if (outerattrs) {
			setupoutattrs(context);
		} else {
			setup(context, null, 0);
		}

	}

	public LionLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		setup(context, attrs, 0);
	}

	public LionLockView(Context context, AttributeSet attrs, int defStyle) {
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
	 * Calls the subclass factory on the first call and returns the same helper on every later
	 * call.
	 */
	protected ShaderHelper getPathHelper() {
		if (pathHelper == null) {
			pathHelper = createImageViewHelper();
		}
		return pathHelper;
	}

	public void SetShaderIndex(int shaderindex) {

		mShaderIndex = shaderindex;
		// Forwards the index together with the context stored at construction time.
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
		// When the helper reports square, the width spec is passed for both dimensions, so an
		// exact width of 300 px measures to 300x300 whatever the height spec says.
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
		// The image is set first so the helper sees the new drawable; the flag is then stored for
		// the next onDraw.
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
		// The ImageView's own drawing runs only when the helper returns false.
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
		// This only changes the helper's flag; onMeasure reads it on the next measure pass.
		this.getPathHelper().setSquare(square);
	}

	/**
	 * Uses a fixed color for finger on and for finger up, and uses maincolor only for
	 * STATUS_NO_FINGER. The invalidate call afterwards schedules a redraw so the new fill shows.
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
