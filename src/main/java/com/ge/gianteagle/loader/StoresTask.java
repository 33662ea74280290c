package com.ge.gianteagle.loader;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.constants.UrlConstants;
import com.ge.gianteagle.modal.DatasetStores;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.UtilsDB;
import com.ge.gianteagle.webapi.storesearch.Location;
import com.ge.webservices.RequestFromWebService;
import com.ge.webservices.pojo.AsyncParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class will download the store location.
 *
 */
public class StoresTask implements Runnable {

    public static final int taskId = TaskExecutor.idCounter.getAndIncrement();

    private static Thread thread;

    private static long lastRunTime = 0;

    /**
     * Throttling happens here rather than in start(). Inside the MEDIUM interval the old thread is
     * kept, so start() finds it TERMINATED and does nothing. If no thread was ever made, it stays
     * null. With an 18-minute period, MEDIUM gives 18 / 2 = 9 minutes.
     */
    public StoresTask() {
        if ((System.currentTimeMillis() - lastRunTime) >= DataSetEngine
                .getIntervalFor(TaskExecutor.PRIORITY.MEDIUM)) {
            if (thread == null) {
                thread = new Thread(this, StoresTask.class.getName());
            } else if (!thread.isAlive()) {
                thread = new Thread(this, StoresTask.class.getName());
            }
        }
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

    /**
     * Checks to see if this thread is currently running.
     */
    private static boolean isRunning() {
        // Private, unlike the same check in the other tasks.
        return thread != null ? thread.isAlive() : false;
    }

    public void start() {
        // We can start the worker thread if it is not running.
        if (NetworkUtils.isNetworkAvailable() && thread != null && !isRunning()) {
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

    @Override
    public void run() {
        GeLog.logDebug("AppTimer", getClass().getName() + "+++");
        lastRunTime = System.currentTimeMillis();
        // Starts as ERROR and changes only when the response body is usable.
        TaskExecutor.RESPONSE_STATE state = TaskExecutor.RESPONSE_STATE.ERROR;
        Location information = null;

        AsyncParams params = new AsyncParams(UrlConstants.locationUrl + "?id="
                + GeConstants.geFavouriteStoreId + "&document=extended");
        params.setServiceType(3);

        RequestFromWebService requestFromWebService = new RequestFromWebService<Object>(params);
        // **Below line is going to make the call to server and get back the
        // stream.
        requestFromWebService.prepareConnection();
        // ** responseString contains the information received from the server

        String responseString = requestFromWebService.readResponse();

        // These two bodies are treated as failure without any parsing.
        if (responseString.equals("Internal Server Error") || responseString.equals("")) {
            information = null;
        } else {
            try {
                JSONObject jsonObject = new JSONObject(responseString);

                if (jsonObject.has("results")) {
                    information = GEApplication.getGson().fromJson(
                            jsonObject.getJSONObject("results").toString(), Location.class);
                } else {
                    information = null;
                }
            } catch (JSONException e) {
                GeLog.logException(e);
                information = null;
            }
            // Set even when parsing failed or "results" was absent. The check below also requires
            // information, so those cases still report ERROR.
            state = TaskExecutor.RESPONSE_STATE.SUCCESS;
        }
        // The store is set and saved before the response is posted, so the tasks it triggers see it.
        if (state == TaskExecutor.RESPONSE_STATE.SUCCESS && information != null) {
            DatasetStores.getInstance().setGeWebAPIPrimaryStore(information);
            // Persisted under the key "web_api_store".
            UtilsDB.saveObject(information, "web_api_store");
            // tell host that GE location was retrieved successfully
            DataSetEngine.sendResponse(taskId, TaskExecutor.RESPONSE_STATE.SUCCESS);
        } else {
            DataSetEngine.sendResponse(taskId, TaskExecutor.RESPONSE_STATE.ERROR);
        }
        GeLog.logDebug("AppTimer", getClass().getName() + "---");
    }
}
