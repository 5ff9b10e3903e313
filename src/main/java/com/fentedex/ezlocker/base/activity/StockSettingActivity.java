/*
 * Edits the list of saved stocks held by the bound remote service. On connect the list is fetched
 * first and the views are built after it, since the adapter is created from that list. The add
 * button opens StockSearchActivity, and a result code of 1 refetches the list and replaces the
 * adapter. Done and back both write the list back through the service and close the screen,
 * sometimes opening MainActivity first.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.adapter.StockSettingAdapter;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.view.DragListView;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.util.List;

public class StockSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Null before connection and after a disconnect; onDestroy unbinds only while it is set.
     */
    DataRemoteService               remoteService;

    private RelativeLayout          doneButton;

    private View                    addButton;

    private List                    stockList;

    private DragListView            stockListView;

    private StockSettingAdapter     stockListAdapter;

    /**
     * Always set to 1 when the search screen is started; onActivityResult switches on the result
     * code, not on this value.
     */
    private int                     requestCode;

    private ImageView               addImage;

    private ImageView               backImage;

    private FontIconDrawable        plusIcon;

    /**
     * The 'from' extra of the launching intent; only the value 'today_fragment' changes how
     * saveAndExit leaves.
     */
    private String                  fromSource;

    private ServiceConnection       serviceConnection = new ServiceConnection() {
                                                          public void onServiceConnected(ComponentName componentName, IBinder service) {
                                                              remoteService = LockerRemoteServiceStub.asInterface(service);
                                                              // postBaseData must run before initLanguage, because
                                                              // the adapter built there takes stockList, which is
                                                              // still null until this fetch.
                                                              postBaseData();
                                                              initLanguage();
                                                          }

                                                          public void onServiceDisconnected(ComponentName componentName) {
                                                              remoteService = null;
                                                          }
                                                      };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        fromSource = intent.getStringExtra("from");
        setContentView(R.layout.activity_stock_setting);

        Intent remoteIntent = new Intent(StockSettingActivity.this, EZRemoteService.class);
        bindService(remoteIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (remoteService != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    /**
     * Sets the icons and click listeners and creates the adapter. It needs the inflated layout and
     * the fetched stockList, so it runs only from the connection callback.
     */
    final void initLanguage() {

        backImage = (ImageView) findViewById(R.id.back_iv);
        backImage.setImageDrawable(FontIconDrawable.inflate(this, R.xml.back_icon));

        addImage = (ImageView) findViewById(R.id.stock_add_img);
        plusIcon = FontIconDrawable.inflate(this, R.xml.plus_icon);
        plusIcon.setIconSize(24f);
        plusIcon.setIconColor(Color.parseColor("#FFFFFF"));
        addImage.setImageDrawable(plusIcon);

        addButton = findViewById(R.id.add_btn);
        addButton.setOnClickListener(this);

        doneButton = (RelativeLayout) findViewById(R.id.done_btn);
        doneButton.setOnClickListener(this);
        stockListView = (DragListView) findViewById(R.id.stock_list);
        stockListAdapter = new StockSettingAdapter(StockSettingActivity.this, stockList,
                remoteService);
        stockListView.setAdapter(stockListAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done_btn:
                saveAndExit();
                break;
            case R.id.add_btn:
                requestCode = 1;
                startActivityForResult(new Intent(StockSettingActivity.this,
                        StockSearchActivity.class), requestCode);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            // 1 is the code StockSearchActivity sets after sending a new stock to the service.
            // Other codes, including the one from a plain back press, leave the list as it is.
            case 1:
                refreshList();
                break;
            default:
                break;
        }

    }

    /**
     * Replaces stockList with the service's current list. If the service is missing or the call
     * throws, the old reference stays.
     */
    final void postBaseData() {
        try {
            if (remoteService != null) {
                stockList = remoteService.getStocks();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored list is cleared and then rewritten from stockList. An empty stockList leaves the
     * store empty; a null one, never loaded, leaves it as it was. If a call throws, finish is
     * skipped and the activity stays open.
     */
    private void saveAndExit() {
        try {
            if (remoteService != null && stockList != null) {
                remoteService.clearStocks();
                if(stockList!=null&&stockList.size()>0){
                	remoteService.saveStocks(stockList);
                }
            }
            // Only when the screen was opened with from=today_fragment is MainActivity started
            // before this screen closes.
            if ("today_fragment".equals(fromSource)) {
                Intent intent = new Intent(StockSettingActivity.this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A new adapter is set because stockList now refers to the list just returned, while the old
     * adapter was built with the earlier reference. Nothing is done if the adapter was never
     * created, that is, before the service connected.
     */
    private void refreshList() {
        postBaseData();
        if (stockListAdapter != null) {
        	stockListAdapter=new StockSettingAdapter(StockSettingActivity.this, stockList,
                    remoteService);
            stockListView.setAdapter(stockListAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then saveAndExit writes the list back and calls
        // finish.
        super.onBackPressed();
        saveAndExit();
    }
}
