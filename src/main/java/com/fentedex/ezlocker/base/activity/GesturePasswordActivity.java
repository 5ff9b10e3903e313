/*
 * Lets the user set a gesture (pattern) password by drawing it twice. onCreate binds to
 * EZRemoteService. The gesture view group calls back through gestureSetListener for drawing events
 * and through remoteActions for the stored password and settings. The activity itself serves as
 * LionPwView.RemoteActions. A drawing goes to handleFirstPattern while firstPattern is empty and
 * to handleConfirmPattern afterwards. A match stores the chosen style, sends the password with
 * type 2 to the service, and returns result 99. Remote reads that throw, including before the
 * binding completes, fall back to null, false or -1.
 */
package com.fentedex.ezlocker.base.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.service.LocalService;
import com.fentedex.ezlocker.base.view.LionImageView.LionLockViewGroup;
import com.fentedex.ezlocker.base.view.LionImageView.LionPwView;
import com.fentedex.ezlocker.devicecompat.DeviceUtils;
import com.fentedex.ezlocker.devicecompat.PrefsHelper;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

public class GesturePasswordActivity
  extends Activity
  implements View.OnClickListener, LionPwView.RemoteActions
{
  private TextView resetText;
  private ImageView backImage;
  private String password = null;
  LionLockViewGroup gestureLockGroup;
  private Intent pwdTypeIntent;
  private GestureDelayThread shortPatternTask;
  GestureWrongThread errorResetTask;
  private int pwdType;
  private Intent styleIntent;
  private int chosenStyle;
  private PrefsHelper prefsHelper;
  private LionPwView pwdView;
  String firstPattern = "";
  private TextView title;
  TextView tipsText;
  boolean patternMatched = false;
  String confirmPattern;
  DataRemoteService remoteService = null;
  long lastShortPatternTime = 0L;
  long lastWrongTime = 0L;
  long lastMismatchTime = 0L;
  
  /**
   * Reads the "pwd_type" extra (-1 when absent) and caches it in pwdType; the gesture view obtains
   * it through changeType.
   */
  public int readPwdType()
  {
    this.pwdTypeIntent = getIntent();
    this.pwdType = this.pwdTypeIntent.getIntExtra("pwd_type", -1);
    return this.pwdType;
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.fragment_number_pwd);
    // The binding is asynchronous, so remoteService stays null until the connection callback
    // runs.
    bindService(new Intent(this, EZRemoteService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    initPrefs();
    initViews();
  }
  
  public void initViews()
  {
    // The group is looked up only once, so calling initViews again reuses the same view.
    if (this.gestureLockGroup == null) {
      this.gestureLockGroup = ((LionLockViewGroup)findViewById(R.id.gestureLockViewGroup));
    }
    this.tipsText = ((TextView)findViewById(R.id.unlock_tips));
    this.tipsText.setText(R.string.prompt_input_password_name);
    this.resetText = ((TextView)findViewById(R.id.pwd_reset_text));
    this.resetText.setText(getResources().getString(R.string.prompt_reset_name));
    this.resetText.setOnClickListener(this);
    // The gesture group is shown, while the password view and button row are hidden.
    this.gestureLockGroup.setVisibility(View.VISIBLE);
    this.gestureLockGroup.setOnGestureSetListenner(this.gestureSetListener);
    this.gestureLockGroup.setRemoteActions(this.remoteActions);
    this.pwdView = ((LionPwView)findViewById(R.id.pwd_layout));
    this.pwdView.setVisibility(View.GONE);
    // Hands this activity to the password view, which is why the activity implements getNumberPwd,
    // getPwdType and getVibrateStatu.
    this.pwdView.setmRemoteActions(this);
    findViewById(R.id.btns_ly).setVisibility(View.GONE);
    // btnType is null when the extra is missing and is passed on unchanged.
    String btnType = getIntent().getStringExtra("btn_type");
    this.gestureLockGroup.initUnlockBtnParams(btnType);
    this.gestureLockGroup.setUnlockBtnTYpe(btnType);
    this.backImage = ((ImageView)findViewById(R.id.security_set_pwd_back));
    this.backImage.setImageDrawable(FontIconDrawable.inflate(this, R.xml.back_icon));
    this.backImage.setOnClickListener(this);
    this.title = ((TextView)findViewById(R.id.setting_pwd_title_anim));
    this.title.setText(R.string.security_pattern_style);
    playFadeIn(this.title);
  }
  
  public ServiceConnection serviceConnection = new ServiceConnection()
  {
    final GesturePasswordActivity activity = GesturePasswordActivity.this;

    public void onServiceConnected(ComponentName name, IBinder binder)
    {
      // remoteService is assigned only here; until this runs, every remote call in this class
      // throws and takes its fallback.
      this.activity.remoteService = LockerRemoteServiceStub.asInterface(binder);
    }

    public void onServiceDisconnected(ComponentName name) {}
  };
  LionLockViewGroup.OnGestureSetListenner gestureSetListener = new LionLockViewGroup.OnGestureSetListenner()
  {
    final GesturePasswordActivity activity = GesturePasswordActivity.this;

    public int changeType()
    {
      return this.activity.readPwdType();
    }

    public boolean isChangePaint()
    {
      // True only after handleConfirmPattern saw two equal drawings; any mismatch sets it back to
      // false.
      return this.activity.patternMatched;
    }

    public void onPatternStart()
    {
      // Routes by state. With firstPattern empty, the drawing becomes the first pattern, for
      // example "1235". Any later drawing is compared against it.
      if ("".equals(this.activity.firstPattern))
      {
        this.activity.tipsText.setText(this.activity.getResources().getString(R.string.prompt_input_password_name));
        this.activity.handleFirstPattern();
        return;
      }
      this.activity.handleConfirmPattern();
    }

    public void refreshErrorUi()
    {
      // Reacts only when something was drawn; it shows the error tip and starts a
      // GestureWrongThread for this activity.
      if (!this.activity.gestureLockGroup.getPatternToString().equals(""))
      {
        this.activity.tipsText.setText(this.activity.getResources().getString(R.string.prompt_error_name));
        this.activity.errorResetTask = new GestureWrongThread(this.activity);
        this.activity.errorResetTask.start();
      }
    }

    public void refreshStartUi() {}

    public void startIntent(boolean matched)
    {
      // A false match does nothing. On a match, the "close" extra selects between turning the lock
      // off and moving on to SelectStyleActivity.
      if (matched)
      {
        boolean close = this.activity.getIntent().getBooleanExtra("close", false);
        if (close)
        {
          this.activity.disableLockAndExit(this.activity);
          return;
        }
        Intent intent = new Intent(this.activity, SelectStyleActivity.class);
        this.activity.startActivity(intent);
        this.activity.finish();
      }
    }
  };
  LionLockViewGroup.RemoteActions remoteActions = new LionLockViewGroup.RemoteActions()
  {
    final GesturePasswordActivity activity = GesturePasswordActivity.this;

    public String getGesturePwd()
    {
      // Any exception, including the NullPointerException from an unbound service, yields null
      // instead of the stored password.
      try
      {
        return this.activity.remoteService.getGesturePassword();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return null;
    }

    public boolean getVibrateStatu()
    {
      try
      {
        return this.activity.remoteService.isVibrateEnabled();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return false;
    }

    public boolean isHideTrackPath()
    {
      try
      {
        return this.activity.remoteService.isHiddenTrackEnabled();
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      return false;
    }
  };
  
  public int readChosenStyle()
  {
    // Reads the "style_type" extra (-1 when absent), logs it and caches it in chosenStyle.
    this.styleIntent = getIntent();
    this.chosenStyle = this.styleIntent.getIntExtra("style_type", -1);
    Log.i("GesturePassword", "" + this.chosenStyle);
    return this.chosenStyle;
  }
  
  private void saveChosenStyle()
  {
    int style = readChosenStyle();
    Log.i("GestruePasswod", style + "error");
    // The style is stored under "choseStyleGes" only when the extra was supplied; save() then
    // persists the change.
    if (style != -1)
    {
      Log.i("GestruePasswod", "" + style);
      this.prefsHelper.putValue("choseStyleGes", Integer.valueOf(style));
      this.prefsHelper.save();
    }
  }
  
  private void playFadeIn(View view)
  {
    view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
  }
  
  public void savePassword()
  {
    // 2 is the type written for a gesture password, whatever pwd_type the intent carried.
    this.pwdType = 2;
    try
    {
      // The password is sent before its type. If the first call throws, the type is not changed
      // either, and the screen stays open without result 99.
      this.remoteService.setGesturePassword(this.password);
      this.remoteService.setPasswordType(this.pwdType);
      // Result 99 is returned with the launching intent as its data, so the caller can tell that a
      // password was saved.
      setResult(99, getIntent());
      finish();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  public void onClick(View view)
  {
    switch (view.getId())
    {
    default: 
      return;
    case R.id.security_set_pwd_back: 
      finish();
      return;
    case R.id.pwd_reset_text: 
      resetPattern();
      return;
    }
  }
  
  public void resetPattern()
  {
    this.tipsText.setText(getResources().getString(R.string.prompt_input_password_name));
    this.gestureLockGroup.reset();
    // The reset link is hidden but keeps its space in the layout.
    this.resetText.setVisibility(View.INVISIBLE);
    // Clearing firstPattern makes the next drawing count as a first attempt again.
    this.firstPattern = "";
  }
  
  // Takes the first drawn pattern; patterns shorter than four points are rejected.
  final void handleFirstPattern()
  {
    this.firstPattern = this.gestureLockGroup.getPatternToString();
    if (!"".equals(this.firstPattern)) {
      // Counts characters of the pattern string. A three-character pattern such as "123" is
      // rejected and firstPattern is cleared, so the user starts over.
      if (this.firstPattern.length() < 4)
      {
        this.tipsText.setText(getResources().getString(R.string.prompt_short_password_name));
        this.firstPattern = "";
        this.shortPatternTask = new GestureDelayThread(this);
        this.shortPatternTask.start();
        return;
      }
      this.tipsText.setText(getResources().getString(R.string.prompt_again_password_name));
      // The grid is cleared for the confirming drawing while firstPattern is kept.
      this.gestureLockGroup.reset();
    }
  }
  
  final void handleConfirmPattern()
  {
    this.confirmPattern = this.gestureLockGroup.getPatternToString();
    // An empty drawing is ignored and the stored first pattern survives.
    if (this.confirmPattern.equals("")) {
      return;
    }
    // saveChosenStyle runs before savePassword, so the style is stored even when the remote
    // password call then fails.
    if (this.firstPattern.equals(this.confirmPattern))
    {
      this.password = this.confirmPattern;
      this.patternMatched = true;
      saveChosenStyle();
      savePassword();
      return;
    }
    // On a mismatch firstPattern is kept, so the next drawing is compared with it again. The reset
    // link is shown so the user can discard it.
    this.patternMatched = false;
    this.tipsText.setText(getResources().getString(R.string.prompt_different_name));
    this.resetText.setVisibility(View.VISIBLE);
    new GestureResetThread(this).start();
  }
  
  /**
   * A failing setLockEnabled call is only logged. LocalService is still stopped,
   * LaunchEnableActivity opened, the keyguard woken and dismissed, and this screen closed.
   */
  void disableLockAndExit(Context context)
  {
    try
    {
      this.remoteService.setLockEnabled(false);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    context.stopService(new Intent(context, LocalService.class));
    startActivity(new Intent(context, LaunchEnableActivity.class));
    DeviceUtils.wakeAndDismissKeyguard(context);
    finish();
  }
  
  public String getNumberPwd()
  {
    try
    {
      return this.remoteService.getNumberPassword();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  public int getPwdType()
  {
    try
    {
      return this.remoteService.getPasswordType();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // -1 is the fallback type when the service is unreachable.
    return -1;
  }
  
  public boolean getVibrateStatu()
  {
    try
    {
      return this.remoteService.isVibrateEnabled();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  private void initPrefs()
  {
    this.prefsHelper = new PrefsHelper(this);
  }
  
  protected void onDestroy()
  {
    try
    {
      // Any exception from unbinding is swallowed so that super.onDestroy still runs.
      unbindService(this.serviceConnection);
    }
    catch (Exception e) {}
    super.onDestroy();
  }
}
