/*
 * Background task that downloads the app configuration from the version config URL and stores it
 * in DatasetConfiguration. It follows the same single-worker pattern as the other loader tasks. It
 * runs on the low-priority interval instead of the high-priority one. A successful parse is
 * reported to DataSetEngine, which passes it to the executor. The handlers do not forward a
 * configuration success.
 */
package com.ge.gianteagle.loader;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.pojos.Configuration;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.pojo.AsyncParams;

import java.net.HttpURLConnection;

public class ConfigurationTask implements Runnable {

    /**
     * Shared by all instances. The constructor replaces it only when it is missing or has
     * finished.
     */
    private static Thread worker;
    public static final int taskId = TaskExecutor.idCounter.getAndIncrement();
    /**
     * Starting at 0 makes the first due check pass.
     */
    private static long lastRunTime = 0;

    public ConfigurationTask() {

        if (worker == null) {
            worker = new Thread(this, ConfigurationTask.class.getName());
        } else {
            if (!worker.isAlive()) {
                worker = new Thread(this, ConfigurationTask.class.getName());
            }
        }

    }

    public static boolean isRunning() {
        return (worker != null) ? worker.isAlive() : false;
    }

    public static void waitForCompletion() {
        try {
            // join waits with no timeout.
            if (worker != null) {
                worker.join();
            }
        } catch (InterruptedException e) {
            GeLog.logException(e);
            Thread.currentThread().interrupt();
        }

    }

    /**
     * Returns true only on HTTP 200 after updating the data set. run ignores the result.
     */
    private boolean fetchConfiguration() {

        GeLog.logDebug("Url", UrlConstants.versionConfigUrl);
        AsyncParams asyncParams = new AsyncParams(UrlConstants.versionConfigUrl);
        RequestFromWebService<String> request = new RequestFromWebService<>(asyncParams);
        request.prepareConnection();
        // The plain reader is used here, unlike the fallback reader in the clipped-offers task.
        String contents = request.readResponse();

        if (request.getResponseCode()
                == HttpURLConnection.HTTP_OK) {
            // Parse data
            Configuration respData = GEApplication.getGson()
                    .fromJson(contents,
                            Configuration.class);

            // Update data set
            DatasetConfiguration.getInstance().setConfiguration(respData);
            // Among the handlers, a configuration success reaches only the executor, because both
            // handlers forward SUCCESS only for weekly sales, perks and clipped offers.
            DataSetEngine.sendResponse(taskId, TaskExecutor.RESPONSE_STATE.SUCCESS);

            return true;
        }
        return false;
    }

    public void startIfDue() {

        // If time is up, the task is not running  start a new thread and network is available.
        if ((System.currentTimeMillis() - lastRunTime) >= DataSetEngine.getIntervalFor(TaskExecutor.PRIORITY.LOW)) {
            if (NetworkUtils.isNetworkAvailable()) {
                // Only a never-started thread can be started.
                if (!isRunning() && worker != null && (worker.getState() == Thread.State.NEW)) {
                    try {
                        worker.start();
                    } catch (IllegalThreadStateException e) {
                        GeLog.logDebug("AppTimer", getClass().getName() + "start()" + "exception: " +
                                e.getMessage());
                    }
                }
            }

        }
    }

    public void run() {

        GeLog.logDebug("AppTimer", getClass().getName() + "+++");
        // The time is recorded before the fetch, so a failed fetch still waits a full interval.
        lastRunTime = System.currentTimeMillis();
        fetchConfiguration();
        GeLog.logDebug("AppTimer", getClass().getName() + "---");
    }

}
