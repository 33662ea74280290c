/*
 * Shows a full-screen splash while the app starts up, then sends the user to the tutorial or the
 * home screen. onCreate sets up crash reporting, binds the layout and starts a worker thread
 * running PendingTasks. That thread posts two messages to a main-thread Handler. Message 1 starts
 * the second stage of application setup. Message 2 comes after a fixed delay and after any running
 * ConfigurationTask has finished. It signs out users who did not choose "remember me", picks the
 * next screen from the "isFirst" shared preference and finishes the splash. The only state shared
 * between the thread and the handler is the Handler itself.
 */
package com.ge.gianteagle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.loader.ConfigurationTask;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;

import io.fabric.sdk.android.Fabric;

public class SplashScreenActivity extends GEActivity {

    private boolean hasExtraText = false;
    private String extraText = "";

    /**
     * Package-private so that the generated injector in this package can assign it. It stays null
     * until ButterKnife.inject runs in onCreate.
     */
    RelativeLayout splashLayout;

    @Override
    public CharSequence getScreenName() {
        return this.getClass().getSimpleName();
    }

    /**
     * Left empty so that Back does nothing while the splash is showing; the screen only leaves
     * through the handler's finish().
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs it. The activity
     * is constructed on the main thread, so handleMessage runs there even though PendingTasks
     * sends from a worker thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            GeLog.logDebug("AppTimer", "SplashScreenActivity#handleMessage()+++ msg.what=  "+msg.what);


            // Message 1 is sent first by PendingTasks. Any other value takes the navigation path
            // below.
            if (msg.what == 1) {

                GEApplication.getInstance().init2();
            }
            else {
                // Signed in without "remember me": sign the user out before continuing
                if (!GEApplication.getRememberChecked() && GEApplication.getKeepSignedIn()) {
                    Utils.appendLogFile("SplashScreenActivity#Handler#!isRememberMeChecked");
                    Utils.logout();

                }

                // A preference that was never written returns the default "first", so a fresh
                // install goes to the tutorial.
                if (Utils.getSharedPref("isFirst", "first").equalsIgnoreCase("first")) {
                    startActivity(new Intent(SplashScreenActivity.this, TutorialActivity.class));
                } else {
                    // startedOffline ends up true exactly when no network is available.
                    GeConstants.startedOffline = NetworkUtils.isNetworkAvailable() ? false : true;

                    Intent intent = new Intent(SplashScreenActivity.this,  GEHomeScreenActivity.class);
                    startActivity(intent);

                }
                // Finishing removes the splash from the back stack, so Back on the next screen
                // does not return here.
                finish();
            }
        }
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

       // Initialize Crashlytics
        Crashlytics crashlytics = new Crashlytics();
        Fabric.with(this, crashlytics);

        setTaggedContentView(R.layout.lyt_splash, this.getClass());
        ButterKnife.inject(this);
        splashLayout.setBackgroundResource(R.drawable.splash_screen);

        if(getActionBar() != null) {
            getActionBar().hide();
        }

        if (getIntent().hasExtra("text")) {
            hasExtraText = true;
            extraText = getIntent().getExtras().getString("text");
        }
        // The sleep and the wait for configuration run off the main thread so the UI is not
        // blocked during the delay.
        final Thread thread = new Thread(new PendingTasks());
        thread.start();

    }

    // Starts initialisation, waits for the splash delay and any running configuration task, then leaves the splash screen
    class PendingTasks implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
            try {
                // An interrupt is only logged; the run still falls through to the configuration
                // check and message 2.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                GeLog.logException(e);
            }
            // Navigation waits for a configuration task that is still in progress, so the next
            // screen sees finished configuration. If no task is running, message 2 goes out right
            // after the delay.
            if (ConfigurationTask.isRunning()) {
                ConfigurationTask.waitForCompletion();
            }
            handler.sendEmptyMessage(2);
        }
    }
}
