/*
 * Downloads the weekly circular for the favourite store on a background thread. The store number
 * is appended to the circular URL, and a 200 response is parsed with Gson into a WeeklySale and
 * stored in DatasetWeeklySales. Either SUCCESS or ERROR is then reported to DataSetEngine under
 * this class's taskId. All instances share one static thread, which the constructor rebuilds only
 * when none exists or the old one has died. start() runs it only when the LOW-priority interval
 * has passed since the last run, the network is up and the thread is still NEW, so a second
 * start() while it runs, or soon after, does nothing.
 */
package com.ge.gianteagle.loader;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.pojos.WeeklySale;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.pojo.AsyncParams;

/**
 * This class will download BOGO special.
 *
 */
public class WeeklySalesTask implements Runnable {

    public static final int taskId = TaskExecutor.idCounter.getAndIncrement();

    private static Thread thread;

    private static long lastRunTime = 0;

    /**
     * A thread that was built but never started is not alive either, so it is replaced here as
     * well.
     */
    public WeeklySalesTask() {
        if (thread == null) {
            thread = new Thread(this, WeeklySalesTask.class.getName());
        } else if (!thread.isAlive()) {
            thread = new Thread(this, WeeklySalesTask.class.getName());
        }
    }

    /**
     * Checks to see if this thread is currently running.
     */
    public static boolean isRunning() {
        return thread != null ? thread.isAlive() : false;
    }

    public static void awaitThread() {
        try {
            if (thread != null) {
                thread.join();
            }
        } catch (InterruptedException e) {
            GeLog.logException(e);
            Thread.currentThread().interrupt();
        }
    }

    public void start() {
        GeLog.logDebug("AppTimer", getClass().getName() + "start()+++");
        // The closing log line sits inside this check, so a throttled call logs only the opening
        // line.
        if ((System.currentTimeMillis() - lastRunTime) >= DataSetEngine
                .getIntervalFor(TaskExecutor.PRIORITY.LOW)) {
            // We can start the worker thread if it is not running.
            if (NetworkUtils.isNetworkAvailable() && thread!=null && !isRunning()) {
                if (thread.getState() == Thread.State.NEW) {
                    // only this thread can be started once
                    try {
                        thread.start();
                    } catch (IllegalThreadStateException e) {
                        GeLog.logDebug("AppTimer",
                                getClass().getName() + "start()exception: " + e.getMessage());
                    }
                }
            }
            GeLog.logDebug("AppTimer", getClass().getName() + "start()---");
        }
    }

    @Override
    public void run() {
        GeLog.logDebug("AppTimer", getClass().getName() + "run()+++");
        // Stamped before the request, so a failed download still counts as a run for the throttle.
        lastRunTime = System.currentTimeMillis();

        AsyncParams params = new AsyncParams(UrlConstants.circularUrl
                + GeConstants.geFavouriteStoreNumber);
        RequestFromWebService requestFromWebService = new RequestFromWebService<Object>(params);

        // **Below line is going to make the call to server and get back the
        // stream.
        requestFromWebService.prepareConnection();

        // ** responseString contains the information received from the server
        String responseString = requestFromWebService.readResponse();

        // On any other code DatasetWeeklySales keeps whatever circular it held before.
        if (requestFromWebService.getResponseCode() == 200) {

            // Written only when the circular was received, before it is parsed.
            Utils.saveSharedPref("primary_store_guest_user", "");

            // Your circulars are now up to date
            WeeklySale weeklySale = GEApplication.getGson().fromJson(responseString, WeeklySale.class);
            DatasetWeeklySales.setWeeklySale(weeklySale);

            DataSetEngine.sendResponse(taskId,
                    TaskExecutor.RESPONSE_STATE.SUCCESS);
        } else {
            DataSetEngine.sendResponse(taskId,
                    TaskExecutor.RESPONSE_STATE.ERROR);
        }

        GeLog.logDebug("AppTimer", getClass().getName() + "run()---");
    }
}
