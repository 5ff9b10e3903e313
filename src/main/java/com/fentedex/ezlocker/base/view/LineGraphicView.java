/*
 * Draws a smoothed area chart: a list of TouchPoint values is scaled into the view, joined by
 * cubic curves into one path, filled with a vertical two-color gradient, and each point is
 * labelled with a text plus a degree sign. The two-argument constructor reads colors, stroke
 * width, x_Base, y_Base and gradient colors from XML attributes. setData later supplies the
 * points, replaces y_Base and the labels, and invalidates. onDraw draws nothing until points are
 * set and both bases are non-zero, and x_Base is only ever set from the attributes.
 */
package com.fentedex.ezlocker.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.bean.TouchPoint;

import java.util.List;

public class LineGraphicView extends View {

	// axis bounds, used to scale point coordinates to the view size
	private float x_Base,y_Base;
	private float width_XY_Line;
	// drawable area inside the padding
	private float mWidth,mHeight;
	/**
	 * Raw list whose elements onDraw casts to TouchPoint; the drawing loop reads indexes 0 to 5
	 * and the last two entries, so it needs at least six points.
	 */
	private List pointList;

	private int color_Line;
	private int color_Point;
	private int color_XYAxis;

	private Context mContext;

	private int gradual_change_start;
	private int gradual_change_end;
	/**
	 * Labels drawn beside the points; the loop reads indexes 0 to 5, so at least six entries are
	 * needed once pointList is set.
	 */
	private List tempTextList;

	public LineGraphicView(Context context) {
		super(context);
		mContext = context;
	}

	public LineGraphicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineGraphicView);
		this.color_Line=typedArray.getColor(R.styleable.LineGraphicView_lg_lineColor, Color.argb(255, 0, 0, 0));
		this.color_Point=typedArray.getColor(R.styleable.LineGraphicView_lg_pointColor, Color.argb(255, 0, 0, 0));
		this.color_XYAxis=typedArray.getColor(R.styleable.LineGraphicView_lg_axisColor, Color.argb(255, 0, 0, 0));
		this.width_XY_Line=typedArray.getFloat(R.styleable.LineGraphicView_lg_lineWidth, 4);
		this.x_Base=typedArray.getFloat(R.styleable.LineGraphicView_lg_xBase, 0);
		this.y_Base=typedArray.getFloat(R.styleable.LineGraphicView_lg_yBase, 0);
		this.gradual_change_start=typedArray.getColor(R.styleable.LineGraphicView_lg_gradientStart, Color.argb(255, 0, 0, 0));
		this.gradual_change_end=typedArray.getColor(R.styleable.LineGraphicView_lg_gradientEnd, Color.argb(255, 0, 0, 0));
		typedArray.recycle();
	}

	public LineGraphicView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}


	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pointList != null && x_Base != 0 && y_Base != 0) {
			mWidth = getWidth() - getPaddingRight() - getPaddingLeft();
			mHeight = getHeight() - getPaddingBottom() - getPaddingTop();
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setDither(true);
			paint.setColor(color_Point);
			paint.setStrokeWidth(width_XY_Line);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth(width_XY_Line);
			// The gradient runs from the top (start color) down to mHeight (end color), so the
			// fill shades vertically whatever the shape of the curve.
			LinearGradient mLineGradient = new LinearGradient(0, 0, 0, mHeight, new int[]{
					gradual_change_start, gradual_change_end}, null, Shader.TileMode.MIRROR);
			paint.setShader(mLineGradient);

			// filled curve through the points
			Path _Line = new Path();
			// Pixels per data unit. Y is flipped because canvas y grows downward: mHeight 300 and
			// y_Base 30 give myAnh 10, so y = 10 lands at 300 - 100 = 200 px from the top.
			float mxAnh = mWidth / x_Base;
			float myAnh = mHeight / y_Base;
			Paint mpText = new Paint();
			mpText.setColor(Color.argb(255, 255, 255, 255));
			mpText.setStrokeWidth(4);
			mpText.setAntiAlias(true);
			mpText.setDither(true);
			mpText.setTextSize(dip2px(12));

			// There are seven segments: i = 0 leads in from x = 0, i = 1..5 join point i-1 to
			// point i, and i = 6 runs from the last point one unit further right.
			for (int i = 0; i <= 6; i++) {
				float x1 = 0;
				float y1 = 0;
				float x2 = 0;
				float y2 = 0;
				if (i == 0) {
					x2 = ((TouchPoint) pointList.get(0)).x;
					// The lead-in start is nudged 0.2 units beyond point 0, away from point 1.
					// With point 0 at y 5 and point 1 at y 8 it starts at 4.8, so the curve enters
					// already heading the way the data goes.
					y1 = (((TouchPoint) pointList.get(0)).y < ((TouchPoint) pointList.get(1)).y) ? ((TouchPoint) pointList.get(0)).y - 0.2f : ((TouchPoint) pointList.get(0)).y + 0.2f;
					y2 = ((TouchPoint) pointList.get(0)).y;
				} else if (i == 6) {
					x1 = ((TouchPoint) pointList.get(pointList.size() - 1)).x;
					x2 = x1 + 1;
					y1 = ((TouchPoint) pointList.get(pointList.size() - 1)).y;
					// This mirrors the lead-in: the tail leaves the last point 0.2 units further
					// in the direction it arrived from, e.g. falling from 7 to 5 ends at 4.8.
					y2 = (((TouchPoint) pointList.get(pointList.size() - 1)).y < ((TouchPoint) pointList.get(pointList.size() - 2)).y) ? ((TouchPoint) pointList.get(pointList.size() - 1)).y - 0.2f : ((TouchPoint) pointList.get(pointList.size() - 1)).y + 0.2f;
				} else {
					x1 = ((TouchPoint) pointList.get(i - 1)).x;
					x2 = ((TouchPoint) pointList.get(i)).x;
					y1 = ((TouchPoint) pointList.get(i - 1)).y;
					y2 = ((TouchPoint) pointList.get(i)).y;
				}
				if(i>0&&i<7){
				// Labels the segment's start point; with i running 1..6 this covers the first five
				// points and then the last one.
				canvas.drawText(tempTextList.get(i - 1) + "\u00b0", x1 * mxAnh, (mHeight - myAnh * y1), mpText);
				}
				if (i == 0) {
					// The path starts on the bottom edge at x 0 and rises to the lead-in height,
					// so the fill reaches down to the baseline.
					_Line.moveTo(x1 * mxAnh, mHeight);
					_Line.lineTo(x1 * mxAnh, mHeight - myAnh * y1);
				}
				// Both control points sit at the horizontal midpoint, one at the start height and
				// one at the end height, so each segment leaves and reaches its points flat. For
				// example, x1 1, x2 2 and mxAnh 100 put both controls at x 150.
				_Line.cubicTo((x1  + x2 ) * mxAnh / 2, (mHeight - y1 * myAnh), (x1 + x2 ) * mxAnh / 2, (mHeight - myAnh * y2), x2 * mxAnh, (mHeight - y2 * myAnh));
				if (i == 6) {
					// Drops to the bottom edge and runs back along it to the first point's x; the
					// fill style closes the remaining edge when the path is drawn.
					_Line.lineTo(x2 * mxAnh, mHeight);
					_Line.lineTo(((TouchPoint) pointList.get(0)).x * mxAnh, mHeight);
				}
			}
			canvas.drawPath(_Line, paint);
			_Line.close();
		}

	}

	public void setData(List pointList, float y_Base, List tempTextList) {
		this.pointList = pointList;
		this.y_Base = y_Base;
		this.tempTextList = tempTextList;
		invalidate();
	}

	/**
	 * Converts dp to pixels, adding 0.5 before truncating: 10dp at density 1.33 gives 13.3 + 0.5,
	 * cut to 13.
	 */
	private int dip2px(float dpValue) {
		final float scale = mContext.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
