/*
 * Background task that loads the user's clipped e-offers into DatasetEOffers. It uses the same
 * lifecycle as the other loader tasks: one static worker thread, replaced only when it is missing
 * or not alive. startIfDue starts it when the high-priority interval has passed, the network is
 * available and the thread is new. The run first refreshes the access token, then fetches and
 * parses the offer results. It reports success to DataSetEngine, which passes the update on to the
 * registered handlers.
 */
package com.ge.gianteagle.loader;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.eOffer.EoffersUtility;
import com.ge.gianteagle.modal.DatasetEOffers;
import com.ge.gianteagle.pojos.webapi.EofferResults;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.pojo.AsyncParams;

import java.net.HttpURLConnection;

public class ClippedEOffersTask implements Runnable {

    private static Thread worker;
    public static final int taskId = TaskExecutor.idCounter.getAndIncrement();

    /**
     * Starting at 0 makes the first due check pass. The value is updated at the start of each run.
     */
    private static long lastRunTime = 0;

    public ClippedEOffersTask() {

        if (worker == null) {
            // A thread that is still alive is kept, so there is never more than one worker for
            // this task.
            worker = new Thread(this, ClippedEOffersTask.class.getName());
        } else {
            if (!worker.isAlive()) {
                worker = new Thread(this, ClippedEOffersTask.class.getName());
            }
        }

    }

    public static boolean isRunning() {
        return (worker != null) ? worker.isAlive() : false;
    }

    public static void waitForCompletion() {
        try {
            if (worker != null) {
                // join waits with no timeout until the current run finishes.
                worker.join();
            }
        } catch (InterruptedException e) {
            GeLog.logException(e);
            Thread.currentThread().interrupt();
        }

    }

    public void startIfDue() {
        //If time is up,the task is not running  start a new thread and the network is available.
        if ((System.currentTimeMillis() - lastRunTime) >= DataSetEngine.getIntervalFor(TaskExecutor.PRIORITY.HIGH)) {
            if (NetworkUtils.isNetworkAvailable()) {
                // Only a never-started thread can be started. After a run, a new instance is
                // needed for the next start.
                if (!isRunning() && worker != null && (worker.getState() == Thread.State.NEW)) {
                    try {
                        worker.start();
                    } catch (IllegalThreadStateException e) {
                        GeLog.logDebug("AppTimer", getClass().getName() + "start()exception: " +
                                e.getMessage());
                    }
                }
            }
        }
    }

    public void run() {

        GeLog.logDebug("AppTimer", getClass().getName() + "+++");

        // Save the current time as last run time
        lastRunTime = System.currentTimeMillis();

        // Start building the async request
        AsyncParams asyncParams = new AsyncParams(UrlConstants.clippedEOffersUrl);
        // The clipped-offer filters are added to the params before the request is built from them.
        EoffersUtility.configureClippedFilters(asyncParams);
        RequestFromWebService<String> request
                = new RequestFromWebService<>(asyncParams);

        // Authenticate the quotient user/app
        request.refreshEoffers();

        // Continue only if the access token was set
        String accessToken = Utils.getSharedPref("quotient_access_token", "");
        // An empty token skips the connection completely. No response is then sent, so listeners
        // hear nothing from this run.
        if (!accessToken.equals("")) {

            // Open connection
            request.prepareConnection();
            // The body is read before the response code is checked, through the fallback reader.
            String contents = request.readResponseWithFallback();

            if (request.getResponseCode()
                    == HttpURLConnection.HTTP_OK) {

                EofferResults eOffers =
                        GEApplication.getGson()
                                .fromJson(contents,
                                        EofferResults.class);

                // Gson returns null for empty input. A null result leaves the stored offers
                // unchanged and sends no response.
                if (eOffers != null) {
                    DatasetEOffers datasetEOffers = DatasetEOffers.getInstance();
                    datasetEOffers.setAllClippedEOffers(eOffers.getResults());
                    // This is the only place that reports: success is sent only after the data set
                    // has been replaced. A non-200 code sends nothing.
                    DataSetEngine.sendResponse(taskId,
                            TaskExecutor.RESPONSE_STATE.SUCCESS);
                }
            }
        }

        GeLog.logDebug("AppTimer", getClass().getName() + "---");
    }

}
