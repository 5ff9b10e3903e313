/*
 * Applies one wallpaper off the UI thread: it passes the image path of the fragment's list entry
 * at the stored position to AppImageUtils.notifyActivity, then re-reads
 * MainActivity.backgroundPath through the remote service and raises refreshPending.
 */
package com.fentedex.ezlocker.base.fragment;

import com.fentedex.ezlocker.base.activity.MainActivity;
import com.fentedex.ezlocker.base.model.bean.BgImageElement;
import com.fentedex.ezlocker.base.util.AppImageUtils;

public class WallPaperApplyTask implements Runnable {

    final WallPaperFragment outerFragment;

    private int position;

    public WallPaperApplyTask(WallPaperFragment wallPaperFragment, int position) {
        outerFragment = wallPaperFragment;
        this.position = position;
    }

    @Override
    public void run() {

        // Any exception, including one from an out-of-range position, is printed and swallowed,
        // and refreshPending then stays as it was.
        try {
            AppImageUtils.notifyActivity(outerFragment.context, ((BgImageElement)outerFragment.wallPapers.get(position)).getImagePath());
            ((MainActivity)outerFragment.context).backgroundPath = ((MainActivity)outerFragment.context).remoteService.getBackgroundPath(AppImageUtils.getLocalBgDir(outerFragment.context) + "/sys_bg.jpg");
            outerFragment.refreshPending = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
