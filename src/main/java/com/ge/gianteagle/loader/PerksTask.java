/*
 * Fetches the perks from the perks endpoint with an authenticated request on a background thread.
 * It parses the JSON with the app's Gson into a Perks object, stores it in DatasetPerks and
 * reports SUCCESS to DataSetEngine. All instances share one static thread, which the constructor
 * rebuilds only when none exists or the previous one has died. start() launches it only when the
 * HIGH-priority interval has passed since the last run, the network is up and the thread is still
 * NEW.
 */
package com.ge.gianteagle.loader;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.pojo.AsyncParams;

public class PerksTask implements Runnable {

    public static final int taskId = TaskExecutor.idCounter.getAndIncrement();

    private static Thread thread;

    private static long lastRunTime = 0;

    public PerksTask() {
        if (thread == null) {
            thread = new Thread(this, PerksTask.class.getName());
        } else if (!thread.isAlive()) {
            thread = new Thread(this, PerksTask.class.getName());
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
        // lastRunTime starts at 0, so the first call passes this check; later calls pass only once
        // the interval has elapsed since the previous run began.
        if ((System.currentTimeMillis() - lastRunTime) >= DataSetEngine
                .getIntervalFor(TaskExecutor.PRIORITY.HIGH)) {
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
        }
    }

    @Override
    public void run() {
        GeLog.logDebug("AppTimer", getClass().getName() + "+++");
        // Stamped before the request, so a failed request still holds off the next start for a
        // full interval.
        lastRunTime = System.currentTimeMillis();
        Perks perks = null;
        AsyncParams params = new AsyncParams(
                UrlConstants.perksUrl);
        params.authenticate();
        params.setServiceType(3);
        RequestFromWebService requestFromWebService = new RequestFromWebService<Object>(
                params);

        // ** Below line is going to make the call to server and get back the
        // stream.
        requestFromWebService.prepareConnection();
        // ** responseString contains the information received from the server

        String responseString = requestFromWebService.readResponse();
        // Any other code leaves DatasetPerks unchanged and sends no response at all.
        if (requestFromWebService.getResponseCode() == 200)

        {
                perks = GEApplication.getGson().fromJson(responseString,
                        Perks.class);
                DatasetPerks.getInstance().setPerks(perks);

            DataSetEngine.sendResponse(taskId,
                    TaskExecutor.RESPONSE_STATE.SUCCESS);
        }
        GeLog.logDebug("AppTimer", getClass().getName() + "---");

    }
}
