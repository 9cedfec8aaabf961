// Part of the stand-in for the Google Mobile Ads SDK (the ad service is not served here): tells a
// listener that a load found no ad, later on the main looper, as the service's answer would come.
package com.google.android.gms.ads;

import android.os.Handler;

final class NoFillReport implements Runnable {

    private final AdListener listener;

    private NoFillReport(AdListener listener) {
        this.listener = listener;
    }

    /** With a null listener there is nobody to tell, so nothing is posted. */
    static void post(Handler handler, AdListener listener) {
        if (listener != null) {
            handler.post(new NoFillReport(listener));
        }
    }

    @Override
    public void run() {
        listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
    }
}
