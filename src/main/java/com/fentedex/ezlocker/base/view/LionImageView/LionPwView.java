/*
 * A numeric keypad view for a lock screen. Its ten digit buttons append to mPwdString, up to eight
 * digits, and the back button removes the last one. After each change, updateSecretView redraws
 * the row of dot indicators. A code is checked in one of two ways: numberSelected checks it as
 * soon as its length equals the stored password from RemoteActions and the listener reports type
 * 0, while doSubmit runs the set-then-confirm flow for type 1. Set setmRemoteActions and
 * setmPwdListener before any key is tapped, and call initUnlockBtnParams only after inflation,
 * because it uses mBackDel and mButtons.
 */
package com.fentedex.ezlocker.base.view.LionImageView;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.R;

import java.io.File;

public class LionPwView extends RelativeLayout {
	/**
	 * Holds the digits typed so far. If it is null, numberSelected ignores every key.
	 */
	String mPwdString = "";
	/**
	 * doSubmit compares against this value. numberSelected overwrites it with the stored password,
	 * and the type 1 flow overwrites it with the first entry.
	 */
	private String matchString = "111111";
	private String confirmPwdString = "";
	/**
	 * At 0, dispatchTouchEvent swallows all touches and a mismatch calls
	 * onUnmatchedExceedBoundary. Within this class, only setMaxUnmatchBoundary changes it.
	 */
	private int maxUnmatchBoundary = 5;
	private int pathdescindex = -1 + 23;
	/**
	 * Caches the listener's chageType result. At 0, the code is matched live as digits are typed.
	 * At 1, doSubmit asks for the code twice.
	 */
	private int type = 0;
	public static final int ERROR = -1;
	/**
	 * This height and the next are taken in onMeasure. mButtonBackWith is the base size when the
	 * back-delete container is scaled.
	 */
	int mButtoncontsWith = 0;
	int mButtonBackWith = 0;
	/**
	 * While true, the first type 1 submission is stored as the code to confirm instead of being
	 * compared.
	 */
	private boolean isSetting = true;
	private Context context;

	private int maxNumberSize = 8;
	private int minNumberSize = 4;
	private int mPwdSize = 0;
	/**
	 * Sized by maxNumberSize, so there must be one slot for each of the eight secret_N layouts
	 * found in onFinishInflate.
	 */
	private View[] secretViews = new View[maxNumberSize];

	public interface OnPasswordLockViewListener {

		public int chageType();

		public void changePwdAgain();

		public void onNumberSelected(int num);

		public void onPasswordEvent(boolean blean);

		public void onUnmatchedExceedBoundary();

	}

	/**
	 * Supplies the stored numeric password, the lock type and the vibrate flag. Every click
	 * handler calls it without a null check.
	 */
	public interface RemoteActions {
		String getNumberPwd();

		int getPwdType();

		boolean getVibrateStatu();
	}

	public LionPwView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	/**
	 * Only this constructor inflates view_lionlock_number, at child index 0. The id lookups in
	 * onFinishInflate need those ids to be present.
	 */
	public LionPwView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		View v = LayoutInflater.from(context).inflate(
				R.layout.view_lionlock_number, null);
		addView(v, 0, new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		init();
	}

	public LionPwView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		init();
	}

	private void init() {
	}

	private Button[] mButtons;
	private View[] mButtonconts;
	private EditText mSecretEdit;
	private OnPasswordLockViewListener mPwdListener;
	private Object mCommonRes;
	RemoteActions mRemoteActions;
	LionPrPwView mBackDel;
	int backDelColor;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mButtons = new Button[] {
				(Button) findViewById(R.id.numlock_b0),
				(Button) findViewById(R.id.numlock_b1),
				(Button) findViewById(R.id.numlock_b2),
				(Button) findViewById(R.id.numlock_b3),
				(Button) findViewById(R.id.numlock_b4),
				(Button) findViewById(R.id.numlock_b5),
				(Button) findViewById(R.id.numlock_b6),
				(Button) findViewById(R.id.numlock_b7),
				(Button) findViewById(R.id.numlock_b8),
				(Button) findViewById(R.id.numlock_b9) };
		mButtonconts = new View[] { findViewById(R.id.buttonCont_0),
				findViewById(R.id.buttonCont_1),
				findViewById(R.id.buttonCont_2),
				findViewById(R.id.buttonCont_3),
				findViewById(R.id.buttonCont_4),
				findViewById(R.id.buttonCont_5),
				findViewById(R.id.buttonCont_6),
				findViewById(R.id.buttonCont_7),
				findViewById(R.id.buttonCont_8),
				findViewById(R.id.buttonCont_9) };

		secretViews[0] = findViewById(R.id.secret_1).findViewById(
				R.id.secret_view);
		secretViews[1] = findViewById(R.id.secret_2).findViewById(
				R.id.secret_view);
		secretViews[2] = findViewById(R.id.secret_3).findViewById(
				R.id.secret_view);
		secretViews[3] = findViewById(R.id.secret_4).findViewById(
				R.id.secret_view);
		secretViews[4] = findViewById(R.id.secret_5).findViewById(
				R.id.secret_view);
		secretViews[5] = findViewById(R.id.secret_6).findViewById(
				R.id.secret_view);
		secretViews[6] = findViewById(R.id.secret_7).findViewById(
				R.id.secret_view);
		secretViews[7] = findViewById(R.id.secret_8).findViewById(
				R.id.secret_view);

		for (Button b : mButtons) {
			// The digit comes from the button's label, not its array position. Each label must
			// parse as an integer, or parseInt throws NumberFormatException.
			final int parseInt = Integer.parseInt(b.getText().toString());
			b.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The pattern waits 0 ms, vibrates for 30 ms, and the -1 means it does not
					// repeat.
					boolean vibrate = mRemoteActions.getVibrateStatu();
					if (vibrate) {
						((Vibrator) v.getContext().getSystemService(
								Context.VIBRATOR_SERVICE)).vibrate(new long[] {
								0, 30 }, -1);
					}
					numberSelected(parseInt);
				}
			});
			// mCommonRes is still null here unless it was set earlier, so neither branch runs.
			// initUnlockBtnParams applies the backgrounds again later.
			if (mCommonRes instanceof Integer) {
				b.setBackgroundResource((Integer) mCommonRes);
			} else if (mCommonRes instanceof Bitmap) {
				b.setBackground(new BitmapDrawable((Bitmap) mCommonRes));
			}
		}
		mBackDel = (LionPrPwView) findViewById(R.id.buttonbackshape_back);
		mBackDel.setindex(mBackDel.getContext(),
				LionLockView.SHAPETYPE.MBACKARR.ordinal());
		findViewById(R.id.numlock_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPwdString.length() > 0) {
							boolean vibrate = mRemoteActions.getVibrateStatu();
							if (vibrate) {
								((Vibrator) v.getContext().getSystemService(
										Context.VIBRATOR_SERVICE)).vibrate(
										new long[] { 0, 30 }, -1);
							}
							// Removes the last digit. The length > 0 check above keeps
							// deleteCharAt from going out of range on an empty entry.
							mPwdString = new StringBuffer(mPwdString)
									.deleteCharAt(mPwdString.length() - 1)
									.toString();
							updateSecretView();
						}
					}
				});
		findViewById(R.id.numlock_back).setOnTouchListener(
				new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// On press, the back button's container shrinks to 90% of mButtonBackWith;
						// on release, it returns to full size. Returning false lets the click
						// listener still fire.
						switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN:
							mBackDel.setFullColor(backDelColor);
							SetLionLockViewBackdelScaleVibrator(mBackDel, 0.9f);
							mBackDel.invalidate();
							break;
						case MotionEvent.ACTION_UP:
							mBackDel.setFullColor(backDelColor);
							SetLionLockViewBackdelScaleVibrator(mBackDel, 1.0f);
							mBackDel.invalidate();

							break;
						default:
							break;
						}
						return false;
					}
				});
		mSecretEdit = (EditText) findViewById(R.id.secret_edit);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Returning false stops this view and its children from getting any touch. Otherwise, the
		// parent is told not to intercept, so its gestures cannot take the keypad's touches.
		if (maxUnmatchBoundary != 0) {
			getParent().requestDisallowInterceptTouchEvent(true);
			return super.dispatchTouchEvent(ev);
		}
		return false;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getHeight can still be 0 during early measure passes. The == 0 guard lets later passes
		// retry until a real height is cached, and after that the value is kept.
		if (mButtonconts != null && mButtoncontsWith == 0) {
			mButtoncontsWith = mButtonconts[0].getHeight();
		}
		if (mBackDel != null && mButtonBackWith == 0) {
			mButtonBackWith = ((RelativeLayout) mBackDel.getParent()).getHeight();
		}

	}

	public int getMaxUnmatchBoundary() {
		return maxUnmatchBoundary;
	}

	public void setMaxUnmatchBoundary(int maxUnmatchBoundary) {
		this.maxUnmatchBoundary = maxUnmatchBoundary;
	}

	/**
	 * For example, with a stored password of "1234" and type 0, typing 1, 2, 3 returns early on
	 * the length check. Typing 4 matches and sends onPasswordEvent(true). mPwdListener must be set
	 * by the time the length reaches the stored length.
	 */
	final void numberSelected(final int number) {
		if (mPwdString == null) {
			return;
		}

		if (mPwdString.length() >= maxNumberSize) {
			return;
		}
		mPwdString += number;
		if (mPwdListener != null) {
			mPwdListener.onNumberSelected(number);
		}
		updateSecretView();
		final String sharePwd = getSharePwd();
		if (mPwdString.length() != sharePwd.length()) {
			return;
		}
		type = mPwdListener.chageType();
		if (type != 0) {
			return;
		}
		// Storing the password here means a later doSubmit compares against the same value.
		matchString = sharePwd;
		if (mPwdString.equals(matchString)) {
			mPwdListener.onPasswordEvent(true);
		} else {
			mPwdListener.onPasswordEvent(false);
			maxUnmatchBoundary = getMaxUnmatchBoundary();
			if (maxUnmatchBoundary == 0) {
				mPwdListener.onUnmatchedExceedBoundary();
			}
		}

	}

	public void updateSecretView() {
		// filler text: one visible character per entered digit
		String secret = ("kanbujianhahaha").substring(0, mPwdString.length());
		mSecretEdit.setText(secret);
		final int len = mPwdString.length();
		// With three digits, slots 0–2 are drawn filled and slots 3–7 hollow.
		for (int i = 0; i < maxNumberSize; i++) {
			if (i < len)
				secretViews[i].setBackgroundResource(R.drawable.number_background);
			else
				secretViews[i].setBackgroundResource(R.drawable.number_hollow_background);
		}
	}

	public void setmPwdListener(OnPasswordLockViewListener listener) {
		mPwdListener = listener;
	}

	public String getPwdString() {
		return mPwdString;
	}

	public void setmPwdString(String pwdString) {
		this.mPwdString = pwdString;
	}

	/**
	 * Sets the container to a centered square of mButtonBackWith × scale; with 100 px and 0.9,
	 * that is 90 px. Before onMeasure has cached a height, the size is 0.
	 */
	final void SetLionLockViewBackdelScaleVibrator(LionPrPwView c,
			float scaleNumber) {
		int scalewidth;
		scalewidth = (int) (mButtonBackWith * scaleNumber);
		LayoutParams mParams = new RelativeLayout.LayoutParams(scalewidth,
				scalewidth);
		mParams.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
		((RelativeLayout) c.getParent()).setLayoutParams(mParams);
	}

	public void setMatchString(String string) {
		matchString = string;
	}

	public void setFontColor(int color) {
		for (Button b : mButtons) {
			b.setTextColor(color);
			b.invalidate();
		}
		return;
	}

	public void setBorderWidth(int width) {
	}

	public void resetPwd() {
		this.mPwdString = "";
		updateSecretView();
	}

	private int getType() {
		this.type = mRemoteActions.getPwdType();
		return this.type;
	}

	private String getSharePwd() {
		return mRemoteActions.getNumberPwd();
	}

	public String getConfirmPwdString() {
		return confirmPwdString;
	}

	public void setConfirmPwdString(String confirmPwdString) {
		this.confirmPwdString = confirmPwdString;
	}

	public void setmRemoteActions(RemoteActions remote) {
		this.mRemoteActions = remote;
	}

	public void setIsSetting(boolean isSetting) {
		this.isSetting = isSetting;

	}

	/**
	 * Redraws after 500 ms, so the first entry's filled dots stay visible briefly before they show
	 * as cleared. new Handler() binds to the calling thread's looper.
	 */
	public void delayPwd() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				updateSecretView();
			}
		}, 500);
	}

	private SharedPreferences shareP;
	private String unlockBtnType;

	public void setUnlockBtnTYpe(String unlockBtntype) {
		this.unlockBtnType = unlockBtntype;
	}

	public void initUnlockBtnParams(String unlockBtnType) {
		mCommonRes = R.drawable.number1;
		if ("fentedex.ezlocker.unlock_type_number_default"
				.equals(unlockBtnType)) {
			mCommonRes = R.drawable.number1;
			backDelColor = R.color.unlock_btn_number1_backdel_color;
		} else if ("fentedex.ezlocker.unlock_type_number_normal"
				.equals(unlockBtnType)) {
			mCommonRes = R.drawable.number_normal;
			backDelColor = R.color.unlock_btn_number_normal_backdel_color;
		} else if ("fentedex.ezlocker.unlock_type_number1"
				.equals(unlockBtnType)) {
			mCommonRes = R.drawable.number1;
			backDelColor = R.color.unlock_btn_number1_backdel_color;
		} else if ("fentedex.ezlocker.unlock_type_number2"
				.equals(unlockBtnType)) {
			mCommonRes = R.drawable.number2;
			backDelColor = R.color.unlock_btn_number2_backdel_color;
		} else if ("fentedex.ezlocker.unlock_type_number3"
				.equals(unlockBtnType)) {
			mCommonRes = R.drawable.number3;
			backDelColor = R.color.unlock_btn_number3_backdel_color;
		} else if ("fentedex.ezlocker.unlock_type_number4"
				.equals(unlockBtnType)) {
			mCommonRes = R.drawable.number4;
			backDelColor = R.color.unlock_btn_number4_backdel_color;
		} else {
			File file = new File("/sdcard/shapeRoot/" + unlockBtnType);
			if (file.exists() && file.isDirectory()) {
				Bitmap bitmap = BitmapFactory
						.decodeFile(file.getAbsolutePath() + File.separator
								+ "normal.png");
				if (bitmap != null) {
					mCommonRes = bitmap;
				} else {
					mCommonRes = R.drawable.pattern2_common;
					// 当子目录不存在屏幕背景小图标时，加载默认的小图标，处理异常情况。

				}
			}
		}

		// The normal back-delete color is used when backDelColor is still 0, meaning no branch
		// assigned it.
		if (backDelColor != 0) {
			backDelColor = context.getResources().getColor(backDelColor);
			mBackDel.setFullColor(backDelColor);
		} else {
			mBackDel.setFullColor(context.getResources().getColor(
					R.color.unlock_btn_number_normal_backdel_color));
		}
		// Applies the chosen background to every digit button and sets a fixed whitesmoke text
		// color.
		for (Button b : mButtons) {
			if (mCommonRes instanceof Integer) {
				b.setBackgroundResource((Integer) mCommonRes);
			} else if (mCommonRes instanceof Bitmap) {
				b.setBackground(new BitmapDrawable((Bitmap) mCommonRes));
			}
			b.setTextColor(context.getResources().getColor(R.color.whitesmoke));
		}
	}

	/**
	 * Entries shorter than 4 or longer than 8 digits are ignored. In type 1, entering 1234 and
	 * submitting stores "1234" and clears the entry. Entering 1234 and submitting again compares
	 * equal and reports true. changePwdAgain is called on every type 1 submission, including the
	 * confirming one.
	 */
	public void doSubmit() {
		if (mPwdString.length() < minNumberSize
				|| mPwdString.length() > maxNumberSize) {
			return;
		}
		type = mPwdListener.chageType();
		if (type == 1) {
			mPwdListener.changePwdAgain();
			if (isSetting) {
				isSetting = false;
				matchString = mPwdString;
				mPwdString = "";
				delayPwd();
				return;
			}
		}

		if (mPwdString.equals(matchString)) {
			mPwdListener.onPasswordEvent(true);
		} else {
			mPwdListener.onPasswordEvent(false);
			maxUnmatchBoundary = getMaxUnmatchBoundary();
			if (maxUnmatchBoundary == 0) {
				mPwdListener.onUnmatchedExceedBoundary();
			}
		}

	}

	/**
	 * ERROR shows the plain edit text and hides the circle row. Any other num shows that many
	 * hollow circles and hides the rest; for example, 4 shows slots 0–3 and hides slots 4–7. A
	 * value above 8 shows all eight.
	 */
	public void initSecretCircles(int num) {
		if (num == ERROR) {
			mSecretEdit.setVisibility(View.VISIBLE);
			findViewById(R.id.bit_secret_circle_ly)
					.setVisibility(View.GONE);
			return;
		}
		mSecretEdit.setVisibility(View.GONE);

		for (int i = 0; i < maxNumberSize; i++) {
			if (i < num) {
				secretViews[i]
						.setBackgroundResource(R.drawable.number_hollow_background);
				((View) secretViews[i].getParent())
						.setVisibility(View.VISIBLE);
			} else {
				((View) secretViews[i].getParent())
						.setVisibility(View.GONE);
			}
		}
	}
}
