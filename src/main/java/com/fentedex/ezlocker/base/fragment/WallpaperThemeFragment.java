/*
 * Hosts a two-page ViewPager of wallpaper fragments with tab labels and a sliding indicator, and
 * routes wallpaper results from another screen into those pages. newInstance stores an index in
 * the arguments and onAttach reads it back. onActivityCreated posts initPager, which builds the
 * pager, fragments, page width and indicator; onClick and WallpaperPageListener then keep page and
 * indicator in step. handleWallpaperResult and applyChange depend on onlineFragment, localFragment
 * and pager, which stay null until that posted setup has run.
 */
package com.fentedex.ezlocker.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentedex.ezlocker.R;
import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.model.adapter.FragmentListStatePagerAdapter;
import com.fentedex.ezlocker.base.model.bean.BgImageElement;
import com.fentedex.ezlocker.base.util.AppImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WallpaperThemeFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private Context context;
    /**
     * -1 unless newInstance supplied an index.
     */
    private int initialIndex = -1;
    private ViewPager pager = null;
    private List fragments = new ArrayList();
    /**
     * Holds a reference back to this fragment so it can move indicator and update selectedPage.
     */
    ViewPager.OnPageChangeListener pageListener = new WallpaperPageListener(this);;
    private LinearLayout indicatorLayout;
    ImageView indicator;
    /**
     * Static, so the selected page is shared by all instances and outlives a recreated fragment;
     * it starts at 0.
     */
    protected static int selectedPage = 0;
    /**
     * Indicator x offset in pixels: first the centring offset from initIndicator, then page index
     * times pageWidth after each selection.
     */
    int indicatorX;
    int pageWidth;
    private int indicatorWidth;
    WallPaperFragment onlineFragment;
    private OnlineBgFragment localFragment;

    public static WallpaperThemeFragment newInstance(int initialIndex) {
        WallpaperThemeFragment f = new WallpaperThemeFragment();

        Bundle args = new Bundle();
        args.putInt("index", initialIndex);
        f.setArguments(args);

        return f;
    }

    public WallpaperThemeFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Bundle args = getArguments();
        if (args != null) {
            initialIndex = args.getInt("index", -1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_main_theme, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        // Posting runs initPager on a later pass of the main thread, after this callback has
        // returned.
        getView().post(new Runnable() { public void run() { initPager(); } });
    }

    private void initPager() {
        pager = (ViewPager) getView().findViewById(R.id.theme_pager);

        fragments = new ArrayList();
        onlineFragment = WallPaperFragment.newInstance(0);
        localFragment = OnlineBgFragment.newInstance(1);
        // Page 0 is localFragment (an OnlineBgFragment) and page 1 is onlineFragment (a
        // WallPaperFragment); onClick, the listener's analytics and handleWallpaperResult all
        // index pages by this order.
        fragments.add(localFragment);
        fragments.add(onlineFragment);

        // A limit of 2 keeps both pages alive, so neither fragment is torn down while the other is
        // shown.
        pager.setOffscreenPageLimit(2);
        FragmentListStatePagerAdapter adapter = new FragmentListStatePagerAdapter(getFragmentManager());
        adapter.setFragments(fragments);
        pager.setAdapter(adapter);

        pager.setOnPageChangeListener(pageListener);
        int pageCount = fragments.size();
        DisplayMetrics dm = new DisplayMetrics();
        ((MainActivity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Each tab gets an equal share of the screen width, e.g. 1080 px over two pages gives
        // pageWidth 540; the context must be a MainActivity for the metrics lookup above.
        pageWidth = dm.widthPixels / pageCount;

        rootView.findViewById(R.id.wallpaper_local_text).setOnClickListener(this);
        rootView.findViewById(R.id.wallpaper_online_text).setOnClickListener(this);

        initIndicator();
    }

    private void initIndicator() {
        indicatorLayout = (LinearLayout) getView().findViewById(R.id.pager_manager_layout);
        indicator = new ImageView(context);
        indicator.setImageResource(R.drawable.pager_slider);
        indicator.setScaleType(ImageView.ScaleType.MATRIX);
        int padding = getResources().getDimensionPixelSize(R.dimen.padding_small);
        // The indicator is one page wide minus padding on each side: pageWidth 540 with padding 16
        // gives 508, and a 200 px slider bitmap gives mratio 2.54.
        int cursorWidth = (pageWidth - padding * 2);
        int location = BitmapFactory.decodeResource(getResources(), R.drawable.pager_slider).getWidth();
        float mratio = cursorWidth / (float) location;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(cursorWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        indicator.setLayoutParams(params);
        indicatorLayout.addView(indicator, params);
        indicatorWidth = cursorWidth;
        // Centres the indicator in the first tab; with the numbers above this is (540 - 508) / 2 =
        // 16, the padding itself.
        indicatorX = ((pageWidth - indicatorWidth)) / 2;
        if (indicatorX > 0) {
            Matrix matrix = new Matrix();
            matrix.postTranslate(indicatorX, 0);
            // preScale after postTranslate stretches the bitmap horizontally to the cursor width
            // first and then shifts it by indicatorX; with zero padding the matrix is skipped.
            matrix.preScale(mratio, 1);
            indicator.setImageMatrix(matrix);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wallpaper_online_text:
                // The online label selects page 0 and the local label page 1, matching the pager
                // order in initPager.
                pager.setCurrentItem(0, true);
                break;
            case R.id.wallpaper_local_text:
                pager.setCurrentItem(1, true);
                break;
        }
    }

    /**
     * With a non-null obj and isSelect true, obj is taken as an Integer position to select;
     * otherwise it is cast to BgImageElement and added, so a null obj goes to addWallPaper even
     * when isSelect is true. Nothing happens before initPager has set onlineFragment.
     */
    public void applyChange(boolean isSelect, Object obj) {
        if (onlineFragment != null) {
            if (obj != null && isSelect) {
                onlineFragment.selectWallPaper((Integer) obj);
            } else {
                onlineFragment.addWallPaper((BgImageElement) obj);
            }
        }
    }

    private void selectLocalItem(int position) {
        // The default position -1 from the result intent is ignored.
        if (position > -1 && localFragment != null) {
            localFragment.removeItem(position);
        }
    }

    public WallPaperFragment getOnlineFragment() {
        return onlineFragment;
    }

    public ViewPager getPager() {
        return pager;
    }

    public void handleWallpaperResult(Intent data) {
        if(data != null && context != null) {
            // Makes sure the local wallpaper directory exists before a file path inside it is
            // built.
            AppImageUtils.ensureDirectory(AppImageUtils.getLocalBgDir(context));
            boolean isExistBg = data.getBooleanExtra("is_exist_bg", false);
            String rescode = data.getStringExtra("rescode");
            if (!isExistBg) {
                // Keeps the text after the last slash: a rescode of x/y/pic.jpg becomes /pic.jpg
                // appended to the local directory, and without a slash the whole string is used.
                String fileName = File.separator + rescode.substring(rescode.lastIndexOf("/") + 1, rescode.length());
                File file = new File(AppImageUtils.getLocalBgDir(context) + fileName);
                // Built with id 0 and the bitmap decoded from that file.
                BgImageElement bgImageElement = new BgImageElement(0, file.getAbsolutePath(), BitmapFactory.decodeFile(file.getAbsolutePath()), true);
                int pos = data.getIntExtra("position", -1);
                // Removes the entry from the local page first, then adds the new element to the
                // WallPaperFragment page.
                selectLocalItem(pos);
                applyChange(isExistBg, bgImageElement);
            } else {
                int pos = data.getIntExtra("position", -1);
                // For an existing wallpaper the position is boxed to an Integer, so applyChange
                // selects it instead of adding.
                applyChange(isExistBg, pos);
            }
            // Both branches end on page 1, the WallPaperFragment page.
            pager.setCurrentItem(1, true);
        }
    }

}
