/*
 * Shows the permission-view layout as a plain Activity with no service binding, and closes when
 * its dismiss area is tapped.
 */
package com.fentedex.ezlocker.base.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.fentedex.ezlocker.R;

public class ViewPermissionActivity extends Activity {

    private LinearLayout dismissLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_view_permission);
        bindViews();
    }

    /**
     * Runs after setContentView so the dismiss layout can be found; a tap simply finishes the
     * activity.
     */
    private void bindViews() {
        dismissLayout = (LinearLayout)findViewById(R.id.view_permissions_dimss);
        dismissLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
