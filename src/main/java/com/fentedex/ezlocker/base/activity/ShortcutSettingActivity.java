/*
 * Lets the user choose up to eight installed non-system apps as shortcuts. The choice is stored in
 * a remote service as one string of package names, each followed by ';'. onCreate binds that
 * service and, 200 ms later, scans installed packages on a worker thread into allApps. Either
 * event can finish first, and handler message 1 runs refreshLists only once both the scan flag and
 * the binder are set. refreshLists splits the stored string into addedApps, removes those packages
 * from the scanned list and binds both grids. Taps on the available grid move an app up and save,
 * the adapter's delete callback moves one back and saves, and long press, the ok button and Back
 * switch delete mode.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.adapter.EditableGridAdapter;
import com.fentedex.ezlocker.base.model.adapter.OnDeleteItemListener;
import com.fentedex.ezlocker.base.model.bean.AppInfo;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.base.view.RevealTextView;
import com.fentedex.ezlocker.base.view.ShortcutDragGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShortcutSettingActivity extends BaseActivity {
    ShortcutDragGridView           addedGridView;
    /**
     * Current shortcuts in saved order; refreshLists and the delete callback replace it as a
     * whole, and available-grid taps append to it.
     */
    List                           addedApps;
    PackageManager                 packageManager;
    /**
     * Apps offered for adding; after refreshLists it is the same list object that
     * bindAvailableGrid's click handler removes entries from.
     */
    List                           availableApps;
    /**
     * Filled by the worker thread in postBaseData, then handed to refreshLists, which removes
     * entries from it in place.
     */
    List                           allApps;
    EditableGridAdapter            addedAdapter;
    EditableGridAdapter            availableAdapter;
    /**
     * True while the added grid shows delete controls; every rebind of that grid copies it into
     * the adapter and the view.
     */
    boolean                        inDeleteMode            = false;
    /**
     * Raw string from getShortcutPackages, read once on connect; it stays null if that call
     * throws.
     */
    String                         selectedPackages        = null;
    DataRemoteService              remoteService           = null;
    private GridView               availableGridView;
    RelativeLayout                 addedLayout;
    LinearLayout                   emptyHintLayout;
    TextView                       confirmButton;
    View                           loadingView;
    /**
     * Set on the main thread when scan message 1 arrives, so that onServiceConnected knows whether
     * it must send message 1 itself.
     */
    private boolean                appsLoaded              = false;


    /**
     * Caches the stored shortcut string once connected. refreshLists waits until this has run, and
     * is started from here if the app scan finished first.
     */
    public ServiceConnection serviceConnection = new ServiceConnection() {
                                                   @Override
                                                   public void onServiceConnected(ComponentName componentName,
                                                           IBinder iBinder) {
                                                       remoteService = LockerRemoteServiceStub.asInterface(iBinder);
                                                       try {
                                                           selectedPackages = remoteService.getShortcutPackages();
                                                       } catch (Exception exception) {
                                                           exception.printStackTrace();
                                                       }
                                                       // Without this resend, a scan that finished before
                                                       // the bind would leave the loading view up, because
                                                       // the handler dropped that earlier message.
                                                       if (appsLoaded) {
                                                           handler.sendEmptyMessage(1);
                                                       }
                                                   }

                                                   @Override
                                                   public void onServiceDisconnected(ComponentName componentName) {
                                                   }
                                               };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortcut);
        // The loading view stays up until handler message 1 finds both the scan done and the
        // service bound.
        loadingView = findViewById(R.id.loading_layout_shortcut);
        loadingView.setVisibility(View.VISIBLE);
        emptyHintLayout = (LinearLayout) findViewById(R.id.linearlayout_attention_null);
        addedLayout = (RelativeLayout) findViewById(R.id.relat_long_null);
        confirmButton = (TextView) findViewById(R.id.ok);
        ((RevealTextView) findViewById(R.id.Reveal_title)).replayAnimation();

        availableGridView = (GridView) findViewById(R.id.remove_dragGridView);
        addedGridView = (ShortcutDragGridView) findViewById(R.id.add_dragGridView);

        allApps = new ArrayList();
        addedApps = new ArrayList();
        availableApps = new ArrayList();
        // Leaves delete mode and hides itself; only the long-press handler shows this button.
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                inDeleteMode = false;
                addedAdapter.setEditMode(inDeleteMode);
                addedGridView.setIsShowDelete(inDeleteMode);
                confirmButton.setVisibility(View.GONE);
            }
        });

        findViewById(R.id.shortcut_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        // The scan starts 200 ms after onCreate, and its result reaches the UI only through
        // handler message 1.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                postBaseData();
            }
        }, 200);
        // The service is created if it is not already running.
        bindService(new Intent(this, EZRemoteService.class), this.serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(this.serviceConnection);
        // Drops a pending message 1 so that refreshLists does not run against this activity's
        // views after it is destroyed.
        handler.removeMessages(1);
    }

    final void postBaseData() {
        // Label and icon lookups run once per package, so the loop stays on a worker thread; it
        // only appends to allApps, which the main thread reads after message 1.
        new Thread(new Runnable() {
            @Override
            public void run() {
                packageManager = getPackageManager();
                List packageInfos = getUserInstalledPackages(ShortcutSettingActivity.this);
                for (int j = 0; j < packageInfos.size(); j++) {
                    PackageInfo packageInfo = (PackageInfo) packageInfos.get(j);
                    AppInfo appInfo = new AppInfo();
                    appInfo.setIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo));
                    appInfo.setLabel(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString());
                    appInfo.setPackageName(packageInfo.applicationInfo.packageName);
                    allApps.add(appInfo);
                }
                // The handler is created with the activity on the main thread, so this message
                // moves control back there.
                handler.sendEmptyMessage(1);
            }
        }).start();
    }

    /**
     * Returns installed packages without the system flag, in the order PackageManager lists them;
     * getInstalledPackages(0) asks for no extra data.
     */
    public static List getUserInstalledPackages(Context context) {
        List arrayList = new ArrayList();
        PackageManager packageManager = context.getPackageManager();
        List packageInfos = packageManager.getInstalledPackages(0);
        for (int j = 0; j < packageInfos.size(); j++) {
            PackageInfo packageInfo = (PackageInfo) packageInfos.get(j);
            // The masked value is either 0 or FLAG_SYSTEM, so '<= 0' keeps exactly the packages
            // whose system bit is clear.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                arrayList.add(packageInfo);
            }
        }
        return arrayList;
    }

    /**
     * Maps package names to AppInfo objects one for one, so the result has the input's size and
     * order; a name that is not installed still yields an AppInfo, with no icon, label or package
     * name set.
     */
    public static List buildAppInfos(Context context, List list) {
        List arrayList = new ArrayList();
        PackageManager localPackageManager = context.getPackageManager();
        for (int j = 0; j < list.size(); j++) {
            AppInfo appInfo = new AppInfo();
            try {
                ApplicationInfo applicationInfo = localPackageManager.getApplicationInfo((String) list.get(j), PackageManager.GET_META_DATA);
                Drawable drawable = localPackageManager.getApplicationIcon(applicationInfo);
                appInfo.setIcon(drawable);
                appInfo.setLabel(localPackageManager.getApplicationLabel(applicationInfo).toString());
                appInfo.setPackageName((String) list.get(j));
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
            }
            arrayList.add(appInfo);
        }
        return arrayList;
    }

    Handler handler = new Handler() {
                        @Override
                        public void handleMessage(Message message) {
                            switch (message.what) {
                                default:
                                    break;
                                // Both the scan thread and onServiceConnected send message 1; the
                                // flag is recorded before the binder check so that an early
                                // message does not lose the scan result.
                                case 1:
                                    appsLoaded = true;
                                    if (remoteService == null) {
                                        break;
                                    }
                                    loadingView.setVisibility(View.GONE);
                                    refreshLists(allApps);
                                    break;
                            }
                            super.handleMessage(message);
                        }
                    };

    /**
     * Builds both grids from the scanned apps and the stored string; it mutates allAppInfos, so
     * afterwards that list holds only apps not yet added.
     */
    private void refreshLists(List allAppInfos) {
        if (allAppInfos == null) {
            return;
        }
        if (allAppInfos.size() > 0) {
            addedGridView.setLayoutAnimation(initLanguage());
            availableGridView.setLayoutAnimation(initLanguage());
        }
        // Drops two specific packages from the offered list.
        for (int i = 0; i < allAppInfos.size(); i++) {
            if (((AppInfo) allAppInfos.get(i)).getPackageName().equals("com.fentedex.battery") || ((AppInfo) allAppInfos.get(i)).getPackageName().equals("com.fentedex.powerclean")) {
                allAppInfos.remove(i);
            }
        }
        if (this.selectedPackages != null) {
            // String.split drops trailing empty strings, so a saved value 'a;b;' yields ['a',
            // 'b'].
            this.addedApps = buildAppInfos(this, Arrays.asList(this.selectedPackages.split(";")));
        }

        // This branch runs only when selectedPackages is null, because split returns at least one
        // element; every scanned app is then offered.
        if (addedApps.size() == 0) {
            availableApps = allAppInfos;
            emptyHintLayout.setVisibility(View.VISIBLE);
            addedLayout.setVisibility(View.GONE);
        } else {
            emptyHintLayout.setVisibility(View.GONE);
            addedLayout.setVisibility(View.VISIBLE);
            for (int j = 0; j < addedApps.size(); j++) {
                for (int k = 0; k < allAppInfos.size(); k++) {
                    // Stepping k back after a removal re-checks the element that shifted into
                    // index k; for example, removing index 2 of [a, b, c, d] moves d to index 2,
                    // and the next pass tests it.
                    if (((AppInfo) allAppInfos.get(k)).getPackageName().equals(((AppInfo) this.addedApps.get(j)).getPackageName())) {
                        allAppInfos.remove(k);
                        k--;
                    }
                }

            }
            availableApps = allAppInfos;
        }
        bindAddedGrid(addedApps);
        bindAvailableGrid(availableApps);
    }

    /**
     * Replaces the added grid's adapter on every call and copies inDeleteMode into it, so
     * rebuilding after an add keeps the current mode.
     */
    final void bindAddedGrid(List list) {
        addedAdapter = new EditableGridAdapter(this, list, selectListener, this.remoteService);
        addedGridView.setIsShowDelete(inDeleteMode);
        addedAdapter.setEditMode(inDeleteMode);
        addedGridView.setAdapter(this.addedAdapter);
        addedGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                inDeleteMode = true;
                addedAdapter.setEditMode(inDeleteMode);
                addedGridView.setIsShowDelete(inDeleteMode);
                confirmButton.setVisibility(View.VISIBLE);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
        if (list.size() != 0) {
            emptyHintLayout.setVisibility(View.GONE);
            addedLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes each name followed by ';', so [x, y] gives 'x;y;'; an empty list writes nothing.
     */
    final void saveShortcutSetting(List list) {
        if (list.size() != 0) {
            String str = ((AppInfo) list.get(0)).getPackageName() + ";";
            for (int i = 1; i < list.size(); i++) {
                str = str + ((AppInfo) list.get(i)).getPackageName() + ";";
            }
            try {
                remoteService.setShortcutPackages(str);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * The click handler moves the tapped app from list into addedApps, refreshes this grid in
     * place, rebuilds the added grid and saves the new set.
     */
    final void bindAvailableGrid(final List list) {
        availableAdapter = new EditableGridAdapter(this, list, selectListener, this.remoteService);
        availableGridView.setAdapter(availableAdapter);
        availableGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // At most eight shortcuts; a ninth tap only shows a toast.
                if (addedApps.size() < 8) {
                    // A fresh AppInfo copy goes into addedApps, then the entry is removed from
                    // list by position.
                    AppInfo addedApp = new AppInfo();
                    addedApp.setIcon(((AppInfo) list.get(position)).getIcon());
                    addedApp.setLabel(((AppInfo) list.get(position)).getLabel());
                    addedApp.setPackageName(((AppInfo) list.get(position)).getPackageName());
                    addedApps.add(addedApp);
                    list.remove(position);
                    availableApps = list;
                    availableAdapter.notifyDataSetChanged();
                    // Rebinding, rather than notifying, also reattaches the long-press listener
                    // and shows the added layout on the first add.
                    bindAddedGrid(addedApps);
                    saveShortcutSetting(addedApps);
                } else
                    Toast.makeText(ShortcutSettingActivity.this, getString(R.string.shorcut_over_adding), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * EditableGridAdapter calls this with its list and an index; it moves that app to
     * availableApps, rebuilds the available grid and saves what remains.
     */
    private OnDeleteItemListener selectListener = new OnDeleteItemListener() {
        @Override
        public void onDeleteItem(List list, int position) {
            AppInfo appInfo = new AppInfo();
            appInfo.setIcon(((AppInfo) list.get(position)).getIcon());
            appInfo.setLabel(((AppInfo) list.get(position)).getLabel());
            appInfo.setPackageName(((AppInfo) list.get(position)).getPackageName());
            availableApps.add(appInfo);
            list.remove(position);
            addedApps = list;
            addedAdapter.notifyDataSetChanged();
            bindAvailableGrid(availableApps);
            saveShortcutSetting(list);
            // Removing the last shortcut ends delete mode and brings back the empty hint; null is
            // stored here because saveShortcutSetting writes nothing for an empty list.
            if (addedApps.size() == 0) {
                emptyHintLayout.setVisibility(View.VISIBLE);
                addedLayout.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);

                inDeleteMode = false;
                addedAdapter.setEditMode(inDeleteMode);
                addedGridView.setIsShowDelete(inDeleteMode);
                try {
                    remoteService.setShortcutPackages(null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Back first leaves delete mode; only a press made outside delete mode closes the
        // activity.
        if (inDeleteMode) {
            inDeleteMode = false;
            addedAdapter.setEditMode(inDeleteMode);
            addedGridView.setIsShowDelete(inDeleteMode);
            confirmButton.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Fade-in layout animation for both grids: each child goes from alpha 0 to 1 in 100 ms, and
     * delay 0.5 starts the next child 50 ms later, so the third child begins at 100 ms.
     */
    protected LayoutAnimationController initLanguage() {
        AnimationSet animationSet = new AnimationSet(true);

        Animation alphaAnim = new AlphaAnimation(0, 1);
        alphaAnim.setDuration(100);

        animationSet.addAnimation(alphaAnim);
        LayoutAnimationController layoutanimationcontroller = new LayoutAnimationController(animationSet, 0.5F);
        layoutanimationcontroller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return layoutanimationcontroller;
    }
}
