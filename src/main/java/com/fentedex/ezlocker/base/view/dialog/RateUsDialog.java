/*
 * Shows a rating prompt. Its rate button opens the app's store listing through an ACTION_VIEW
 * intent built from the package name, and its cancel button just closes it.
 */
package com.fentedex.ezlocker.base.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.fentedex.ezlocker.R;

public class RateUsDialog extends BaseDialog {

    Context context;

    /**
     * Prefix that the running package name is appended to, so the listing matches whichever
     * package hosts this code.
     */
    String GOOGLE_PLAY = "https://play.google.com/store/apps/details?id=";

    public RateUsDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rate_us);

        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        findViewById(R.id.rate_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address is the prefix followed by the package name, and it is parsed into a
                // Uri for the view intent.
                String url = context.getPackageName();
                url = GOOGLE_PLAY + url;
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
                // Dismissal comes after the activity launch has been requested from the stored
                // Context.
                dismiss();
            }
        });
    }
}
