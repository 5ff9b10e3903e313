/*
 * Lets the user choose which installed apps belong to a selected set, which is kept by a bound
 * remote service as one string of package names, each followed by ";". onCreate sets up the views
 * and binds the service. Once it connects, the saved string is read, and a worker thread scans the
 * installed packages and posts message 1 to the handler. On the main thread, the handler splits
 * the saved string, drops the selected packages from the full list and fills two grids. Tapping an
 * app moves it between the grids and stores the new selection; "remove all" moves everything back.
 */
package com.fentedex.ezlocker.base.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.LockerRemoteServiceStub;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.model.adapter.ShortcutGridAdapter;
import com.fentedex.ezlocker.base.model.bean.AppInfo;
import com.fentedex.ezlocker.base.service.EZRemoteService;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationAppsActivity extends BaseActivity {
	private GridView appsGridView;
	private GridView addGridView;
	/**
	 * Filled by the loader thread; refreshLists then removes selected packages from this same list
	 * object and makes it availableApps.
	 */
	List allApps;
	List availableApps;// available
	List selectedApps;// selected
	/**
	 * Raw value from the service; it stays null when nothing was stored or the call threw.
	 */
	String savedPackages;
	private ImageView backImage;
	private TextView removeAllText;

	private View loadingLayout;
	LinearLayout linearLine;
	LinearLayout linearAlready;
	LinearLayout linearNotTitle;
	LinearLayout linearAdd;
	/**
	 * Null until onServiceConnected, so saving only works after the connection is made.
	 */
	DataRemoteService service = null;

	ShortcutGridAdapter appsAdapter;
	ShortcutGridAdapter addAdapter;
	PackageManager packageManager;

	public ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder ibinder) {
			service = LockerRemoteServiceStub.asInterface(ibinder);
			try {
				// If this throws, savedPackages stays null and every app is shown as available.
				savedPackages = service.getNotificationApps();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The apps are listed once the saved choice is known, so it shows and is kept.
			loadApps();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notificationapps);
		initViews();
		// BIND_AUTO_CREATE starts the service if needed; nothing is loaded until the connection
		// callback runs.
		bindService(new Intent(this, EZRemoteService.class), connection, BIND_AUTO_CREATE);
	}

	private void initViews() {
		backImage = (ImageView) findViewById(R.id.notifiaction_img_back);
		backImage.setImageDrawable(FontIconDrawable.inflate(this, R.xml.back_icon));
		findViewById(R.id.special_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		appsGridView = (GridView) findViewById(R.id.apps_gridview);
		addGridView = (GridView) findViewById(R.id.add_gridview);
		appsGridView.setFocusable(false);
		addGridView.setFocusable(false);

		allApps = new ArrayList();
		availableApps = new ArrayList();
		selectedApps = new ArrayList();

		loadingLayout = findViewById(R.id.loading_layout_notification);
		// Stays visible until refreshLists hides it after loading.
		loadingLayout.setVisibility(View.VISIBLE);

		linearLine = (LinearLayout) findViewById(R.id.linear_line);
		linearAlready = (LinearLayout) findViewById(R.id.linear_already);
		linearNotTitle = (LinearLayout) findViewById(R.id.linear_nottitle);
		linearAdd = (LinearLayout) findViewById(R.id.linear_add);

		removeAllText = (TextView) findViewById(R.id.txt_removeall);

		removeAllText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				removeAll();

			}
		});
	}

	/**
	 * No saveSelected call is needed: bindAddGrid sees the empty selection and calls
	 * showEmptyState, which clears the stored value.
	 */
	final void removeAll() {
		availableApps.addAll(selectedApps);
		selectedApps.clear();

		bindAppsGrid(availableApps);
		bindAddGrid(selectedApps);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unbindService(connection);
		// Drops a pending load-finished message so refreshLists does not touch views after
		// destroy.
		handler.removeMessages(1);
	}

	/**
	 * Keeps the package scan off the main thread; the results are handed over through message 1 to
	 * the handler, which updates the views.
	 */
	private void loadApps() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				packageManager = getPackageManager();
				List packageinfos = getInstalledApps(NotificationAppsActivity.this);
				for (int i = 0; i < packageinfos.size(); i++) {
					PackageInfo packageinfo = (PackageInfo) packageinfos.get(i);
					AppInfo appinfo = new AppInfo();
					// skip this app itself
					if (packageinfo.applicationInfo.packageName.toLowerCase().contains("com.fentedex.ezlocker")) {
						continue;
					} else {
						appinfo.setIcon(packageManager.getApplicationIcon(packageinfo.applicationInfo));
						appinfo.setLabel(packageManager.getApplicationLabel(packageinfo.applicationInfo).toString());
						appinfo.setPackageName(packageinfo.applicationInfo.packageName);
						allApps.add(appinfo);
					}
				}
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there and may
	 * change views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				NotificationAppsActivity.this.refreshLists(allApps);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * The parameter is the allApps field itself, so the removals below change that field's list.
	 */
	private void refreshLists(List allApps) {
		if (allApps != null) {
			loadingLayout.setVisibility(View.GONE);
			if (savedPackages != null) {
				// saveSelected writes each name followed by ";", so "a;b;" splits into ["a", "b"]:
				// String.split drops the trailing empty string. Null (nothing saved) shows every
				// app as available.
				String[] temp = savedPackages.split(";");
				selectedApps = toAppInfos(this, Arrays.asList(temp));
			}
			if (selectedApps.size() == 0) {
				availableApps=allApps;
			} else {
				// After a removal, j-- keeps j on the element that shifted into slot j. For
				// example, in [a, b, b] with b selected, removing index 1 moves the second b to
				// index 1, and without j-- it would be skipped.
				for (int i = 0; i < selectedApps.size(); i++) {
					for (int j = 0; j < allApps.size(); j++) {
						if(((AppInfo)allApps.get(j)).getPackageName().equals(((AppInfo)selectedApps.get(i)).getPackageName())) {
							allApps.remove(j);
							j--;
						}
					}

				}
				availableApps=allApps;
			}
			// With nothing selected, only the add prompt shows; otherwise the selected section and
			// its headers show instead.
			if(selectedApps.size() == 0){
				linearLine.setVisibility(View.GONE);
				linearAlready.setVisibility(View.GONE);
				linearNotTitle.setVisibility(View.GONE);
				linearAdd.setVisibility(View.VISIBLE);
			}else{
				linearLine.setVisibility(View.VISIBLE);
				linearAlready.setVisibility(View.VISIBLE);
				linearNotTitle.setVisibility(View.VISIBLE);
				linearAdd.setVisibility(View.GONE);
			}
			bindAppsGrid(availableApps);
			bindAddGrid(selectedApps);
		}
	}

	/**
	 * Each call installs a new adapter and listener; the listener holds this list, so position
	 * indexes into it.
	 */
	final void bindAppsGrid(final List list) {
		appsAdapter = new ShortcutGridAdapter(this, list);
		appsGridView.setAdapter(appsAdapter);

		appsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// A fresh AppInfo is copied from the entry before that entry is removed from the
				// list.
				AppInfo appinfo = new AppInfo();
				appinfo.setIcon(((AppInfo) list.get(position)).getIcon());
				appinfo.setLabel(((AppInfo) list.get(position)).getLabel());
				appinfo.setPackageName(((AppInfo) list.get(position)).getPackageName());
				selectedApps.add(appinfo);

				// Here list is availableApps, so removing from it and notifying the adapter
				// updates the upper grid in place.
				list.remove(position);
				availableApps=list;
				appsAdapter.notifyDataSetChanged();
				bindAddGrid(selectedApps);
				// The whole selection is written each time, not just the added app.
				saveSelected(selectedApps);
				
				linearLine.setVisibility(View.VISIBLE);
				linearAlready.setVisibility(View.VISIBLE);
				linearNotTitle.setVisibility(View.VISIBLE);
				linearAdd.setVisibility(View.GONE);
			}

		});
	}

	/**
	 * Rebuilt after every move, so its listener always refers to the current selected list.
	 */
	final void bindAddGrid(final List list) {
		addAdapter = new ShortcutGridAdapter(this, list);
		addGridView.setAdapter(addAdapter);
		// An empty selection also clears the stored value through showEmptyState.
		if(selectedApps.size() == 0){
			showEmptyState();
		}
		addGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				AppInfo appinfo = new AppInfo();
				appinfo.setIcon(((AppInfo) list.get(position)).getIcon());
				appinfo.setLabel(((AppInfo) list.get(position)).getLabel());
				appinfo.setPackageName(((AppInfo) list.get(position)).getPackageName());
				availableApps.add(appinfo);
				list.remove(position);
				addAdapter.notifyDataSetChanged();
				// The shrunk list becomes the selection, keeping the field and this grid's data as
				// the same object.
				selectedApps=list;
				bindAppsGrid(availableApps);
				// saveSelected writes nothing for an empty list, so the check below clears the
				// store in that case.
				saveSelected(list);
				if(selectedApps.size() == 0){
					showEmptyState();
				}
			}

		});
	}

	/**
	 * Hides the selected section and clears the stored selection; it assumes service is already
	 * connected.
	 */
	final void showEmptyState() {
		linearLine.setVisibility(View.GONE);
		linearNotTitle.setVisibility(View.GONE);
		linearAlready.setVisibility(View.GONE);
		linearAdd.setVisibility(View.VISIBLE);
		try {
			service.setNotificationApps(null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * For [a, b], the string becomes "a;" and then "a;b;". An empty list leaves the stored value
	 * as it was.
	 */
	final void saveSelected(List selected) {
		if (selected.size() != 0) {
			String packagesSelected = ((AppInfo) selected.get(0)).getPackageName() + ";";
			for (int i = 1; i < selected.size(); i++) {
				packagesSelected = packagesSelected + ((AppInfo) selected.get(i)).getPackageName() + ";";
			}
			try {
				service.setNotificationApps(packagesSelected);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static List getInstalledApps(Context context) {
		List ret = new ArrayList();
		PackageManager pm = context.getPackageManager();
		List packages = pm.getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++) {
			PackageInfo packageinfo = (PackageInfo) packages.get(i);
			// system apps are left out, except this one
			if (((packageinfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0)
					&& !"com.tencent.mobileqq".equalsIgnoreCase(packageinfo.applicationInfo.packageName)) {
				continue;
			}
			ret.add(packageinfo);
		}
		return ret;
	}

	/**
	 * Returns one AppInfo per name, in the given order; if a name cannot be found, its AppInfo is
	 * still added with none of its fields set.
	 */
	public static List toAppInfos(Context context, List packagesSelected) {
		List ret = new ArrayList();
		PackageManager p = context.getPackageManager();
		for (int i = 0; i < packagesSelected.size(); i++) {
			AppInfo appinfo = new AppInfo();
			try {
				ApplicationInfo info = p.getApplicationInfo((String) packagesSelected.get(i),
						PackageManager.GET_META_DATA);
				appinfo.setIcon(p.getApplicationIcon(info));
				appinfo.setLabel(p.getApplicationLabel(info).toString());
				appinfo.setPackageName((String) packagesSelected.get(i));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			ret.add(appinfo);
		}
		return ret;

	}
}
