package com.fentedex.ezlocker;

import android.os.ResultReceiver;

import org.robolectric.annotation.Implements;

/**
 * ResultReceiver as the framework has it: a result sent to a receiver made with a Handler is
 * posted to that Handler's thread. Robolectric's own shadow calls onReceiveResult on the sending
 * thread, so NetWorkService's worker would touch the lock window's views and die; this shadow
 * shadows no method and so lets the framework's code run. It is registered for every test in
 * robolectric.properties.
 */
@Implements(ResultReceiver.class)
public class PostingResultReceiver {
}
