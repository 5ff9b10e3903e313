/*
 * Decides whether a token's view may be swiped and receives the finished swipe with its direction.
 */
package com.fentedex.ezlocker.base.manager;

import android.view.View;

public interface SwipeCallback {
     boolean canSwipe(Object token);
     void onSwipe(View view, Object token,int swipeDirection);
}
