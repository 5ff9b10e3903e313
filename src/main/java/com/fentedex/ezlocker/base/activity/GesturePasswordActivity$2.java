package com.fentedex.ezlocker.base.activity;

import android.content.Intent;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.view.LionImageView.LionLockViewGroup$OnGestureSetListenner;

class GesturePasswordActivity$2
  implements LionLockViewGroup$OnGestureSetListenner
{
  final GesturePasswordActivity activity;

  GesturePasswordActivity$2(GesturePasswordActivity activity)
  {
    this.activity = activity;
  }
  
  /**
   * Gives the lock view the "pwd_type" extra, or -1 when it is absent.
   */
  public int changeType()
  {
    return this.activity.readPwdType();
  }
  
  public boolean isChangePaint()
  {
    return this.activity.patternMatched;
  }
  
  public void onPatternStart()
  {
    // An empty firstPattern routes the drawing to first-pattern handling; otherwise it goes to
    // confirmation.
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
    // Shows the error text only if something was drawn. An empty pattern leaves the UI unchanged.
    if (!this.activity.gestureLockGroup.getPatternToString().equals(""))
    {
      this.activity.tipsText.setText(this.activity.getResources().getString(R.string.prompt_error_name));
      this.activity.errorResetTask = new ErrorResetTask(this.activity);
      this.activity.errorResetTask.start();
    }
  }
  
  public void refreshStartUi() {}
  
  /**
   * A non-match does nothing here. On a match with the "close" extra the lock is turned off;
   * otherwise SelectStyleActivity opens and this screen closes.
   */
  public void startIntent(boolean matched)
  {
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
}
