/*
 * Draws a page indicator for a ViewFlow: one inactive mark per view, plus an active mark. The
 * active mark sits at the current page in snap mode, or moves in proportion to the scroll offset
 * otherwise. Marks are circles spaced along a row or, in rectangle mode, line segments that split
 * the screen width into equal cells. ViewFlow drives the indicator through setViewFlow, onScrolled
 * and onSwitched, which store position data and redraw. When a fade-out time is set, each update
 * restarts a FadeTimer; its fade animation ends in onAnimationEnd, which hides the view until the
 * next update shows it again.
 */
package com.fentedex.ezlocker.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;

import com.fentedex.ezlocker.R;

public class CircleFlowIndicator extends View implements Animation.AnimationListener, FlowIndicator {
	
	public static final int INDICATOR_TYPE_CIRCLE = 0;
	public static final int INDICATOR_TYPE_RECTANGLE = 1;
	
    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;
    private float mRadius = 4;
    private float mRadiusInactive = 4;
    private float mRadiusActive = 4;
    /**
     * After the attribute constructor this is the centre-to-centre step between circles: the gap
     * plus one diameter, e.g. gap 4 and radius 4 give 12.
     */
    private float spacing = 4;
    /**
     * Delay read by FadeTimer, which counts 1 ms sleeps up to this value; 0 or less turns fading
     * off.
     */
    int fadeOutTime = 0;

    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int currentScroll = 0;
    private int currentPosition = 0;
    /**
     * Width of one ViewFlow child; the scroll offset is divided by it to turn pixels into pages.
     */
    private int flowWidth = 0;
    private ViewFlow viewFlow;
    private FadeTimer timer;
    Animation animation;

    /**
     * Listener that FadeTimer attaches to the fade-out animation; it is this view, so
     * onAnimationEnd hides it.
     */
    public Animation.AnimationListener animationListener = this;

    private boolean mCentered = false;
    private boolean mSnap = false;
    
    private int type = INDICATOR_TYPE_CIRCLE;
    
    /**
     * Only the attribute constructor replaces this with the display width; rectangle mode sizes
     * itself from it.
     */
    private int mScreenWidth = 500;// 屏幕宽度
	private int cellWidth = 0;

    @SuppressWarnings("unused")
    public CircleFlowIndicator(final Context context) {
        super(context);
        initColors(Color.WHITE, Color.WHITE, STYLE_FILL, STYLE_STROKE);
    }
    
    private DisplayMetrics dm;
    
    @SuppressWarnings("unused")
    public CircleFlowIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        
        // The context is cast to Activity to read the display metrics, so this constructor needs
        // an Activity context.
        dm = getScreenPix((Activity)context);
		mScreenWidth = dm.widthPixels;
        
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlowIndicator);
        final int activeType = typedArray.getInt(R.styleable.CircleFlowIndicator_cf_activeType, STYLE_FILL);
        final int activeColor = typedArray.getColor(R.styleable.CircleFlowIndicator_cf_activeColor, Color.WHITE);
        final int inactiveType = typedArray.getInt(R.styleable.CircleFlowIndicator_cf_inactiveType, STYLE_STROKE);
        final int inactiveColor = typedArray.getColor(R.styleable.CircleFlowIndicator_cf_inactiveColor, 0x44FFFFFF);
        mRadius = typedArray.getDimension(R.styleable.CircleFlowIndicator_cf_radius, 4);
        mRadiusActive = mRadius;
        mRadiusInactive = mRadius;
        spacing = typedArray.getDimension(R.styleable.CircleFlowIndicator_cf_spacing, 4);
        spacing = spacing + (2 * mRadiusActive);

        fadeOutTime = typedArray.getInt(R.styleable.CircleFlowIndicator_cf_fadeOut, 0);
        mCentered = typedArray.getBoolean(R.styleable.CircleFlowIndicator_cf_centered, false);
        mSnap = typedArray.getBoolean(R.styleable.CircleFlowIndicator_cf_snap, false);
        initColors(activeColor, inactiveColor, activeType, inactiveType);
    }
    
    public static DisplayMetrics getScreenPix(Activity activity){
    	DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
    }
    
    private void initColors(final int activeColor, final int inactiveColor,
                            final int activeType, final int inactiveType) {
        switch (inactiveType) {
            case STYLE_FILL:
                mPaintInactive.setStyle(Paint.Style.FILL);
                break;
            // STROKE falls through to default, so any unknown inactive type is drawn stroked.
            case STYLE_STROKE:

            default:
                mPaintInactive.setStyle(Paint.Style.STROKE);
                // A stroke straddles the outline, so the radius shrinks by half the stroke width;
                // a width of 0 is replaced by 1/density, e.g. density 2 gives 0.5 and radius 4
                // becomes 3.75.
                float pixels = mPaintInactive.getStrokeWidth();
                if (pixels == 0) {
                    pixels = 1 / getResources().getDisplayMetrics().density;
                }
                mRadiusInactive -= pixels / 2;
                break;
        }

        mPaintInactive.setColor(inactiveColor);

        switch (activeType) {
            default:
            case STYLE_FILL:
                mPaintActive.setStyle(Paint.Style.FILL);
                break;
            case STYLE_STROKE:
                mPaintActive.setStyle(Paint.Style.STROKE);
                float pixels = mPaintInactive.getStrokeWidth();
                if (pixels == 0) {
                    pixels = 1 / getResources().getDisplayMetrics().density;
                }
                mRadiusActive -= pixels / 2;
                break;
        }
        mPaintActive.setColor(activeColor);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        int count = 3;
        if (this.viewFlow != null) {
            count = this.viewFlow.getViewsCount();
            // Cells split the screen width evenly, e.g. 720 px and 4 views give 180 px; without a
            // ViewFlow three marks are drawn and cellWidth keeps its last value, 0 at first.
            cellWidth = mScreenWidth / count;
        }

        float threeSpacing = mCentered ? 0 : 0;
        final int paddingLeft = getPaddingLeft();

        // Draw stroked circles
        for (int iLoop = 0; iLoop < count; iLoop++) {
            // A 10 px stroke is forced on each pass; it sets the line thickness in rectangle mode
            // and the outline of stroked circles.
            mPaintInactive.setStrokeWidth(10);
            switch (type) {
			case INDICATOR_TYPE_CIRCLE:
				 canvas.drawCircle(paddingLeft + mRadius + (iLoop * spacing) + threeSpacing, 
						 getPaddingTop() + mRadius,  mRadiusInactive, mPaintInactive);
				break;
			case INDICATOR_TYPE_RECTANGLE:
				// Line i covers cell i, from cellWidth*i to cellWidth*(i+1), along the top
				// padding.
				canvas.drawLine(cellWidth*iLoop, getPaddingTop(), cellWidth*(iLoop+1), getPaddingTop(), mPaintInactive);
				break;
			default:
				break;
			}
        }

        // Draw the filled circle according to the current scroll
        float cx = 0;
        if (mSnap) {
            // Snap mode jumps straight to the current page's slot.
            cx = (currentPosition * spacing);
        } else {
            // Otherwise the scroll is scaled from pages to circle steps: flowWidth 720, scroll
            // 1080 and spacing 12 give cx 18, halfway between the second and third circles; with
            // no width yet it stays 0.
            cx = (this.flowWidth != 0) ? ((currentScroll * spacing) / flowWidth) : 0;
        }
        mPaintActive.setStrokeWidth(10);
        switch (type) {
		case INDICATOR_TYPE_CIRCLE:
			canvas.drawCircle(paddingLeft + mRadius + cx + threeSpacing,
	                getPaddingTop() + mRadius, mRadiusActive, mPaintActive);
			break;
		case INDICATOR_TYPE_RECTANGLE:
			float lineStrokeOffset = 0;
			// The same choice for lines, with cellWidth as the step; int division truncates, e.g.
			// scroll 1080, cellWidth 180 and flowWidth 720 give 270.
			lineStrokeOffset = mSnap ? currentPosition*cellWidth : (flowWidth != 0) ? (currentScroll * cellWidth) / flowWidth : 0;
			canvas.drawLine(lineStrokeOffset, getPaddingTop(), lineStrokeOffset+cellWidth, getPaddingTop(), mPaintActive);
			break;
		default:
			break;
		}
    }

    @Override
    public void onSwitched(final View view, final int position) {
        // The position is always stored, but only snap mode redraws here, because otherwise
        // onScrolled moves the mark.
        this.currentPosition = position;
        if (mSnap) {
            setVisibility(VISIBLE);
            resetTimer();
            invalidate();
        }
    }

    @Override
    public void setViewFlow(final ViewFlow viewFlow) {
        resetTimer();
        // onScrolled reads this viewFlow's child width, so this must run first.
        this.viewFlow = viewFlow;
        flowWidth = this.viewFlow.getChildWidth();
        invalidate();
    }

    @Override
    public void onScrolled(final int horizontalOffset, final int verticalOffset, final int oldHorizontalOffset,
                           final int oldVerticalOffset) {
        currentScroll = horizontalOffset;
        flowWidth = this.viewFlow.getChildWidth();
        if (!mSnap) {
            setVisibility(VISIBLE);
            resetTimer();
            invalidate();
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Determines the width of this view
     * 
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(final int measureSpec) {
        int result = 0;
        // Rectangle mode always takes the stored screen width and ignores the measure spec.
        if(type == INDICATOR_TYPE_RECTANGLE){
        	result = mScreenWidth;
        }else if(type == INDICATOR_TYPE_CIRCLE){
        	final int widthMode = MeasureSpec.getMode(measureSpec);
            final int widthSize = MeasureSpec.getSize(measureSpec);

            if(widthMode == MeasureSpec.EXACTLY) {
                //We were told how big to be
                result = widthSize;
            } else {
                // Calculate the width according the views count
                int count = 3;
                if (this.viewFlow != null) {
                    count = this.viewFlow.getViewsCount();
                }
                // Spans the first to the last circle centre plus one diameter: 4 views, radius 4,
                // spacing 12 and no padding give 8 + 36 = 44 px.
                result = (int)(getPaddingLeft() + getPaddingRight()
                        + (2 * mRadius) + (count -1) * spacing);
                //Respect AT_MOST value if that was what is called for by measureSpec
                if (widthMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, widthSize);
                }
            }
        }
        return result;
    }

    /**
     * Determines the height of this view
     * 
     * @param measureSpec measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(final int measureSpec) {
        int result = 0;
        final int heightMode = MeasureSpec.getMode(measureSpec);
        final int heightSize = MeasureSpec.getSize(measureSpec);

        if (heightMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = heightSize;
        } else {
            //Measure the height
            result = (int)(2 * mRadius + getPaddingTop() + getPaddingBottom() + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (heightMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, heightSize);
            }
        }
        return result;
    }

    public void setFillColor(final int fillColor) {
        mPaintActive.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(final int strokeColor) {
        mPaintInactive.setColor(strokeColor);
        invalidate();
    }

    private void resetTimer() {
        if (fadeOutTime > 0) {
            // A running timer is rewound to zero, which pushes the fade back; once a timer has
            // finished its _run is false, so a new task is started.
            if (timer != null && timer._run) {
                timer.resetTimer();
            } else {
                timer = new FadeTimer(this);
                timer.execute();
            }
        }
    }

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hides the indicator when the fade-out ends; onScrolled or onSwitched make it visible
		// again.
		setVisibility(GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
	

	public void setType(int type) {
		// Only stored; nothing is invalidated, so the new type takes effect at the next measure
		// and draw.
		this.type = type;
	}
}
