/*
 * Splash screen base that shows its layout. Once a subclass calls postDelay, it calls gotoToMain
 * 500 ms later, unless the activity is destroyed first.
 */
package com.calralia.quicklibrary.modular;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

import com.calralia.quicklibrary.R;

public abstract class BaseSplashActivity extends Activity {

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    public void postDelay() {
        // The Handler is created lazily on the calling thread's Looper, so call this from the main
        // thread. Repeated calls each post another delayed run.
        if (mHandler == null) mHandler = new Handler();
        postDelayPager();
    }

    public int getLayoutId(){
        return R.layout.comm_splash_activity;
    }

    private void postDelayPager() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoToMain();
            }
        }, 500);
    }

    protected void gotoToMain(){}

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
    }

}
