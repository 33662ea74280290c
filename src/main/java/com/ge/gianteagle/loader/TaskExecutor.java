/*
 * Timer task that, on each run, waits until the app's activity is resumed and then starts the
 * loader tasks the user's state calls for. It then blocks until their threads finish and reports
 * TERMINATED to DataSetEngine. ConfigurationTask always runs. AdvantageCardTask, PerksTask and
 * ClippedEOffersTask need a kept sign-in and a linked card, while StoresTask and WeeklySalesTask
 * need a kept sign-in and a favourite store. Responses passed to postResponse reach a Handler that
 * chains follow-up work: a successful configuration starts the banner download, and a successful
 * store lookup starts the weekly sales download.
 */
package com.ge.gianteagle.loader;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;

import java.util.TimerTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * This class will decide which task need to run
 *
 */
public class TaskExecutor extends TimerTask
{

    public static final AtomicInteger idCounter = new AtomicInteger();
    /**
     * Static fields initialize in order, and any task class that reads idCounter first initializes
     * this class fully, so this id is always 0 and task ids start at 1.
     */
    public static final int taskId = idCounter.getAndIncrement();
    private final int periodMinutes = 18; /* In minutes */
    public SparseArray<Long> intervals;
    private boolean waiting = false;
    private String tag = TaskExecutor.class.getSimpleName();
    /**
     * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that creates this TaskExecutor, and handleMessage runs there rather than on the task
     * threads.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            RESPONSE_STATE state = (RESPONSE_STATE) msg.obj;
            if (ConfigurationTask.taskId == msg.what)
            {
                new HomeBannerTask().start();
            } else if (StoresTask.taskId == msg.what)
            {
                if(state==RESPONSE_STATE.SUCCESS)
                    new WeeklySalesTask().start();
            }
            super.handleMessage(msg);
        }
    };

    public TaskExecutor()
    {

    }

    /**
     * Joins the task threads one by one; the eoffers, weekly sales and banner waits apply only
     * when Utils.isFeatureEnabled() is true. TERMINATED is sent only after every join has
     * returned, so the thread running run() is blocked until then.
     */
    private void shutdown()
    {
        initIntervals();

        // Wait for perks information
        PerksTask.awaitThread();

        if (Utils.isFeatureEnabled()) {

            // Wait for eoffers information
            ClippedEOffersTask.waitForCompletion();

            // Wait for bogo specials information
            WeeklySalesTask.awaitThread();

            // Wait for home banner download to complete
            HomeBannerTask.awaitThread();
        }

        // Wait for advantage card information
        AdvantageCardTask.waitForCompletion();

        // Wait for GE locations information
        StoresTask.awaitThread();

        DataSetEngine.sendState(taskId, STATE.TERMINATED);
    }

    /**
     * Divides the 18-minute period by ordinal + 1 with integer division: HIGH (2) gives 6 minutes,
     * 360000 ms; MEDIUM (1) gives 9 minutes, 540000 ms; LOW (0) gives 18 minutes, 1080000 ms. Only
     * the first call fills the array.
     */
    private void initIntervals()
    {
        if (intervals == null)
        {
            intervals = new SparseArray<Long>(3);
            intervals.append(PRIORITY.HIGH.ordinal(),
                    TimeUnit.MINUTES.toMillis(periodMinutes / (PRIORITY.HIGH.ordinal() + 1)));
            intervals.append(PRIORITY.MEDIUM.ordinal(),
                    TimeUnit.MINUTES.toMillis(periodMinutes / (PRIORITY.MEDIUM.ordinal() + 1)));
            intervals.append(PRIORITY.LOW.ordinal(),
                    TimeUnit.MINUTES.toMillis(periodMinutes / (PRIORITY.LOW.ordinal() + 1)));
        }
    }

    /**
     * Only SUCCESS is forwarded; FAIL, ERROR and PWD_RESET are dropped, so the Handler never
     * chains work after a failed task.
     */
    public void postResponse(int msgId, RESPONSE_STATE state)
    {
        if (RESPONSE_STATE.SUCCESS == state)
        {
            Message msg = handler.obtainMessage(msgId, state);
            handler.sendMessage(msg);
        }
    }

    @Override
    public boolean cancel()
    {
        return super.cancel();
    }

    @Override
    public void run()
    {
        GeLog.logDebug("AppTimer", "-----------------------");
        GeLog.logDebug("AppTimer", getClass().getName() + "run()+++");

        // If an earlier run is still parked, or there is no network, nothing is started and the
        // run goes straight to shutdown().
        if (!waiting && NetworkUtils.isNetworkAvailable()) {

            if (DataSetEngine.getActivityState() != GEApplication.ACTIVITY_STATE.RESUME)
            {

                try
                {
                    synchronized (this)
                    {
                        waiting = true;
                        GeLog.logDebug("AppTimer", getClass().getName() + "run()Waiting");
                        // Waits with no timeout on this object's monitor. The run continues only
                        // after another thread calls notify on this TaskExecutor, or on an
                        // interrupt, which is logged and then treated as a resume.
                        wait();
                        GeLog.logDebug("AppTimer", getClass().getName() + "run()notifyed");
                    }
                } catch (InterruptedException e)
                {
                    GeLog.logDebug("AppTimer1" + tag, getClass().getName() + "InterruptedException");
                    GeLog.logException(e);
                }
            }

            GeLog.logDebug("AppTimer", getClass().getName() + "run()resume");
            waiting = false;
            DataSetEngine.sendState(taskId, STATE.STATRTED);

            // Tasks that will run for guest or signed in users

            new ConfigurationTask().startIfDue();

            if (GEApplication.getKeepSignedIn() ) {

                // Tasks that will run for signed in users only

                if (GEApplication.isCardLinked()) {

                    // Advantage Card
                    new AdvantageCardTask().startIfDue();

                    // Perks
                    new PerksTask().start();

                    // Clipped ELectronic Coupons
                    new ClippedEOffersTask().startIfDue();

                }
                // only first time these task needs to run
                 if (GeConstants.geFavouriteSet) {
                    // Stores

                    new StoresTask().start();

                    // BOGO sales

                    new WeeklySalesTask().start();
                }
            }
        }
        // Reached whether or not any task was started, so each run ends by waiting for the task
        // threads.
        shutdown();
        GeLog.logDebug("AppTimer", getClass().getName() + "---");

    }

    public enum RESPONSE_STATE
    {
        SUCCESS, FAIL, ERROR, PWD_RESET
    }

    public enum STATE
    {
        STATRTED, TERMINATED
    }

    /**
     * The ordinals LOW 0, MEDIUM 1 and HIGH 2 feed initIntervals, so a higher priority means a
     * shorter interval.
     */
    public enum PRIORITY
    {
        LOW, MEDIUM, HIGH
    }
}
