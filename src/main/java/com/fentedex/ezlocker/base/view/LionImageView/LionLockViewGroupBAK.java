/*
 * Draws a square lock-pattern grid and checks the traced pattern against a stored gesture
 * password. On its first measure it builds mCount×mCount LionLockView cells, each centred in its
 * own RelativeLayout wrapper. Touch moves add each newly hit cell's id to mChoose in order and
 * extend mPath through the cell centres; dispatchDraw paints that path plus a trailing line to the
 * finger. On release the ids are joined into a string and compared with
 * RemoteActions.getGesturePwd(), and the result goes to the two listener interfaces. remoteActions
 * must be set before the first touch that selects a cell or ends a gesture, because both of those
 * paths call it.
 */
package com.fentedex.ezlocker.base.view.LionImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.view.LionImageView.shader.ShaderHelper;
import com.fentedex.ezlocker.base.view.LionImageView.shader.SvgShader;
import com.fentedex.ezlocker.devicecompat.PrefsHelper;

import java.util.ArrayList;
import java.util.List;

public class LionLockViewGroupBAK extends RelativeLayout {

	private static final String TAG = "ShaderImageViewGroup";
	private int mWidth, mHeight;

	private RelativeLayout[] LionLockViewsContents;
	private LionLockView[] LionLockViews;
	private int LionLockShapeIndex = 22;
	private int mCount = 4;

	private int[] mAnswer = new int[]
	{ 1, 2, 5, 8 };
	private int type = 0;

	private int mLastPathX;
	private int mLastPathY;
	
	private int mMarginBetweenLockView = 30;

	private int mNoFingerInnerCircleColor = 0xff939090;
	private int mNoFingerOuterCircleColor = 0xffe0dbdb;
	private int mFingerOnColor = 0xff378fc9;
	public static final String ERROR = "error";
	private int mFingerUpColor = 0xffff0000;

	private Point mTmpTarget = new Point();
	/**
	 * Once this reaches 0, dispatchTouchEvent swallows every touch.
	 */
	private int mTryTimes = 4;
	private Context mContext;

	private int mShaderImageViewWidth;


	private String mShapeIndex = ""; // imageviewshader 模块

	private int mShapeColor = Color.parseColor("#55ffffff");
	private int mShapeBorderColor = Color.parseColor("#ffffff");
	private int mBorderWidth = 4;
	
	private PrefsHelper mPrefs;

	public void setRemoteActions(RemoteActions remoteActions) {
		this.remoteActions = remoteActions;
	}

	private RemoteActions remoteActions;

	public interface RemoteActions {
		String getGesturePwd();
		boolean getVibrateStatu();
	}

	public LionLockViewGroupBAK(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	public LionLockViewGroupBAK(Context context, AttributeSet attrs,
                                int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.LionLockViewGroup, defStyle, 0);
		int n = a.getIndexCount();

		// Only styleable indices 4 and 5 are read; the second getInt argument is the fallback when
		// the value is absent.
		for (int i = 0; i < n; i++) {
			int attr = a.getIndex(i);
			switch (attr) {

			case 4:
				mCount = a.getInt(attr, 3);
				break;
			case 5:
				mTryTimes = a.getInt(attr, 5);
				break;
			}
		}
		a.recycle();
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		mPath = new Path();
		mPrefs = new PrefsHelper(context);
		// The stored string is split one character per digit, so "1258" becomes {1, 2, 5, 8}; a
		// non-digit character makes parseInt throw NumberFormatException.
		if (mPrefs.getString("gesture_string") != null) {
			String answer = mPrefs.getString("gesture_string");
			char[] list=answer.toCharArray();
			mAnswer = null;
			mAnswer=new int[list.length];
			for (int i = 0; i < list.length; i++) {
				mAnswer[i]=Integer.parseInt(new Character(list[i]).toString().toString());
			}
		}
	}

	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mWidth = MeasureSpec.getSize(widthMeasureSpec);
		mHeight = MeasureSpec.getSize(heightMeasureSpec);
		// The grid is square, using the smaller measured side.
		mWidth = mWidth < mHeight ? mWidth : mHeight;
		mHeight = mWidth;

		// Cells are built only once, so later measures keep the first size, and any shape set by
		// setShapeByName after this point has no effect.
		if (LionLockViews == null) 
		{
			LionLockViews = new LionLockView[mCount * mCount];
			LionLockViewsContents = new RelativeLayout[mCount * mCount];
			// n cells of width w plus n+1 gaps of w/4 give w(5n+1)/4 = W, so w = 4W/(5n+1); for
			// W=840 and n=4, w=160 and the margin is 40, and 4·160 + 5·40 = 840.
			mShaderImageViewWidth =  (int) (mWidth * 4 * 1.0f / (mCount * 5 + 1));
			mMarginBetweenLockView =(int)( mShaderImageViewWidth*0.25);
			mPaint.setStrokeWidth(mShaderImageViewWidth *0.15f);
			for (int i = 0; i < LionLockViews.length; i++) {
				
				LionLockViewsContents[i] = new RelativeLayout(getContext());
				
				LionLockViews[i] = new LionLockView(getContext()){
					@Override
					protected ShaderHelper createImageViewHelper() 
					{
						return new SvgShader( SHAPETYPE.valueOf("CIRCLE").ordinal(),false);
					}
				};
				LionLockViews[i].SetShaderIndex( LionLockView.SHAPETYPE.valueOf(
						("".equals(mShapeIndex)||mShapeIndex == null)? "CIRCLE" : mShapeIndex).ordinal());
				
				// Ids start at 1, so a cell with id c is LionLockViews[c-1]; each wrapper and its
				// cell share an id.
				LionLockViewsContents[i].setId(i + 1);
				LionLockViews[i].setId(i + 1);
				
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						(int) mShaderImageViewWidth,
						(int) mShaderImageViewWidth);
				// 非第一列设置RelativeLayout.RIGHT_OF
				if (i % mCount != 0) 
				{
					// For i=5 with mCount=4, the wrapper goes right of id 5 (i-1) and below id 2
					// (i-mCount).
					lp.addRule(RelativeLayout.RIGHT_OF, LionLockViewsContents[i - 1].getId());
					LionLockViewsContents[i - 1].removeAllViews();
					LionLockViewsContents[i - 1].addView(LionLockViews[i - 1]);
				}
				// 非第一行 设置RelativeLayout.BELOW
				if (i > mCount - 1) 
				{
					lp.addRule(RelativeLayout.BELOW, LionLockViewsContents[i - mCount].getId());
					LionLockViewsContents[i - mCount].removeAllViews();
					LionLockViewsContents[i - mCount].addView(LionLockViews[i - mCount]);
				}
				
				//设置边距
				int rightMargin = mMarginBetweenLockView;
				int bottomMargin = mMarginBetweenLockView;
				// Only the first column gets a left margin and only the first row a top margin, so
				// adjacent cells are separated by exactly one margin.
				int leftMargin = i % mCount == 0 ? mMarginBetweenLockView : 0;
				int topMargin = ((i >= 0 && i < mCount) ? mMarginBetweenLockView : 0);
				lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
				
				// Idle cells are 80% of their wrapper and centred in it; 0.8f never triggers
				// vibration.
				SetLionLockViewScaleVibrator(LionLockViews[i], 0.8f);
				LionLockViews[i].setMode(LionLockView.Mode.STATUS_NO_FINGER,mShapeColor);
				addView(LionLockViewsContents[i], lp);
				LionLockViewsContents[i].addView(LionLockViews[i]);
				
				LionLockViews[i].setBorderWidth(mBorderWidth);
				LionLockViews[i].setBorderColor(Color.parseColor("#44FFFFFF"));
			}
			
		}

	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (mTryTimes == 0) {
			return false;
		}
		// Stops ancestors, such as scrolling containers, from taking over the drag.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture starts with the selection and path cleared.
			reset();
			break;
		case MotionEvent.ACTION_MOVE:
			mPaint.setColor(mFingerOnColor);
			// setColor also sets alpha from the colour's top byte, so setAlpha must come after it.
			mPaint.setAlpha(50);
			int x = (int) event.getX();
			int y = (int) event.getY();
			RelativeLayout child = getChildIdByPos(x, y);
			if (child != null) {
				int cId = child.getId();
				// A cell counts only the first time it is entered; passing over it again adds
				// nothing.
				if (!mChoose.contains(cId)) 
				{
					mChoose.add(cId);
					SetLionLockViewScaleVibrator(LionLockViews[cId-1], 0.9f);
					LionLockViews[cId-1].setMode(LionLockView.Mode.STATUS_FINGER_ON,-1);
					if (monLionLockViewListener != null) {
						monLionLockViewListener.onBlockSelected(cId);
					}
					// The centre is taken from halved edges, e.g. left 40 and right 200 give 20 +
					// 100 = 120.
					mLastPathX = child.getLeft() / 2 + child.getRight() / 2;
					mLastPathY = child.getTop() / 2 + child.getBottom() / 2;
					// The first chosen cell starts the path and later ones extend it.
					if (mChoose.size() == 1) {
						mPath.moveTo(mLastPathX, mLastPathY);
					} else {
						mPath.lineTo(mLastPathX, mLastPathY);
					}
				}
				if (mChoose.size() > 0) {
					if (mOnGestureSetListener != null) {
						mOnGestureSetListener.refreshStartUi();
					}
				}
			}
			// Remembers the finger position so that dispatchDraw can draw the trailing line.
			mTmpTarget.x = x;
			mTmpTarget.y = y;
			break;
		case MotionEvent.ACTION_UP:
			mPaint.setColor(mFingerUpColor);
			mPaint.setAlpha(50);
			if (mOnGestureSetListener != null) {
				// Without a gesture-set listener, type keeps its last value, which starts at 0.
				type = mOnGestureSetListener.changeType();
			}
			

			// Type 1 passes the finished gesture to onPatternStart, and isChangePaint picks the
			// line colour; any other type checks it against the password.
			if (type == 1) {
				if (mOnGestureSetListener != null) {
					mOnGestureSetListener.onPatternStart();
					boolean isChangePaint = mOnGestureSetListener.isChangePaint();
					if (isChangePaint) {
						mPaint.setColor(mFingerOnColor);
						mPaint.setAlpha(50);
					}else {
						mPaint.setColor(mFingerUpColor);
						mPaint.setAlpha(50);
						changeItemMode();
					}
				}
			} else {
				if (monLionLockViewListener != null && mChoose.size() > 0) {
					monLionLockViewListener.onGestureEvent(checkAnswer());
					// mTryTimes is re-read here, so it changes only if a listener calls
					// setUnMatchExceedBoundary, for example from onGestureEvent.
					mTryTimes = getUnMatchExceedBoundary();
					if (mTryTimes == 0) {
						monLionLockViewListener.onUnmatchedExceedBoundary();
					}
				}
				// This runs regardless of the lock-view listener; a match calls startIntent(true).
				if (checkAnswers()) {
					if (mOnGestureSetListener != null) {
						mOnGestureSetListener.startIntent(true);
					}
				}
			}
			
			// Collapses the trailing line onto the last cell centre so that no stray segment
			// remains after release.
			mTmpTarget.x = mLastPathX;
			mTmpTarget.y = mLastPathY;
			changeItemMode();
			break;
		}
		invalidate();
		return true;
	}

	private void changeItemMode()
	{
		// Chosen cells shrink back to 80% and show the finger-up state.
		for (RelativeLayout v : LionLockViewsContents)
		{
			if(mChoose.contains(v.getId()))
			{
				SetLionLockViewScaleVibrator(LionLockViews[v.getId()-1], 0.8f);
				LionLockViews[v.getId()-1].setMode(LionLockView.Mode.STATUS_FINGER_UP,-1);
			}
		}
	}
	
	public void reset() 
	{
		mChoose.clear();
		mPath.reset();
		for (LionLockView l : LionLockViews) 
		{
			SetLionLockViewScaleVibrator(l, 0.8f);
			l.setMode(LionLockView.Mode.STATUS_NO_FINGER,mShapeColor);
		}
	}
	
	private boolean checkAnswer() 
	{
		boolean res = checkAnswers();
		return res;
	}

	private boolean checkPositionInChild(View child, int x, int y) 
	{
		// The hit area is inset by 15% of the cell width on each side; with width 160 the inset is
		// 24, leaving a 112-pixel square.
		int padding = (int) (mShaderImageViewWidth * 0.15);
		if (x >= child.getLeft() + padding && x <= child.getRight() - padding && 
				y >= child.getTop() + padding && y <= child.getBottom() - padding) 
		{
			return true;
		}
		return false;
	}

	private RelativeLayout getChildIdByPos(int x, int y) 
	{
		// The wrappers' bounds are in this view's coordinates, matching the event coordinates; a
		// point in the gaps returns null.
		for (RelativeLayout layout : LionLockViewsContents) 
		{
			if (checkPositionInChild(layout, x, y))
				return layout;
		}
		return null;
	}

	private LionLockViewListener monLionLockViewListener;

	public interface LionLockViewListener 
	{
		void onBlockSelected(int cId);
		void onGestureEvent(boolean matched);
		void onUnmatchedExceedBoundary();
	}

	private Path mPath;
	/**
	 * Holds the chosen cell ids (Integer) in selection order; patternToString depends on that
	 * order.
	 */
	private List mChoose = new ArrayList<>();
	private Paint mPaint;
	private OnGestureSetListenner mOnGestureSetListener;

	public void setOnLionLockViewListener(LionLockViewListener listener) 
	{
		monLionLockViewListener = listener;
	}

	public void setOnGestureSetListenner(OnGestureSetListenner listener) 
	{
		mOnGestureSetListener = listener;
	}

	public interface OnGestureSetListenner {
		void onPatternStart();

		int changeType();

		void refreshErrorUi();

		void startIntent(boolean b);

		void refreshStartUi();

		boolean isChangePaint();
	}

	

	public void setAnswer(int[] answer) {
		mAnswer = answer;
	}

	public void setUnMatchExceedBoundary(int boundary) {
		mTryTimes = boundary;
	}

	public int getUnMatchExceedBoundary() {
		return mTryTimes;
	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mPath != null) {
			canvas.drawPath(mPath, mPaint);
		}
		if (mChoose.size() > 0) {
			// Before any centre has been recorded both values are 0, so no trailing line is drawn.
			if (mLastPathX != 0 && mLastPathY != 0) {
				canvas.drawLine(mLastPathX, mLastPathY, mTmpTarget.x, mTmpTarget.y, mPaint);
			}
		}
	}

	private void SetLionLockViewScaleVibrator(LionLockView aim, float per)
	{
		// Vibration happens only at the exact 0.9f scale used when a cell is newly selected, and
		// only if remoteActions allows it; the pattern {0, 30} with repeat -1 gives a single 30 ms
		// buzz.
		if(per == 0.9f)
		{
			if(remoteActions.getVibrateStatu()){
				Vibrator vib = (Vibrator) aim.getContext().getSystemService(Context.VIBRATOR_SERVICE);
				vib.vibrate(new long[] { 0, 30 }, -1);
			}
		}
		
		// Fresh params centre the cell in its wrapper at the given fraction, and the shape width
		// is updated to match.
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				(int) (mShaderImageViewWidth *per),
				(int) (mShaderImageViewWidth * per));
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		aim.getPathHelper().setShapeWith((int)(mShaderImageViewWidth * per));
		aim.setLayoutParams(lp);

	}
	
	public void setShapeByName(String shapeIndex) {
		mShapeIndex = shapeIndex;
	}
	
	public void setShapeColor(int color)
	{
		mShapeColor = color;
	}
	
	public void setShapeBorderColor(int color)
	{
		this.mShapeBorderColor = color;
	}
	
	public void setBorderWidth(int border)
	{
		this.mBorderWidth =border;
	}
	
	private boolean checkAnswers() {
		boolean res = false;
		
		String answer = remoteActions.getGesturePwd();
		// The selected ids are checked first by count against the password length and then as a
		// string; on any mismatch the line turns red, the cells go to finger-up and refreshErrorUi
		// is called.
		if (mChoose.size()!=answer.length()) {
			mPaint.setColor(mFingerUpColor);
			mPaint.setAlpha(50);
			changeItemMode();
			if (mOnGestureSetListener != null) {
				mOnGestureSetListener.refreshErrorUi();
			}
		}else {
			String mPattern = patternToString();
			if (!mPattern.equals(answer)) {
				mPaint.setColor(mFingerUpColor);
				mPaint.setAlpha(50);
				changeItemMode();
				if (mOnGestureSetListener != null) {
					mOnGestureSetListener.refreshErrorUi();
				}
			}else {
				mPaint.setColor(mFingerOnColor);
				mPaint.setAlpha(50);
				res = true;
			}
		}
		
		
		return res;
	}
	
	public String getPatternToString(){
		return patternToString();
	}
	
	/**
	 * Ids are joined with no separator, e.g. [1, 2, 5, 8] gives "1258".
	 */
	public String patternToString() {
        if (mChoose == null) {
            return "";
        }
        final int patternSize = mChoose.size();

        StringBuilder res = new StringBuilder(patternSize);
        for (int i = 0; i < patternSize; i++) {
           res.append(String.valueOf(mChoose.get(i)));
        }
        return res.toString();
    }

}
