/*
 * Background task that requests the card image from the perk card URL with authentication. On HTTP
 * 200 it stores the request time in shared preferences. All instances share one static worker
 * thread: a constructor replaces it only when it is missing or no longer alive. startIfDue starts
 * that thread only when the high-priority interval from DataSetEngine has passed since the last
 * run, the network is available, and the thread has never been started.
 */
package com.ge.gianteagle.loader;

import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.pojo.AsyncParams;

import java.net.HttpURLConnection;

public class AdvantageCardTask implements Runnable {

    /**
     * The thread is shared by all instances. A Java thread can be started only once, so each new
     * run needs a new thread from the constructor.
     */
    private static Thread worker;
    /**
     * Assigned once, when the class loads, from the counter shared by the loader tasks.
     */
    public static final int taskId = TaskExecutor.idCounter.getAndIncrement();
    /**
     * Starting at 0 makes the first due check pass.
     */
    private static long lastRunTime = 0;

    public AdvantageCardTask() {

        // A thread that is still alive is kept. An instance built during a run therefore adds no
        // second worker, and its own run method is not used.
        if (worker == null) {
            worker = new Thread(this,
                    AdvantageCardTask.class.getName());
        } else if (!worker.isAlive()) {
            worker = new Thread(this,
                    AdvantageCardTask.class.getName());
        }
    }

    public static boolean isRunning() {
        return worker != null ? worker.isAlive() : false;
    }

    public static void waitForCompletion() {
        try {
            if (worker != null) {
                // join waits with no timeout, blocking the caller until the running request
                // finishes.
                worker.join();
            }
        } catch (InterruptedException e) {
            GeLog.logException(e);
            // The interrupt flag is set again so callers further up can still see the
            // interruption.
            Thread.currentThread().interrupt();
        }

    }

    public void startIfDue() {
        // If time is up,the task is not running  start a new thread and the network isavailable.
        if ((System.currentTimeMillis() - lastRunTime) >= DataSetEngine.getIntervalFor(TaskExecutor.PRIORITY.HIGH)) {
            if (NetworkUtils.isNetworkAvailable()) {
                // Only a thread in the NEW state can be started. A finished thread is TERMINATED,
                // and a new instance must be built to run again.
                if (!isRunning() && (worker != null) && (worker.getState() == Thread.State.NEW)) {
                    try {
                        worker.start();
                    } catch (IllegalThreadStateException e) {
                        GeLog.logDebug("AppTimer", getClass().getName() + "start()" +
                                "exception: " +
                                e.getMessage());
                    }
                }
            }
        }
    }

    public void run() {

        GeLog.logDebug("AppTimer", getClass().getName() + "run()+++");

        // Save the current time as last run time
        lastRunTime = System.currentTimeMillis();

        // Request the card image with authentication and
        // store the request time in shared preferences on success

        AsyncParams asyncParams = new AsyncParams(UrlConstants.perkCardUrl);
        // The connection is prepared and the image authenticated before the response code is read,
        // because the code depends on those calls.
        asyncParams.authenticate();
        RequestFromWebService<String> request
                = new RequestFromWebService<>(asyncParams);
        request.prepareConnection();
        request.authenticateImage();
        int responsecode = request.getResponseCode();

        if (responsecode == HttpURLConnection.HTTP_OK) {
            // The time is saved as a decimal string of epoch milliseconds, and only on HTTP 200.
            Utils.saveSharedPref(GeConstants.lastRequestTimeKey,
                    ""+System.currentTimeMillis());
            GeLog.logDebug("Advantage Card Image","Saved Successfully");
        }

        GeLog.logDebug("AppTimer", getClass().getName() + "run()---");
    }
}
