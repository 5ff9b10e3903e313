/*
 * Stand-in for the Facebook share SDK's ShareDialog (com.facebook.share.widget), not the SDK:
 * Facebook's services can't be had here. show() hands the link to the system's share sheet: it
 * starts an ACTION_SEND intent (text/plain) from the fragment's activity, with the link as
 * EXTRA_TEXT and the title as EXTRA_SUBJECT.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    private final Fragment fragment;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
    }

    /** A link can be shared while the fragment is attached to an activity. */
    public boolean canShow(ShareLinkContent content) {
        return content != null && content.getContentUrl() != null && fragment.getActivity() != null;
    }

    public void show(ShareLinkContent content) {
        Activity activity = fragment.getActivity();
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, content.getContentUrl().toString());
        if (content.getContentTitle() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, content.getContentTitle());
        }
        Log.i("ShareDialog", "share " + content.getContentUrl());
        try {
            activity.startActivity(send);
        } catch (ActivityNotFoundException e) {
            Log.w("ShareDialog", "no app can share " + content.getContentUrl());
        }
    }
}
