/*
 * A fixed, non-cancelable prompt that tells the user how many automatic setting steps are still
 * unfinished and offers cancel or continue. Both buttons dismiss the dialog. Cancel also opens
 * MainActivity and then calls the CallBack's finsh. Continue may show a toast, depending on the
 * CallBack. The callback is optional, and each use of it is null-checked.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.MainActivity;

public class AutoSettingDialog extends BaseDialog implements View.OnClickListener {

    private LinearLayout cancleTv;
    private LinearLayout continueTv;
    private TextView contentTv;

    private Context context;
    private int countUnFinshs = 0;

    private CallBack callBack;

    /**
     * The count must be stored before initView runs, because initView formats it into the prompt
     * text.
     */
    public AutoSettingDialog(Context context, int count) {
        super(context);
        this.context = context;
        this.countUnFinshs = count;
        setContentView(R.layout.dialog_autosetting_root);
        initView();
    }

    private void initView() {
        cancleTv = (LinearLayout) findViewById(R.id.autoSetting_dialog_cancel);
        continueTv = (LinearLayout) findViewById(R.id.autoSetting_dialog_continue);
        contentTv = (TextView) findViewById(R.id.autoSetting_propmt_content);
        // The count fills the format argument of the prompt string, so for example 2 unfinished
        // steps appear as 2 in the message.
        contentTv.setText(context.getString(R.string.auto_repair_uncomplete_prompt, countUnFinshs));

        cancleTv.setOnClickListener(this);
        continueTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The dialog is dismissed first, then MainActivity is started with the dialog's
            // context, and only after that is the callback's finsh invoked.
            case R.id.autoSetting_dialog_cancel:
                dismiss();

                Intent i = new Intent(context,  MainActivity.class);
                context.startActivity(i);

                if (callBack!=null){
                    callBack.finsh();
                }

                break;

            case R.id.autoSetting_dialog_continue:

                // The toast needs both a registered callback and getIsClick returning true. The
                // dialog closes whether or not the toast is shown.
                if (callBack!=null){
                    if (callBack.getIsClick()){
                        Toast.makeText(context, context.getString(R.string.auto_repair_dialog_toast), Toast.LENGTH_SHORT).show();
                    }
                }
                dismiss();

                break;
        }
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {

        /**
         * 点击cancel按钮时的回调方法
         */
        void finsh();

        /**
         * 如何判断是否点击了continue按钮
         */
        boolean getIsClick();
    }
}
