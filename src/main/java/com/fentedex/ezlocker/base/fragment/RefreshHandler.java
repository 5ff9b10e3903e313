/*
 * Handles the paging messages on its looper by editing the owner fragment's lists and counters
 * directly. Message 0 fills the first page, message 1 appends more items, and message 2 shows a
 * "loading completed" toast.
 */
package com.fentedex.ezlocker.base.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.fentedex.ezlocker.R;

import java.lang.ref.WeakReference;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

/**
 * Shows the first page (0), appends further items (1) and reports that all items are shown (2).
 */
class RefreshHandler extends Handler {

    /**
     * The fragment whose fields are changed. It is held strongly.
     */
    final OnlineBgFragment owner;

    WeakReference ref = null;

    public RefreshHandler(OnlineBgFragment pThemeWallpaper, OnlineBgFragment pOnlineBgFragment) {
        owner = pThemeWallpaper;
        ref = new WeakReference(pOnlineBgFragment);
    }



    @Override
    public void handleMessage(Message pMessage) {
        switch (pMessage.what) {
            case 0:
                // A list no longer than a page is shown whole, and pull-up is turned off. For
                // example, with 3 items `pageSize` becomes 3.
                if (owner.bgList.size() <= owner.pageSize) {
                    owner.pageSize = owner.bgList.size();
                    owner.pullRefreshGrid.setMode(Mode.DISABLED);
                }
                owner.shownList.clear();
                for (int i = 0; i < owner.pageSize; i++) {
                    owner.shownList.add(owner.bgList.get(i));
                }
                owner.adapter.notifyDataSetChanged();
                // This also resets the append position, because `shownList` was rebuilt from index
                // 0.
                owner.loadedCount = owner.pageSize;

                break;

            case 1:

                int step ;
                // A positive `arg1` overrides `loadStep`, and `removeItem` uses this to add just
                // one.
                if (pMessage.arg1 > 0){
                    step = pMessage.arg1;
                }else{
                    step = owner.loadStep;
                }
                owner.pageEnd = owner.loadedCount + step ;

                // With 10 items and `loadedCount` at 4, one step of 2 gives `pageEnd` 6, so items
                // 4 and 5 are added.
                if (owner.bgList.size() > owner.pageEnd) {
                    for (int i = 0; i < step; i++) {
                        owner.shownList.add(owner.bgList.get(owner.loadedCount + i));
                    }
                } else {
                    // This is the last append. From `loadedCount` 8, it adds items 8 and 9 and
                    // stops at 10. If `loadedCount` already equals the size, nothing is added.
                    owner.pageEnd = owner.bgList.size();
                    for (int i = 0; i < (owner.pageEnd - owner.loadedCount); i++) {
                        owner.shownList.add(owner.bgList.get(owner.loadedCount + i));
                    }
                    // The toast follows, and pull-up is turned off because nothing remains.
                    sendEmptyMessageDelayed(2, 500);
                    owner.pullRefreshGrid.setMode(Mode.DISABLED);
                }
                owner.loadedCount = owner.pageEnd;
                owner.adapter.notifyDataSetChanged();
                owner.pullRefreshGrid.onRefreshComplete();
                break;

            case 2:
                Toast.makeText(owner.appContext, owner.getString(R.string.theme_wall_loading_completed), Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
