package com.fentedex.ezlocker.base.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Random;

/**
 * A title whose letters fade in one by one, each starting at its own random moment. Without
 * setAnimatedText it reveals the text given in the layout.
 */
public class RevealTextView extends TextView {

    private static final int DURATION = 1500;

    private String animatedText = "";
    private float[] starts = new float[0];
    private ValueAnimator animator;

    public RevealTextView(Context context) {
        super(context);
    }

    public RevealTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animatedText = String.valueOf(getText());
    }

    public void setAnimatedText(String text) {
        animatedText = text == null ? "" : text;
        replayAnimation();
    }

    public void replayAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        // Each letter starts within the first 70% of the run and takes the remaining 30% to show.
        Random random = new Random();
        starts = new float[animatedText.length()];
        for (int i = 0; i < starts.length; i++) {
            starts[i] = random.nextFloat() * 0.7f;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                showProgress((Float) animation.getAnimatedValue());
            }
        });
        showProgress(0f);
        animator.start();
    }

    private void showProgress(float progress) {
        int color = getCurrentTextColor();
        SpannableString text = new SpannableString(animatedText);
        for (int i = 0; i < starts.length; i++) {
            float alpha = Math.max(0f, Math.min(1f, (progress - starts[i]) / 0.3f));
            int letterColor = Color.argb((int) (Color.alpha(color) * alpha), Color.red(color), Color.green(color), Color.blue(color));
            text.setSpan(new ForegroundColorSpan(letterColor), i, i + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
