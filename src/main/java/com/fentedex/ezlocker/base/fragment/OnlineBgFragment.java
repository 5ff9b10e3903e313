/*
 * Fetches a wallpaper list from a server, or from a copy of the last server reply saved in shared
 * preferences, and shows it in a pull-to-refresh grid. The list loads on a background thread. On
 * the first load, wallpapers whose file is already in the local folder are dropped. Message 11 on
 * `handler` then builds the grid on the UI thread. The full list lives in `bgList`, and
 * `RefreshHandler` copies it page by page into `shownList`, which backs the adapter. A tap on the
 * failure panel reloads the list, and `removeItem` lets other code take a shown item out and fill
 * the gap.
 */
package com.fentedex.ezlocker.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.WallPaperDetailActivity;
import com.fentedex.ezlocker.base.model.adapter.WallpaperAdapter;
import com.fentedex.ezlocker.base.util.ApiClient;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.fontutil.FontIconDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;

/**
 * Grid of online wallpapers, shown page by page with pull-to-refresh.
 */
public class OnlineBgFragment extends Fragment implements Handler.Callback, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Taken from the "index" argument in `onAttach`, and -1 when there is none.
     */
    private int pageIndex = -1;

    private List cachedList = new ArrayList<>();

    private GridView gridView;

    Context appContext;

    Handler handler;

    WallpaperAdapter adapter;

    PullToRefreshGridView pullRefreshGrid;

    View rootView;

    /**
     * Guards the retry in `onClick` so that only one reload thread runs at a time. It is set back
     * to true when that thread finishes.
     */
    boolean canRefresh = true;


    RelativeLayout connectFailedLayout;

    /**
     * Every wallpaper fetched, after the already-downloaded ones are removed. The paging messages
     * only read it, so it is the source that `shownList` is filled from.
     */
    List bgList = new ArrayList();

    /**
     * The slice of `bgList` the adapter shows. Case 0 of `RefreshHandler` resets it, and case 1
     * appends to it.
     */
    List shownList = new ArrayList();

    /**
     * Number of items on the first page. Case 0 of `RefreshHandler` lowers it to `bgList.size()`
     * when the list is that short or shorter.
     */
    int pageSize = 4;

    /**
     * Index one past the last item that the latest append should reach. It is capped at
     * `bgList.size()`.
     */
    int pageEnd;

    private int startPage = 1;


    /**
     * How many `bgList` items have been copied into `shownList`, so it is also the index of the
     * next item to append. Removing a shown item does not lower it.
     */
    int loadedCount;

    /**
     * Items added per pull-up, used when a paging message carries no `arg1` of its own.
     */
    int loadStep = 2;

    /**
     * Thumbnail size in pixels. The -1 value means not yet measured, and `initLayout` replaces it
     * only once.
     */
    private int thumbHeight = -1;

    private int thumbWidth = -1;

    /**
     * Receives the paging messages 0, 1 and 2, which read and write this fragment's fields
     * directly.
     */
    RefreshHandler uiHandler = new RefreshHandler(this, this);

    /**
     * The index travels in the arguments bundle, so the fragment can be recreated by the system
     * and still read it in `onAttach`.
     */
    public static OnlineBgFragment newInstance(int pageIndex) {
        OnlineBgFragment f = new OnlineBgFragment();
        Bundle args = new Bundle();
        args.putInt("index", pageIndex);
        f.setArguments(args);
        return f;
    }


    /**
     * Callback for `handler`. Message 11 arrives once a load thread has a non-empty list.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {

            // the wallpaper list has been loaded
            case 11:
                // Runs on the UI thread, so it may build views and the adapter.
                initGridView(rootView);
                break;

        }
        return false;
    }

    /**
     * Reads the "index" argument, keeping -1 when there are no arguments.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle pBundle = getArguments();
        if (pBundle != null) {
            pageIndex = pBundle.getInt("index", -1);
        }
    }

    /**
     * Writes both list sizes to the log each time the fragment resumes.
     */
    @Override
    public void onResume() {
        StringBuffer sb = new StringBuffer();
        sb.append("mBgList.size:").append(bgList.size()).append("::");
        sb.append("mBgList2.size:").append(shownList.size()).append("::");
        AppImageUtils.writeLog(sb.toString());
        super.onResume();
    }

    /**
     * Inflates the page. The connection-failure panel starts out as the visible state, and
     * `initLayout` hides it only after a non-empty list arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.theme_view_page, container, false);
            connectFailedLayout = (RelativeLayout) rootView.findViewById(R.id.connect_failed_ly);
            // A tap anywhere on the failure panel starts a reload in `onClick`.
            connectFailedLayout.setOnClickListener(this);
            ImageView failIcon = (ImageView) rootView.findViewById(R.id.connect_failed_caution);
            failIcon.setImageDrawable(FontIconDrawable.inflate(getActivity(),R.xml.caution_icon));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // `appContext` must be set before `initLayout` starts its thread, because that thread uses
        // it for the local folder path and for preferences.
        appContext = getActivity();
        initLayout();
    }

    /**
     * Called again on each successful reload, so it makes a fresh adapter over `shownList` and
     * re-attaches every listener each time.
     */
    public void initGridView(View rootView) {
        pullRefreshGrid = (PullToRefreshGridView) rootView.findViewById(R.id.bg_element_gridview);
        pullRefreshGrid.setVisibility(View.VISIBLE);
        gridView = (GridView) pullRefreshGrid.getRefreshableView();
        gridView.setVisibility(View.VISIBLE);
        // This only queues message 0, so on the same looper it runs after this method returns, by
        // which time `adapter` has been assigned.
        uiHandler.sendEmptyMessage(0);

        // The cell height passed is width × 16 / 10. For a width of 504 that is 806, independent
        // of `thumbHeight`.
        adapter = new WallpaperAdapter(getActivity(), 0,
                shownList, gridView, thumbWidth,
                thumbWidth * 16 / 10);
        pullRefreshGrid.setOnItemClickListener(this);


        gridView.setAdapter(adapter);
        // Only pull-up does anything. Pull-down is a no-op, so it never reloads the list.
        pullRefreshGrid.setOnRefreshListener(new OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase p_pullToRefreshBase) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase p_pullToRefreshBase) {
                // `sendEmptyMessageDelayed` leaves `arg1` at 0, so case 1 appends `loadStep`
                // items.
                uiHandler.sendEmptyMessageDelayed(1, 300);
            }
        });

        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


    }

    /**
     * Creates the message handler, measures the thumbnail size once, and then loads the list off
     * the UI thread.
     */
    private void initLayout() {
        // Created on the UI thread during `onActivityCreated`, so everything posted to it runs on
        // the UI thread and may touch views.
        handler = new Handler(this);

        if (this.thumbWidth == -1 || this.thumbHeight == -1) {
            DisplayMetrics displayMetrics = AppImageUtils.getDisplayMetrics(getActivity());
            if (null != displayMetrics) {
                // Half of what is left after taking 24dp off the screen width. For example, 1080px
                // wide with 24dp = 72px gives (1080 − 72) / 2 = 504. The height follows the screen
                // aspect ratio.
                this.thumbWidth = (displayMetrics.widthPixels - AppImageUtils.dpToPx(24.0F, getActivity().getResources())) / 2;
                this.thumbHeight = (int) (this.thumbWidth * AppImageUtils.getScreenAspectRatio(getActivity()));
            } else {
                // Fixed size used when the display metrics cannot be read.
                this.thumbWidth = 90;
                this.thumbHeight = 160;
            }
        }

        new Thread(new Runnable() {
            @Override
            public void run() {

                bgList.clear();
                // The result replaces the list object rather than filling the cleared one.
                bgList = loadBgList();

                // drop wallpapers that were already downloaded
                File f = new File(AppImageUtils.getLocalBgDir(appContext));
                String[] localBgFileArr = f.list();
                List<BgItem> deletedItems = new ArrayList<BgItem>();
                for (BgItem item : (List<BgItem>) bgList) {
                    String url = item.getSrcUrl();
                    // A local copy is named "online_" plus the last path segment of the source
                    // URL. So ".../img/a.jpg" is matched against "online_a.jpg" in the local
                    // folder.
                    String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                    fileName = "online_" + fileName;
                    for (int i = 0; i < localBgFileArr.length; i++) {
                        if (localBgFileArr[i].equals(fileName)) {
                            deletedItems.add(item);
                        }
                    }
                }
                // `removeAll` matches by `equals`. `BgItem` does not override it, so only these
                // exact instances are removed.
                if (deletedItems.size() > 0) {
                    bgList.removeAll(deletedItems);
                }

                // When no list is available, nothing is sent and the failure panel stays up. For
                // the no-server, no-saved-copy case, `loadBgList` has already scheduled the
                // caution view.
                if (null != bgList && bgList.size() > 0) {
                    // The background thread cannot touch views, so the panel is hidden through
                    // `handler` on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            connectFailedLayout.setVisibility(View.GONE);
                        }
                    });
                    handler.sendEmptyMessage(11);
                }
            }
        }).start();
    }

    /**
     * `i` indexes `shownList`, the same index space that `removeItem` takes.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        // 如果文件夹不存在，则创建一个

        File desFile = new File(AppImageUtils.getOnlineBgTempDir(getActivity()));
        // `mkdir` creates only the last folder, so the parent of the temp folder must already
        // exist.
        if (!desFile.exists()) {
            desFile.mkdir();
        }

        Intent intent = new Intent(getActivity(), WallPaperDetailActivity.class);
        intent.putExtra("is_exist_bg", false);
        // The full-size source URL is passed under "rescode", and "is_exist_bg" false marks the
        // image as online rather than local.
        intent.putExtra("rescode", ((BgItem) shownList.get(i)).getSrcUrl());
        intent.putExtra("position", i);
        // Started from the activity, so the result for request code 32 goes to the activity's
        // `onActivityResult`, not this fragment's.
        getActivity().startActivityForResult(intent, 32);

    }

    /**
     * Returns a new list and never null. It is empty when neither the server nor the saved reply
     * yields items. Each entry of the reply's "data" array must carry "small" and "src" strings.
     */
    final List loadBgList() {
        List bgList = new ArrayList();
        try {
            Map pm = ApiClient.buildCommonParams(getActivity(), SettingsPrefs.getLocalSettings(getActivity()));
            // The server request is the common parameters plus an "action" of "get_bg_list".
            pm.put("action", "get_bg_list");

            JSONObject jsonResult = ApiClient.postData("http://wallpapers.example/view/portal/api.php", pm);

            //save the json
            String bgsUrlJson ;

            if (null != jsonResult) {
                bgsUrlJson = jsonResult.toString();
                // The raw reply is saved before it is parsed, so a later offline load can rebuild
                // the list from it.
                SettingsPrefs.getLocalSettings(appContext).edit().putString("fentedex.ezlocker.online_bg_urls", bgsUrlJson).commit();
                JSONArray theme = (JSONArray) jsonResult.get("data");
                for (int i = 0; i < theme.length(); i++) {
                    JSONObject jo = theme.getJSONObject(i);
                    bgList.add(new BgItem(this, jo.getString("small"), jo.getString("src")));
                }
            } else {
                // When there is no reply, the list is rebuilt from the saved copy, and an empty
                // saved string means there is nothing to show.
                bgsUrlJson = SettingsPrefs.getLocalSettings(appContext).getString("fentedex.ezlocker.online_bg_urls", "");
                if (!"".equals(bgsUrlJson)){
                    jsonResult = new JSONObject(bgsUrlJson);
                    if (null != jsonResult) {
                        JSONArray theme = (JSONArray) jsonResult.get("data");
                        for (int i = 0; i < theme.length(); i++) {
                            JSONObject jo = theme.getJSONObject(i);
                            bgList.add(new BgItem(this, jo.getString("small"), jo.getString("src")));
                        }
                    }
                }
            }
        } catch (Exception e) {
                // Any failure while fetching or parsing lands here. The saved copy is tried again
                // when `appContext` is set. Otherwise, after 2 seconds the spinner is hidden and
                // the caution view is shown.
                if (null != appContext){
                    String bgsUrlJson = SettingsPrefs.getLocalSettings(appContext).getString("fentedex.ezlocker.online_bg_urls", "");
                    if (!"".equals(bgsUrlJson)){
                        try {
                            JSONObject jsonResult = new JSONObject(bgsUrlJson);
                            if (null != jsonResult) {
                                JSONArray theme = (JSONArray) jsonResult.get("data");
                                for (int i = 0; i < theme.length(); i++) {
                                    JSONObject jo = theme.getJSONObject(i);
                                    bgList.add(new BgItem(this, jo.getString("small"), jo.getString("src")));
                                }
                            }
                        }  catch (JSONException js) {
                            js.printStackTrace();
                        }
                    }else {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rootView.findViewById(R.id.connect_failed_refresh).setVisibility(View.GONE);
                                rootView.findViewById(R.id.connect_failed_caution_ly).setVisibility(View.VISIBLE);
                            }
                        }, 2000);
                        e.printStackTrace();
                    }
                } else {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rootView.findViewById(R.id.connect_failed_refresh).setVisibility(View.GONE);
                            rootView.findViewById(R.id.connect_failed_caution_ly).setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                    e.printStackTrace();
                }
        }
        // Items added before an exception stay in the list, and the saved copy's items are added
        // after them.
        return bgList;

    }


    /**
     * Handles only taps on the failure panel.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.connect_failed_ly:
                // The spinner replaces the caution view while the reload runs.
                if (canRefresh) {
                    canRefresh = false;
                    rootView.findViewById(R.id.connect_failed_refresh).setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.connect_failed_caution_ly).setVisibility(View.GONE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {

                            // This path does not filter out already-downloaded wallpapers.
                            bgList = loadBgList();
                            if (null != bgList && bgList.size() > 0) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        connectFailedLayout.setVisibility(View.GONE);
                                    }
                                });
                                handler.sendEmptyMessage(11);
                            } else {
                                // An empty result puts the caution view back at once, with no
                                // 2-second delay.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        rootView.findViewById(R.id.connect_failed_refresh).setVisibility(View.GONE);
                                        rootView.findViewById(R.id.connect_failed_caution_ly).setVisibility(View.VISIBLE);
                                    }
                                });
                            }
                            // Runs on the load thread after either outcome, which allows the next
                            // tap to retry.
                            canRefresh = true;
                        }
                    }).start();
                }

                break;
        }

    }

    /**
     * Returns false for an index outside `shownList`, for example −1 or a value equal to its size.
     */
    public boolean removeItem(int position) {
        if (position > -1 && position < shownList.size()) {
            shownList.remove(position);
            Message msg = new Message();
            msg.what = 1;
            // An `arg1` of 1 makes case 1 append exactly one item, the next unshown one from
            // `bgList`, so the page keeps its length. With 4 of 10 shown, removing one leaves 3,
            // and then item 4 is added and `loadedCount` becomes 5.
            msg.arg1 = 1;
            uiHandler.sendMessageDelayed(msg, 300);
            return true;
        }
        return false;
    }
}
