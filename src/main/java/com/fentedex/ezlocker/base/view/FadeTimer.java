/*
 * Counts down in the background to fade out a CircleFlowIndicator: doInBackground sleeps 1 ms per
 * step until the count equals the indicator's fadeOutTime. resetTimer rewinds the count to delay
 * the fade, and onPostExecute starts the platform fade_out animation with the indicator's
 * listener.
 */
package com.fentedex.ezlocker.base.view;

import android.os.AsyncTask;
import android.view.animation.AnimationUtils;

class FadeTimer extends AsyncTask<Void, Void, Void> {

    private int timer = 0;
    boolean _run = true;
    final CircleFlowIndicator indicator;

    FadeTimer(final CircleFlowIndicator indicator) {
        this.indicator = indicator;
    }

    public void resetTimer() {
        timer = 0;
    }

    @Override
    protected Void doInBackground(final Void... params) {
        while (_run) {
            try {
                Thread.sleep(1);
                timer++;
                if (timer == indicator.fadeOutTime) {
                    _run = false;
                }
            } catch (InterruptedException e) {
                // An interrupt only skips that step; the loop keeps going.
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(final Void result) {
        // This fades the viewFlowIndicator after the delay timer
        indicator.animation = AnimationUtils.loadAnimation(indicator.getContext(), android.R.anim.fade_out);
        indicator.animation.setAnimationListener(indicator.animationListener);
        indicator.startAnimation(indicator.animation);
    }

}
