/*
 * Shows the user's wallpapers in a grid and applies the one picked. loadWallPapers fills the
 * shared wallPapers list with images from the local background directory. It also prepends the
 * system wallpaper, saved as sys_bg.jpg on a background thread, until one save succeeds, and it
 * ends the list with an add-button entry that addWallPaper relies on. Selecting or adding an entry
 * starts a WallPaperApplyTask thread and posts a message whose handling counts the change and
 * opens a WallPaperDetailDialog. Long clicks switch to a delete mode that flags unchecked entries
 * until the adapter's listener calls exitDeleteMode.
 */
package com.fentedex.ezlocker.base.fragment;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.GridView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.fentedex.ezlocker.DataRemoteService;
import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.activity.WallPaperDetailActivity;
import com.fentedex.ezlocker.base.model.adapter.BackgroundAdapter;
import com.fentedex.ezlocker.base.model.adapter.BackgroundSelectListener;
import com.fentedex.ezlocker.base.model.bean.BgImageElement;
import com.fentedex.ezlocker.base.util.AppImageUtils;
import com.fentedex.ezlocker.base.util.SettingsPrefs;
import com.fentedex.ezlocker.base.view.dialog.WallPaperDetailDialog;
import com.fentedex.ezlocker.base.view.dialog.WallPaperDetailDialog.OnWallPaperDetailDialogListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

/**
 * 主题——壁纸—— 管理所有壁纸
 */
public class WallPaperFragment extends Fragment implements Handler.Callback, OnItemClickListener, OnItemLongClickListener {

    /**
     * Set to the host activity in onActivityCreated; many methods cast it to MainActivity, so the
     * fragment must be hosted by one.
     */
    Context context;
    private static final int MY_WALL_PAPER_IMAGE_SELECT = 1;
    private GridView gridView;
    /**
     * Raw list of BgImageElement, passed to the adapter and read by position in
     * WallPaperApplyTask; its last entry is the add button.
     */
    List wallPapers;
    BackgroundAdapter adapter;
    /**
     * Static, so every instance shares one mode; it is set to stateSelect on entering delete mode
     * and back to stateNormal on exit.
     */
    public static int editMode = 0;
    private final int stateNormal = 0;
    private final int stateSelect = 1;
    private final int stateDelete = 2;
    private com.facebook.CallbackManager callbackManager;
    private DataRemoteService wallPaperStore;
    /**
     * Used by both the UI thread and the system-wallpaper thread; each load recreates it with
     * inJustDecodeBounds set before passing it to AppImageUtils.setSampleSize.
     */
    BitmapFactory.Options decodeOptions;
    /**
     * Read from the "index" argument in onAttach; it stays -1 when there is no such argument.
     */
    private int initialIndex = -1;
    /**
     * Set to true by WallPaperApplyTask after it applies a wallpaper.
     */
    boolean refreshPending = true;
    private PullToRefreshGridView refreshGridView;
    com.facebook.share.widget.ShareDialog shareDialog;
    private View rootView;
    /**
     * Lets the adapter leave delete mode once the user has made a choice in it.
     */
    private BackgroundSelectListener adapterListener = new BackgroundSelectListener(){
        @Override
        public void onSelected() {
            exitDeleteMode();
        }
    };
    private int selectedIndex = 0;
    private OnWallPaperDetailDialogListener detailListener = new OnWallPaperDetailDialogListener() {

        // Builds a link share with a description from resources and shows the Facebook share
        // dialog only when that dialog reports it can show the content.
        @Override
        public void shard() {

                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentDescription(getString(R.string.enable_desc))
                        .setContentTitle("Sample App")
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")).build();
                shareDialog = new com.facebook.share.widget.ShareDialog(WallPaperFragment.this);
                if(shareDialog.canShow(shareLinkContent)){
                    shareDialog.show(shareLinkContent);
                }
        }
    };
    Handler handler;

    /**
     * Pairs with onAttach, which copies the stored index into initialIndex.
     */
    public static WallPaperFragment newInstance(int index) {

        WallPaperFragment f = new WallPaperFragment();

        Bundle args = new Bundle();
        args.putInt("index", index);
        f.setArguments(args);

        return f;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {

            // detail layout show
            case MY_WALL_PAPER_IMAGE_SELECT:

                // change count
                SharedPreferences countShared = SettingsPrefs.getLocalSettings(getActivity());
                // Each wallpaper change is counted in local settings before the dialog opens;
                // commit writes synchronously.
                int number = countShared.getInt("change_wall_paper_times", 0);
                countShared.edit().putInt("change_wall_paper_times", number + 1).commit();

                WallPaperDetailDialog bgDialog;
                // Both branches build the same dialog, so a path from addWallPaper and the null
                // from selectWallPaper end up the same.
                if (((String) msg.obj) != null)
                    bgDialog = new WallPaperDetailDialog(context, wallPaperStore);
                else
                    bgDialog = new WallPaperDetailDialog(context, wallPaperStore);
                bgDialog.setListener(detailListener);
                bgDialog.show();
                break;
        }
        // Returning false tells the Handler that this callback did not consume the message.
        return false;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        Bundle b = getArguments();
        if (b != null) {
            // Keeps -1 when the bundle lacks the key.
            initialIndex = b.getInt("index", -1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Creates the local background directory if it is missing; mkdir creates no parent
        // directories.
        File dir = new File(AppImageUtils.getLocalBgDir(context));
        if (!dir.exists()) {
            dir.mkdir();
        }
        // loadWallPapers ends by appending the add button, so after any completed load the list is
        // not empty.
        if (wallPapers == null || wallPapers.size() <= 0) {
            loadWallPapers();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The SDK is initialized before the CallbackManager is created and before detailListener
        // can open a share dialog.
        com.facebook.FacebookSdk.sdkInitialize(getActivity());
        callbackManager = com.facebook.CallbackManager.Factory.create();
        rootView = inflater.inflate(R.layout.theme_view_page, container, false);
        // The cast requires getActivity() to return a MainActivity.
        wallPaperStore = ((MainActivity) getActivity()).remoteService;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // context must be set before initData, because loadWallPapers uses it for directories,
        // settings and metrics. setupGridView then creates the adapter, which the system-wallpaper
        // post needs when it later runs on the main thread.
        context = getActivity();
        initData();
        setupGridView(rootView);
    }

    public void setupGridView(View fragmentView) {
        refreshGridView = (PullToRefreshGridView) fragmentView.findViewById(R.id.bg_element_gridview);
        refreshGridView.setVisibility(View.VISIBLE);
        // Pull-to-refresh is off; the widget is used only for its inner GridView.
        refreshGridView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.DISABLED);
        gridView = refreshGridView.getRefreshableView();
        gridView.setVisibility(View.VISIBLE);
        adapter = new BackgroundAdapter(context, wallPapers, "MineFragment");
        adapter.setListener(adapterListener);
        fragmentView.findViewById(R.id.connect_failed_ly).setVisibility(View.GONE);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        gridView.setOnItemLongClickListener(this);

        gridView.setOnScrollListener(new OnScrollListener() {

            int firstVisibleItem;
            int visibleItemCount;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // adapter.animating is true only while the grid is idle, and false during
                // scrolling or flinging.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {

                    adapter.animating = true;
                } else {

                    adapter.animating = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                this.firstVisibleItem = firstVisibleItem;
                this.visibleItemCount = visibleItemCount;
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Facebook callback manager so that share-dialog results reach the
        // SDK.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {

        // The handler binds to the calling thread's looper; onActivityCreated runs on the main
        // thread, so its messages and posts are handled there.
        handler = new Handler(this);
        wallPapers = new ArrayList();
        loadWallPapers();
    }

    boolean hasCustomWallPaper;
    public void loadWallPapers() {
        File dir = new File(AppImageUtils.getCurrBgDir(context));
        if (!(dir.exists() && dir.isDirectory())) {
            dir.mkdir();
        }

        // Clearing first lets the method be called again without duplicating entries.
        wallPapers.clear();

        // 自定义 壁纸
        File localeDir = new File(AppImageUtils.getLocalBgDir(context));
        if (!localeDir.exists())
            localeDir.mkdir();
        File[] fileArr = localeDir.listFiles();
        if (fileArr.length > 0) {
            // Cell size is computed once and cached: half of the screen width minus 28 dp. For
            // example, 1080 px with dpToPx(28) = 84 gives (1080 - 84) / 2 = 498, and an aspect
            // ratio of 1.78 gives (int)(498 * 1.78) = 886. Without metrics it falls back to 90 x
            // 160.
            if (itemWidth == -1 || itemHeight == -1) {
                DisplayMetrics dm = AppImageUtils.getDisplayMetrics((MainActivity) context);
                if (dm != null) {
                    itemWidth = (dm.widthPixels - AppImageUtils.dpToPx(28, context.getResources())) / 2;
                    itemHeight = (int) (itemWidth * AppImageUtils.getScreenAspectRatio((MainActivity) context));
                } else {
                    itemWidth = 90;
                    itemHeight = 160;
                }
            }

            decodeOptions = new BitmapFactory.Options();
            decodeOptions.inJustDecodeBounds = true;
            // 加载本地自定义 壁纸
            for (File file : fileArr) {
                String filePath = file.getAbsolutePath();
                // endsWith is case-sensitive, so only lowercase .png, .jpg and .jpeg names are
                // listed; thumbnails are decoded for half the cell size.
                if (filePath.endsWith(".png") || filePath.endsWith(".jpg") ||filePath.endsWith(".jpeg")) {
                    // The entry matching the current background is checked only if no earlier load
                    // marked one; hasCustomWallPaper is never reset, so later loads add it
                    // unchecked.
                    if (file.getAbsolutePath().equals(((MainActivity) context).backgroundPath)) {
                        wallPapers.add(new BgImageElement(0, file.getAbsolutePath(),
                                        BitmapFactory.decodeFile(file.getAbsolutePath(), AppImageUtils.setSampleSize(decodeOptions, itemWidth/2, itemHeight/2)),
                                        !hasCustomWallPaper));  // 标记是否有添加的壁纸
                        hasCustomWallPaper = true;
                    } else {
                        wallPapers.add(new BgImageElement(0, file.getAbsolutePath(),
                                        BitmapFactory.decodeFile(file.getAbsolutePath(), AppImageUtils.setSampleSize(decodeOptions, itemWidth/2, itemHeight/2))));
                    }
                }
            }
        }

        // 获取全局配置
        Boolean hasGet = SettingsPrefs.getLocalSettings(context).getBoolean("fentedex.ezlocker.get_sys_bg", false);
        if (hasGet == false) {
            WallpaperManager wpm = WallpaperManager.getInstance(context);
            Drawable wallpaperDrawable = wpm.getDrawable();
            if (wallpaperDrawable != null) {
                // The cast requires the system wallpaper drawable to be a BitmapDrawable.
                final Bitmap bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
                if (bitmap != null) {

                    final String bgPath = AppImageUtils.getLocalBgDir(context) + "/sys_bg.jpg";

                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            boolean result = AppImageUtils.saveBitmapPng(bitmap, bgPath);
                            String destPath = bgPath;
                            AppImageUtils.saveScaledThumbnail(context, bgPath, destPath);
                            if (result)
                                SettingsPrefs.getLocalSettings(context).edit().putBoolean("fentedex.ezlocker.get_sys_bg", true).commit();
                            File file = new File(bgPath);
                            // The entry is built whenever the file exists, even if the save
                            // reported failure. The cell size is recomputed here because the
                            // earlier computation runs only when the local directory already had
                            // files.
                            if (file.exists()) {
                                if (itemWidth == -1 || itemHeight == -1) {
                                    DisplayMetrics dm = AppImageUtils.getDisplayMetrics((MainActivity) context);
                                    if (dm != null) {
                                        itemWidth = (dm.widthPixels - AppImageUtils.dpToPx(28, context.getResources())) / 2;
                                        itemHeight = (int) (itemWidth * AppImageUtils.getScreenAspectRatio((MainActivity) context));
                                    } else {
                                        itemWidth = 90;
                                        itemHeight = 160;
                                    }
                                }

                                decodeOptions = new BitmapFactory.Options();
                                decodeOptions.inJustDecodeBounds = true;

                                final BgImageElement sysElement = new BgImageElement(0, bgPath,
                                                BitmapFactory.decodeFile(bgPath, AppImageUtils.setSampleSize(decodeOptions, itemWidth / 2, itemHeight / 2)),
                                                false);
                                // Inserting, checking and the adapter refresh are posted to the thread of the
                                // handler created in initData.
                                Handler mainHandler = handler;
                                if (mainHandler != null) mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // This runs after the synchronous load has appended the
                                        // add button, so inserting at index 0 keeps the add button
                                        // last; the entry is checked only when no custom wallpaper
                                        // was marked.
                                        wallPapers.add(0, sysElement);
                                        if (! hasCustomWallPaper && wallPapers.size() > 0) {
                                            ((BgImageElement)wallPapers.get(0)).setChecked(true);
                                        }

                                        adapter.notifyDataSetChanged();
                                    }
                                });
                            }
                        }
                    }).start();
                }
            }
        }

        // 添加按钮
        wallPapers.add(new BgImageElement(1, R.drawable.ic_add_bg));
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Tapping the add button opens the photo crop. Tapping the entry that is already the
        // background does nothing; any other entry opens the detail activity with request code 32.
        BgImageElement ele = (BgImageElement) adapter.getItem(position);

        if (R.drawable.ic_add_bg == ele.getResId()) {
            AppImageUtils.startPhotoCrop(context);
        } else {
            if (((MainActivity) context).backgroundPath == null || !((MainActivity) context).backgroundPath.equals(ele.getImagePath())) {
                // 查看详情
                Intent it = new Intent(context, WallPaperDetailActivity.class);
                it.putExtra("is_exist_bg", true);
                it.putExtra("position", position);
                it.putExtra("rescode", ele.getImagePath());
                ((MainActivity) context).startActivityForResult(it, 32);
            }
        }


    }

    /**
     * With a path, the message carries it in obj; without one, an empty message is sent and obj is
     * null. Both are handled by handleMessage on the handler's thread.
     */
    private void sendDetailMessage(String ... params) {
        if (params.length > 0) {
            Message message = new Message();
            message.obj = params[0];
            message.what = MY_WALL_PAPER_IMAGE_SELECT;
            handler.sendMessage(message);
        } else {
            handler.sendEmptyMessage(MY_WALL_PAPER_IMAGE_SELECT);
        }
    }

    public void selectWallPaper(int index) {
        if (wallPapers != null && wallPapers.size() > 0) {
            int selectIndex = index;
            // An index of -1 is ignored. A valid index leaves exactly one entry checked, while an
            // index past the end unchecks all entries.
            if (selectIndex != -1 ) {
                for (int i = 0; i < wallPapers.size(); i++) {

                    if (i == selectIndex) {
                        ((BgImageElement) wallPapers.get(i)).setChecked(true);
                    } else {
                        ((BgImageElement) wallPapers.get(i)).setChecked(false);
                    }

                }
                selectedIndex = selectIndex;

                adapter.notifyDataSetChanged();

                // 应用壁纸
                (new Thread(new WallPaperApplyTask(this, selectIndex))).start();

                // 详情
                sendDetailMessage();
            }
        } else {
            // On an empty list the selection is dropped and the list is reloaded instead.
            loadWallPapers();
        }
    }

    public void addWallPaper(BgImageElement ele) {
        if (wallPapers != null && wallPapers.size() > 0) {
            // addIndex is the add button's current index, which the new entry takes after the
            // insert. For example, [sys, a, add] gives addIndex 2, the list becomes [sys, a, ele,
            // add], and the task reads ele at 2, while selectedIndex becomes 3.
            int addIndex = wallPapers.size() - 1;

            for (int i = 0; i < wallPapers.size(); i++) {
                ((BgImageElement) wallPapers.get(i)).setChecked(false);
            }

            wallPapers.add(wallPapers.size() - 1, ele);
            selectedIndex = wallPapers.size() - 1;

            adapter.notifyDataSetChanged();
            // Scrolls the grid back to the first item.
            gridView.setSelection(0);

            // 应用壁纸
            (new Thread(new WallPaperApplyTask(this, addIndex))).start();

            // 详情
            sendDetailMessage(ele.getImagePath());
        } else {
            loadWallPapers();
        }
    }



    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {

        boolean flag = false;

        // Returning true consumes the long click, so no item click follows; when nothing is
        // deletable, false lets the normal click proceed.
        if (!hasNoDeletable(wallPapers)) {

            // 进入编辑模式
            enterDeleteMode();
            flag = true;
        }
        return flag;
    }

    public void enterDeleteMode() {
        // enter edit mode
        this.editMode = stateSelect;
        // Item clicks stay switched off until exitDeleteMode sets the listener again.
        gridView.setOnItemClickListener(null);
        Toast.makeText(context, getString(R.string.del_wallpaper), Toast.LENGTH_LONG).show();
        for (int i = 0; i < wallPapers.size(); i++) {
            // Only unchecked entries are flagged, so the checked entry never is.
            if (!((BgImageElement) wallPapers.get(i)).isChecked()) {
                ((BgImageElement) wallPapers.get(i)).setFlag(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void exitDeleteMode() {
        // return to normal mode
        editMode = stateNormal;
        // Listener setup is skipped if setupGridView has not yet built the grid.
        if (gridView != null) {
            gridView.setOnItemLongClickListener(this);
            gridView.setOnItemClickListener(this);
        }
        for (int i = 0; i < wallPapers.size(); i++) {
            ((BgImageElement) wallPapers.get(i)).setFlag(false);
        }
        adapter.notifyDataSetChanged();
    }

    private int itemWidth = -1;
    private int itemHeight = -1;

    /**
     * Counts entries that are unchecked and whose getBgType() is 0, and returns true when there
     * are none. For example, a list holding only a checked type-0 entry and a type-1 entry counts
     * 0 and returns true, so a long click does not enter delete mode.
     */
    public static boolean hasNoDeletable(List list) {
        boolean flag = false;

        int ca = 0;

        int k = 0;
        BgImageElement bgEle;
        while (k < list.size()) {
            bgEle = (BgImageElement) list.get(k);
            if (!bgEle.isChecked() && bgEle.getBgType() == 0) {
                ca++;
            }
            k++;
        }

        if (ca == 0) {
            flag = true;
        }
        return flag;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        handler.removeCallbacksAndMessages(2);
        // With the field null, the system-wallpaper thread in loadWallPapers skips its post when
        // it finishes after destroy.
        handler = null;
    }
}
