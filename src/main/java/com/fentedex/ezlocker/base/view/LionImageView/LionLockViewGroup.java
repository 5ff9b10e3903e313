/*
 * Shows a square grid of mCount × mCount lock cells for drawing a gesture pattern, and checks or
 * records the pattern the finger draws. Each cell is a RelativeLayout container holding one
 * LockImageView, built once in onMeasure. Touch events add the id of each newly visited cell to
 * mChoose and extend mPath, and dispatchDraw paints that path plus a trailing line under the
 * cells. On finger-up the ids are joined into a string and compared with
 * RemoteActions.getGesturePwd(), or, in setting mode, passed on through OnGestureSetListenner.
 * initUnlockBtnParams must run before the first measure, and setRemoteActions before the first
 * draw or touch, because onMeasure reads the cell images once and the drawing and touch code call
 * remoteActions without a null check.
 */
package com.fentedex.ezlocker.base.view.LionImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.view.LionImageView.shader.LockImageView;
import com.fentedex.ezlocker.devicecompat.PrefsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LionLockViewGroup extends RelativeLayout {
    // 由自己写的LionLockView所组成
    private static final String TAG = "ShaderImageViewGroup";
    // mCount代表有多少行多少列，总共有n*n个ShaderImageView用来解锁
    private int mCount = 4;
    /**
     * Filled from the "gesture_string" preference in the constructor or from setAnswer;
     * verification in checkAnswers uses the RemoteActions password instead.
     */
    private int[] mAnswer = {1, 2, 5, 8};
    /**
     * In ACTION_UP, 1 selects pattern-setting mode and any other value selects verification; it
     * keeps its last value when no OnGestureSetListenner is set.
     */
    private int type = 0;
    // 表示手指正在滑动的时候，经过的LionlockViews的标志位
    private List mChoose = new ArrayList();
    // 每个ShaderImageView之间的间距
    private int mMarginBetweenLockView = 30;
    /**
     * Container i holds LionLockViews[i], and both carry id i + 1, so a container id maps back to
     * its image as LionLockViews[id - 1].
     */
    private RelativeLayout[] LionLockViewsContents;

    private int mNoFingerInnerCircleColor = 0xff939090;

    private int mNoFingerOuterCircleColor = 0xffe0dbdb;

    private int mFingerOnColor = 0xff378fc9;

    private int mFingerUpColor = 0xffff0000;
    // 代表每个ShaderImageView的宽度和高度
    private int mShaderImageViewWidth;
    // 最后一次绘制的ShaderImageView的中央x和y坐标
    private int mLastPathX;
    private int mLastPathY;
    // 最后一次绘制指引线的终点
    private Point mTmpTarget = new Point();
    private LockImageView[] LionLockViews;
    // 控件的宽高
    private int mWidth;
    private int mHeight;
    // 将选择的ShaderImageView全放进SelectedViews中
    private List SelectedViews;
    // 尝试的次数，超过n次后，则认为已锁定
    private int mTryTimes = 4;
    /**
     * 两个监听器
     */
    private LionLockViewListener monLionLockViewListener;
    private OnGestureSetListenner mOnGestureSetListener;
    /**
     * 一个标志位，是否正在滑动
     */
    private boolean isaction_move = false;
    private String mShapeIndex = "";
    private int mShapeColor = Color.parseColor("#55ffffff");
    private int mShapeBorderColor = Color.parseColor("#ffffff");
    private int mBorderWidth = 4;
    private Context mContext;
    private Paint mPaint;
    private Path mPath;
    private Object mCommonRes;
    private Object mSelectRes;
    private Object mErrorRes;
    private String unlockBtnTYpe;
    private int LionLockShapeIndex = 0x16;
    /**
     * Holds a colour resource id until the end of initUnlockBtnParams, which replaces it and
     * unlockBtnCommonLine with the resolved ARGB colour.
     */
    private int unlockBtnErrorLine;
    private int unlockBtnCommonLine;
    private PrefsHelper mPrefs;
    /**
     * Supplies the vibrate flag, the hide-path flag and the stored password; it is read without a
     * null check in dispatchDraw, in checkAnswers and on selection.
     */
    private RemoteActions remoteActions;

    public void setRemoteActions(RemoteActions remoteActions) {
        this.remoteActions = remoteActions;
    }

    public LionLockViewGroup(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor with defStyle 0, which already sets
        // mContext.
        this(context, attrs, 0);
        mContext = context;
    }

    public LionLockViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.LionLockViewGroup, defStyle, 0);
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.LionLockViewGroup_lv_tryTimes:
                    // If an attribute is absent, the field initialisers (4 and 4) stay in effect.
                    mTryTimes = a.getInt(attr, 5);
                    break;
                case R.styleable.LionLockViewGroup_lv_count:
                    mCount = a.getInt(attr, 3);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        // 初始化mPaint
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        // unlockBtnCommonLine is still 0 here; ACTION_MOVE sets the real line colour on every
        // move.
        mPaint.setColor(unlockBtnCommonLine);
        mPath = new Path();

        mPrefs = new PrefsHelper(context);
        // Each character of the stored string becomes one digit of mAnswer, so "1258" gives {1, 2,
        // 5, 8}; a non-digit character makes Integer.parseInt throw NumberFormatException.
        if (mPrefs.getString("gesture_string") != null) {
            char[] s = mPrefs.getString("gesture_string").toCharArray();
            mAnswer = null;
            mAnswer = new int[s.length];

            for (int i = 0; i < s.length; i++) {
                Character c = new Character(s[i]);
                mAnswer[i] = Integer.parseInt(c.toString().toString());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 获得控件宽高
        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);
        // The smaller side is used for both dimensions so the grid fits a square.
        mWidth = mWidth < mHeight ? mWidth : mHeight;
        mHeight = mWidth;
        // 初始化LionLockViews
        if (LionLockViews == null) {
            // The grid is built only on the first measure; later measures change mWidth and
            // mHeight but not the cell sizes or margins.
            LionLockViews = new LockImageView[mCount * mCount];
            SelectedViews = new ArrayList();
            LionLockViewsContents = new RelativeLayout[mCount * mCount];
            mShaderImageViewWidth = AppImageUtils.dpToPx(64.0f, mContext.getResources());
            // Example: with a 1080 px width and 64 dp = 192 px at density 3, the margin is (1080 -
            // 3 × 192) / 4 = 126 px.
            mMarginBetweenLockView = (mWidth - mShaderImageViewWidth * 3) / (4);
            mPaint.setStrokeWidth(AppImageUtils.dpToPx(6.0f, mContext.getResources()));
            for (int i = 0; i < LionLockViews.length; i++) {
                RelativeLayout content = new RelativeLayout(getContext());
                LockImageView mImageView = new LockImageView(getContext());
                if (mCommonRes instanceof Integer) {
                    mImageView.setImageResource((Integer) mCommonRes);
                } else if (mCommonRes instanceof Bitmap) {
                    if ((Bitmap) mCommonRes != null)
                        mImageView.setImageBitmap((Bitmap) mCommonRes);
                }
                LionLockViews[i] = mImageView;

                LionLockViewsContents[i] = content;
                //给每个ShaderImageView都指定id，从1开始，到mCount*mCount结束
                LionLockViews[i].setId(i + 1);
                content.setId(i + 1);
                LayoutParams lp = new LayoutParams(mShaderImageViewWidth, mShaderImageViewWidth);
                //不是每行的开头，需要将此ShaderImageView放在前一个ShaderImageView的右面
                if (i % mCount != 0) {
                    lp.addRule(RelativeLayout.RIGHT_OF, LionLockViewsContents[i - 1].getId());
                    // The previous container's image is detached and added back, so each container
                    // still holds exactly its own image after the next cell is placed.
                    LionLockViewsContents[i - 1].removeAllViews();
                    LionLockViews[i].getLayoutParams();
                    LionLockViewsContents[i - 1].addView(LionLockViews[i - 1]);
                }
                if (i > mCount - 1) {
                    //不是第一行，需要将此ShaderImageView放在上一行id值 i+1-count对应的ShaderImageView 的下面
                    lp.addRule(RelativeLayout.BELOW, LionLockViewsContents[i - mCount].getId());
                    LionLockViewsContents[i - mCount].removeAllViews();
                    LionLockViewsContents[i - mCount].addView(LionLockViews[i - mCount]);
                }
                // Only the first column gets a left margin and only the first row gets a top
                // margin; every cell gets a right and a bottom margin, so neighbours are spaced by
                // one margin.
                lp.setMargins(i % mCount == 0 ? mMarginBetweenLockView : 0,
                        (i >= 0 && i < mCount) ? mMarginBetweenLockView : 0,
                        mMarginBetweenLockView, mMarginBetweenLockView);
                // 0.8f does not vibrate; it only gives the image cell-sized, centred layout
                // params.
                SetLionLockViewScaleVibrator(LionLockViews[i], 0.8f);
                addView(content, lp);

                // The image is added after the container is attached, so container i holds image i
                // once the loop ends.
                LionLockViewsContents[i].addView(LionLockViews[i]);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //当还有尝试次数的时候，才对触摸事件进行分发
        if (mTryTimes != 0) {
            // Once mTryTimes reaches 0 this returns false and the whole grid ignores touches until
            // setUnMatchExceedBoundary gives a non-zero count.
            this.getParent().requestDisallowInterceptTouchEvent(true);
            return super.dispatchTouchEvent(ev);
        } else
            return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 触摸事件的坐标
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
            // 重置
            case MotionEvent.ACTION_DOWN:
                // reset() is skipped while isaction_move is still true.
                reset();
                break;

            case MotionEvent.ACTION_MOVE:
                isaction_move = true;
                mPaint.setColor(unlockBtnCommonLine);
                // Hit testing ignores a 10% border inside each cell, so a finger crossing the gap
                // between cells selects nothing.
                RelativeLayout childByPos = getChildIdByPos(x, y);
                if (childByPos != null) {
                    // SelectedViews receives the container on every move event over a cell,
                    // repeats included, while mChoose keeps each id only once.
                    SelectedViews.add(childByPos);
                    // 如果与之前的某个数字重复则不再添加
                    int viewId = childByPos.getId();
                    if (!mChoose.contains(viewId)) {
                        // The id is stored as a boxed Integer, so contains() compares by value.
                        mChoose.add(viewId);
                        // 找到相对应的lionLockView，并切换imageView显示图片，以及调用监听器的方法
                        SetLionLockViewScaleVibrator(LionLockViews[viewId - 1], 0.9f);
                        if (mSelectRes instanceof Integer) {
                            LionLockViews[viewId - 1].setImageResource((Integer) mSelectRes);
                        } else if (mSelectRes instanceof Bitmap) {
                            if ((Bitmap) mSelectRes != null)
                                LionLockViews[viewId - 1].setImageBitmap((Bitmap) mSelectRes);
                        }
                        if (monLionLockViewListener != null) {
                            monLionLockViewListener.onBlockSelected(viewId);
                        }
                        // 记录路径的中心点
                        mLastPathX = (childByPos.getLeft() / 2) + (childByPos.getRight() / 2);
                        mLastPathY = (childByPos.getTop() / 2) + (childByPos.getBottom() / 2);
                        if (mChoose.size() == 1) {
                            // 当前添加为第一个
                            mPath.moveTo(mLastPathX, mLastPathY);
                        } else {
                            // 非第一个，将两者使用线连上
                            mPath.lineTo(mLastPathX, mLastPathY);
                        }
                    }
                    // refreshStartUi fires on every move event over any cell, not only when a new
                    // cell is added.
                    if (mChoose.size() > 0 && mOnGestureSetListener != null)
                        mOnGestureSetListener.refreshStartUi();
                }
                // 指引线的终点
                mTmpTarget.x = x;
                mTmpTarget.y = y;
                break;

            case MotionEvent.ACTION_UP:
                isaction_move = false;
                //判断是否处于设置手势图案的状态
                if (mOnGestureSetListener != null)
                    type = mOnGestureSetListener.changeType();
                if (type == 1) {
                    if (mOnGestureSetListener != null) {
                        mOnGestureSetListener.onPatternStart();
                        if (!mOnGestureSetListener.isChangePaint()) {
                            // When isChangePaint() is false the chosen cells get their layout
                            // params set again without vibration; the path is left as drawn.
                            changeItemMode();
                        }
                    }
                } else {
                    if (monLionLockViewListener != null) {
                        if (mChoose.size() > 0) {
                            // The result goes to the listener only when at least one cell was
                            // chosen.
                            monLionLockViewListener.onGestureEvent(checkAnswer());
                            //如果没有尝试次数,调用接口回调
                            mTryTimes = getUnMatchExceedBoundary();
                            if (mTryTimes == 0)
                                monLionLockViewListener.onUnmatchedExceedBoundary();
                        }
                    }
                    // checkAnswer() runs again here even when mChoose is empty, repeating its side
                    // effects: paint colour, error images and refreshErrorUi.
                    if (checkAnswer()) { // 比对结果
                        if (mOnGestureSetListener != null) {
                            mOnGestureSetListener.startIntent(true);
                        }
                    }
                }
                //手指离开后，指引线的终点为最后一个lionLockView的XY坐标
                mTmpTarget.x = mLastPathX;
                mTmpTarget.y = mLastPathY;
                changeItemMode();
                break;
            default:
                break;
        }
        // Returning true keeps this view as the target for the rest of the gesture, so MOVE and UP
        // events reach it.
        invalidate();
        return true;
    }

    private void changeItemMode() {//将路过的ShaderImageView恢复为常态大小
        // Sets the layout params of each visited image again with 0.8f, which never vibrates.
        for (RelativeLayout cont : LionLockViewsContents) {
            if (mChoose.contains(cont.getId())) {
                SetLionLockViewScaleVibrator(LionLockViews[cont.getId() - 1], 0.8f);
            }
        }
    }

    public void reset() {
        // Needs onMeasure to have run first; before that SelectedViews and LionLockViews are null.
        if (!isaction_move) {
            //集合清空，路径清空，
            mChoose.clear();
            mPath.reset();
            SelectedViews.clear();
            for (LockImageView LionLockView : LionLockViews) {
                SetLionLockViewScaleVibrator(LionLockView, 0.8f);
                //点击后，ShaderImageView的状态要变为Common
                if (mCommonRes instanceof Integer) {
                    LionLockView.setImageResource((Integer) mCommonRes);
                } else if (mCommonRes instanceof Bitmap) {
                    if ((Bitmap) mCommonRes != null)
                        LionLockView.setImageBitmap((Bitmap) mCommonRes);
                }
            }
        }
    }

    // 检测输入结果
    private boolean checkAnswer() {
        boolean flag = true;
        if (checkAnswers()) {
            flag = true;
        } else {
            // Each selected container's first child is its LockImageView, which gets the error
            // image; if mErrorRes is neither an Integer nor a Bitmap nothing changes.
            for (Object v : SelectedViews) {
                if (mErrorRes instanceof Integer) {
                    ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageResource((Integer) mErrorRes);
                } else if (mErrorRes instanceof Bitmap) {
                    if ((Bitmap) mErrorRes != null)
                        ((ImageView) ((ViewGroup) v).getChildAt(0)).setImageBitmap((Bitmap) mErrorRes);
                }
            }
            flag = false;
        }
        return flag;
    }

    private boolean checkPositionInChild(View child, int x, int y) {

        // 去除padding的4个矩形区域，4个区域点击无效,padding区域刚好是十字形，所以无需判断为何一个区域
        int padding = (int) (mShaderImageViewWidth * 0.1);
        return (x >= (child.getLeft() + padding) && x <= (child.getRight() - padding))
                && (y >= (child.getTop() + padding) && y <= (child.getBottom() - padding));
    }

    private RelativeLayout getChildIdByPos(int x, int y) {
        // Containers are tested in id order and the first match wins; null means the point is
        // outside every active square.
        for (RelativeLayout child : LionLockViewsContents) {
            if (checkPositionInChild(child, x, y))
                return child;
        }
        return null;
    }

    public void setOnLionLockViewListener(LionLockViewListener lionLockViewListener) {
        this.monLionLockViewListener = lionLockViewListener;
    }

    public void setOnGestureSetListenner(OnGestureSetListenner mOnGestureSetListener) {
        this.mOnGestureSetListener = mOnGestureSetListener;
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

    public static final String ERROR = "error";

    @Override
    public void dispatchDraw(Canvas canvas) {
        // When hidden, only the cells are drawn and the finger leaves no visible track.
        if (!remoteActions.isHideTrackPath()) {
            if (mPath != null) {
                canvas.drawPath(mPath, mPaint);
            }
            // The trailing line from the last chosen centre to the finger is skipped before any
            // cell is chosen, or when a centre coordinate is 0.
            if (mChoose.size() > 0 && mLastPathX != 0 && mLastPathY != 0)
                canvas.drawLine(mLastPathX, mLastPathY, mTmpTarget.x, mTmpTarget.y, mPaint);
        }

        // Drawing the children after the path keeps the cells painted on top of the lines.
        super.dispatchDraw(canvas);
    }

    /**
     * 设置item的布局参数，选中时震动
     *
     * @param blockView 被设置的控件
     * @param f         为0.9时表示选中
     */
    private void SetLionLockViewScaleVibrator(ImageView blockView, float f) {
        //==0.9f 为当前选中/空回调状态,需要震动
        if (f == 0.9f) {
            // The pattern {0, 30} with repeat -1 starts at once, vibrates for 30 ms and does not
            // repeat.
            if (remoteActions.getVibrateStatu()) {
                Vibrator vibrator = (Vibrator) blockView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(new long[]{0L, 30L}, -1);
            }
        }
        // Both 0.8f and 0.9f give the same cell-sized, centred params; the float only decides
        // whether to vibrate.
        LionLockViewGroup.LayoutParams params = new LionLockViewGroup.LayoutParams(mShaderImageViewWidth, mShaderImageViewWidth);
        params.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
        blockView.setLayoutParams(params);
    }


    public void setShapeByName(String mShapeIndex) {
        this.mShapeIndex = mShapeIndex;
    }

    public void setShapeColor(int mShapeColor) {
        this.mShapeColor = mShapeColor;
    }

    public void setShapeBorderColor(int mShapeBorderColor) {
        this.mShapeBorderColor = mShapeBorderColor;
    }

    public void setBorderWidth(int mBorderWidth) {
        this.mBorderWidth = mBorderWidth;
    }

    /**
     * 判断输入的手势与保存的手势密码是否一致
     */
    private boolean checkAnswers() {
        boolean flag;
        String string = remoteActions.getGesturePwd();
        // A length mismatch fails before the strings are built, with the same error colour, layout
        // reset and refreshErrorUi as a wrong pattern.
        if (mChoose.size() != string.length()) {
            //手势滑块长度不一致时的处理
            mPaint.setColor(unlockBtnErrorLine);
            changeItemMode();
            if (mOnGestureSetListener != null) {
                mOnGestureSetListener.refreshErrorUi();
            }
            flag = false;
        } else {

            // Example: visiting cells 1, 5 and 9 in that order gives "159", which must equal the
            // stored password exactly.
            String pa = patternToString();

            if (!pa.equals(string)) {
                //手势输入错误
                mPaint.setColor(unlockBtnErrorLine);
                // The error colour set above is used by the next draw, since onTouchEvent ends
                // with invalidate().
                changeItemMode();

                if (mOnGestureSetListener != null) {
                    mOnGestureSetListener.refreshErrorUi();
                }
                flag = false;

            } else {
                // 正确
                mPaint.setColor(unlockBtnCommonLine);
                flag = true;
            }
        }
        return flag;
    }


    public String getPatternToString() {
        return patternToString();
    }

    public String patternToString() {
        if (mChoose == null) {
            return "";
        }
        final int patternSize = mChoose.size();
        StringBuilder res = new StringBuilder(patternSize);
        // The ids are appended in the order the cells were first visited, with no separator.
        for (int i = 0; i < patternSize; i++) {
            res.append(String.valueOf(mChoose.get(i)));
        }
        return res.toString();
    }

    public void setUnlockBtnTYpe(String unlockBtnTYpe) {

        this.unlockBtnTYpe = unlockBtnTYpe;
    }

    public void initUnlockBtnParams(String unlockBtnTYpe) {
        // These pattern3 colours stay in effect for any type key that matches no branch below.
        unlockBtnErrorLine = R.color.unlock_btn_pattern3_error_line;
        unlockBtnCommonLine = R.color.unlock_btn_pattern3_common_line;
        if ("fentedex.ezlocker.unlock_type_pattern_default".equals(unlockBtnTYpe)) {
            // The default type uses the same drawables and colours as pattern2.
            mCommonRes = R.drawable.pattern2_common;
            mSelectRes = R.drawable.pattern2_select;
            mErrorRes = R.drawable.pattern2_error;

            unlockBtnErrorLine = R.color.unlock_btn_pattern2_error_line;
            unlockBtnCommonLine = R.color.unlock_btn_pattern2_common_line;

        } else if ("fentedex.ezlocker.unlock_type_pattern_normal".equals(unlockBtnTYpe)) {

            mCommonRes = R.drawable.pattern_normal_common;
            mSelectRes = R.drawable.pattern_normal_select;
            mErrorRes = R.drawable.pattern_normal_error;
            unlockBtnErrorLine = R.color.red_99;
            unlockBtnCommonLine = R.color.whitesmoke;

        } else if ("fentedex.ezlocker.unlock_type_pattern1".equals(unlockBtnTYpe)) {
            mCommonRes = R.drawable.pattern1_common;
            mSelectRes = R.drawable.pattern1_select;
            mErrorRes = R.drawable.pattern1_error;
            unlockBtnErrorLine = R.color.unlock_btn_pattern1_error_line;
            unlockBtnCommonLine = R.color.unlock_btn_pattern1_common_line;
        } else if ("fentedex.ezlocker.unlock_type_pattern2".equals(unlockBtnTYpe)) {
            mCommonRes = R.drawable.pattern2_common;
            mSelectRes = R.drawable.pattern2_select;
            mErrorRes = R.drawable.pattern2_error;
            unlockBtnErrorLine = R.color.unlock_btn_pattern2_error_line;
            unlockBtnCommonLine = R.color.unlock_btn_pattern2_common_line;
        } else if ("fentedex.ezlocker.unlock_type_pattern3".equals(unlockBtnTYpe)) {
            mCommonRes = R.drawable.pattern3_common;
            mSelectRes = R.drawable.pattern3_select;
            mErrorRes = R.drawable.pattern3_error;
            unlockBtnErrorLine = R.color.unlock_btn_pattern3_error_line;
            unlockBtnCommonLine = R.color.unlock_btn_pattern3_common_line;
        } else if ("fentedex.ezlocker.unlock_type_pattern4".equals(unlockBtnTYpe)) {
            mCommonRes = R.drawable.pattern4_common;
            mSelectRes = R.drawable.pattern4_select;
            mErrorRes = R.drawable.pattern4_error;
            unlockBtnErrorLine = R.color.unlock_btn_pattern4_error_line;
            unlockBtnCommonLine = R.color.unlock_btn_pattern4_common_line;

        } else {
            // Any other key names a folder under shapeRoot on external storage; if that folder is
            // missing, the image fields keep whatever they held before.
            File file = new File("/sdcard/shapeRoot/" + unlockBtnTYpe);
            if (file.exists() && file.isDirectory()) {

                // A single normal.png is used for the common, selected and error states, so a
                // custom shape shows no visible change between them.
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath() + File.separator + "normal.png");
                if (bitmap != null) {
                    mCommonRes = bitmap;
                    mErrorRes = bitmap;
                    mSelectRes = bitmap;
                } else {
                    // If the image cannot be decoded, the pattern2 common drawable is used for all
                    // three states.
                    mCommonRes = R.drawable.pattern2_common;
                    mErrorRes = R.drawable.pattern2_common;
                    mSelectRes = R.drawable.pattern2_common;
                }
            }
        }
        // Resolves the chosen resource ids to ARGB colours; the lines above must run first because
        // they set the fields back to resource ids.
        unlockBtnCommonLine = mContext.getResources().getColor(unlockBtnCommonLine);
        unlockBtnErrorLine = mContext.getResources().getColor(unlockBtnErrorLine);

    }

    /**
     * onBlockSelected receives the 1-based cell id; onUnmatchedExceedBoundary fires when mTryTimes
     * is 0 after a finger-up that chose at least one cell.
     */
    public interface LionLockViewListener {
        public void onGestureEvent(boolean matched);

        public void onUnmatchedExceedBoundary();

        public void onBlockSelected(int i);

    }

    /**
     * changeType() returning 1 selects setting mode; startIntent(true) is called only after a
     * verified match.
     */
    public interface OnGestureSetListenner {
        public int changeType();

        void onPatternStart();//开始改变设置

        void startIntent(boolean N);//启动的主要意图

        void refreshStartUi();//通知刷新UI

        void refreshErrorUi();

        boolean isChangePaint();

    }

    /**
     * getGesturePwd() must return the ids of the stored pattern as one string of concatenated
     * digits, matching the format of patternToString().
     */
    public interface RemoteActions {

        public boolean getVibrateStatu();

        public boolean isHideTrackPath();

        public String getGesturePwd();
    }

}
