/*
 * Static coordinator for the background data loaders. ensureStarted calls start2, which creates a
 * TaskExecutor and schedules it on a Timer when the network is available, then restores cached
 * data sets from the database. Tasks report through sendResponse, which forwards to the executor
 * and to the login and UI handlers when they are set. saveToDb writes the data sets back on a
 * separate thread. stop cancels the timer and executor and lets the next ensureStarted start
 * everything again.
 */
package com.ge.gianteagle.loader;

import android.os.Handler;
import android.os.Message;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.modal.DatasetEOffers;
import com.ge.gianteagle.modal.DatasetHomeBanner;
import com.ge.gianteagle.modal.DatasetPerks;
import com.ge.gianteagle.modal.DatasetWeeklySales;
import com.ge.gianteagle.pojos.Configuration;
import com.ge.gianteagle.pojos.Perks;
import com.ge.gianteagle.pojos.WeeklySale;
import com.ge.gianteagle.pojos.webapi.Eoffers;
import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;
import com.ge.gianteagle.utils.UtilsDB;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

public class DataSetEngine {

    /**
     * A Timer cannot be rescheduled after cancel, so start2 replaces this one with a new Timer on
     * each start.
     */
    public static Timer timer = new Timer();
    private static Handler uiHandler;
    private static Handler loginHandler;
    /**
     * Singleton instance of application manager
     */
    static TaskExecutor taskExecutor;
    private static GEApplication.ACTIVITY_STATE activityState;
    /**
     * Engine state  boolean
     */
    private static boolean initialized = true;


    public static Long getIntervalFor(final TaskExecutor.PRIORITY priority) {
        // The interval list is indexed by the priority's ordinal. With no executor the result is
        // -1, which makes every task's due check pass.
        return (taskExecutor != null && taskExecutor.intervals != null) ?
                taskExecutor.intervals.get(priority.ordinal()) :
                Long.valueOf(-1L);
    }

    /**
     * The flag is cleared after start2, so repeated calls start the engine once per stop.
     */
    public static void ensureStarted() {
        if (initialized) {
            start2();
            initialized = false;
        }
    }

    public static void sendResponse(final int taskId, final TaskExecutor.RESPONSE_STATE responseState) {
        // The executor is told about every response, whatever its state or task.
        if (taskExecutor != null){
           taskExecutor.postResponse(taskId,responseState);
        }

        GeLog.logDebug("AppTimer", "DataSetEngine#sendMessage()+++");

        /**
         * Handler for login/home Activity
         */
        if (loginHandler != null) {

            // Each handler gets its own Message, because Android does not allow one Message to be
            // sent twice.
            Message message = new Message();
            message.what = taskId;
            message.obj=responseState;

            GeLog.logDebug("AppTimer", "DataSetEngine#loginHandler#sendMessage() Step-1");

            // SUCCESS goes to the login handler only for weekly sales, perks and clipped offers.
            // FAIL and PWD_RESET are always forwarded, and any other state is dropped.
            if (responseState== TaskExecutor.RESPONSE_STATE.SUCCESS) {

                if ((WeeklySalesTask.taskId == taskId) || (PerksTask.taskId == taskId) || ClippedEOffersTask.taskId == taskId) {
                    GeLog.logDebug("AppTimer", "DataSetEngine#loginHandler#sendMessage() Step-2");
                    loginHandler.sendMessage(message);
                }
            }else if (responseState== TaskExecutor.RESPONSE_STATE.FAIL) {
                GeLog.logDebug("AppTimer", "DataSetEngine#loginHandler#sendMessage() Step-3");
                loginHandler.sendMessage(message);
            }else  if (responseState== TaskExecutor.RESPONSE_STATE.PWD_RESET) {
                GeLog.logDebug("AppTimer", "DataSetEngine#loginHandler#sendMessage() Step-4");
                loginHandler.sendMessage(message);
            }
        }


        if (uiHandler != null) {

            Message message = new Message();
            message.what = taskId;
            message.obj=responseState;

            GeLog.logDebug("AppTimer", "DataSetEngine#sendMessage() Step-1");

            // The UI handler gets SUCCESS for the same three tasks and every FAIL, but not
            // PWD_RESET.
            if (responseState== TaskExecutor.RESPONSE_STATE.SUCCESS) {

                if ((WeeklySalesTask.taskId == taskId) || (PerksTask.taskId == taskId) || ClippedEOffersTask.taskId == taskId) {
                    GeLog.logDebug("AppTimer", "DataSetEngine#sendMessage() Step-2");
                    uiHandler.sendMessage(message);
                }
            }else if(responseState== TaskExecutor.RESPONSE_STATE.FAIL) {
                GeLog.logDebug("AppTimer", "DataSetEngine#sendMessage() Step-3");
                uiHandler.sendMessage(message);
            }



        }
        GeLog.logDebug("AppTimer", "DataSetEngine#sendMessage()---");
    }

    public static void sendState(final int taskId, final TaskExecutor.STATE state) {

        if (uiHandler != null) {

            // Unlike sendResponse, every state is forwarded to the UI handler without filtering,
            // and the login handler is not notified.
            Message message = new Message();
            message.what = taskId;

                    message.obj = state;
                    uiHandler.sendMessage(message);
        }
    }

    public static void setUiHandler(final Handler handler) {
        DataSetEngine.uiHandler = handler;
    }

    public static void setActivityState(final GEApplication.ACTIVITY_STATE state) {
        DataSetEngine.activityState = state;
    }

    /**
     * After a cancel the Timer cannot run again, which is why restart goes through ensureStarted
     * and start2 creates a new one.
     */
    public static void stop() {
        // stop the timer and the task execution engine
        timer.cancel();
        if (taskExecutor != null) {
            taskExecutor.cancel();
        }
        // Setting this back to true lets the next ensureStarted start the engine again.
        initialized = true;
    }

    public static void restart() {
        // restart the timer and the task execution engine
        stop();
        ensureStarted();
    }

    // Load the cached data sets from the database
    static void restoreFromDb() {
                // This runs on the caller's thread and reads every stored data set, then hands
                // each one to its data set class.
                Perks perks = (Perks) UtilsDB.getObject("perks_object");
                Configuration configuration =
                        (Configuration) UtilsDB.getObject("configuration_object");
                Utils.getSharedPref("fuel_preference_disc", "0");

                DatasetPerks.getInstance()
                        .setPerks(perks);
                DatasetConfiguration.getInstance().setConfiguration(configuration);
                List<Eoffers> eoffers = (ArrayList<Eoffers>) UtilsDB.getObject(
                        "clipped_offers_web_api_object");
                WeeklySale weeklySale = (WeeklySale) UtilsDB.getObject("weekly_sale_object");

                DatasetEOffers.getInstance().setAllClippedEOffers(eoffers);
                DatasetWeeklySales.setWeeklySale(weeklySale);
                DatasetHomeBanner.getInstance().loadHomeBannerDrawables();
    }

    public static void saveToDb() {
        // The data sets are read on the new thread when it runs, not at the moment saveToDb is
        // called.
        Thread counterThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Perks perks = DatasetPerks.getInstance()
                        .getPerks();
                Configuration configuration = DatasetConfiguration.getInstance().getConfiguration();
                UtilsDB.saveObject(perks, "perks_object");
                UtilsDB.saveObject(configuration, "configuration_object");
                List<Eoffers> clippedEoffers = DatasetEOffers.getInstance()
                        .getAllClippedEOffers();

                WeeklySale weeklySale = DatasetWeeklySales.getWeeklySale();


                UtilsDB.saveObject(clippedEoffers,
                        "clipped_offers_web_api_object");

                UtilsDB.saveObject(weeklySale,
                        "weekly_sale_object");
                // The perks balance is stored as a string, and restoreFromDb reads the same key
                // with "0" as its default.
                Utils.saveSharedPref(
                        "fuel_preference_disc", String.valueOf(DatasetPerks.getInstance().getPerksBalance()));
            }
        });
        counterThread.start();
    }

    public static GEApplication.ACTIVITY_STATE getActivityState() {
        return activityState;
    }

    public static void notifyExecutor() {
        if (taskExecutor != null) {
            // notifyAll needs the executor's monitor, so the lock is taken first. Threads waiting
            // on the executor then wake up.
            synchronized (taskExecutor) {
                taskExecutor.notifyAll();
            }
        }
    }

    private static void start2() {
        GeLog.logDebug("AppTimer", " DataSetEngine.start()  +++ Forcefully set ApplicationActivity state to RESUME");
        // The activity state is forced to RESUME before any task can run.
        setActivityState(GEApplication.ACTIVITY_STATE.RESUME);
        // With no network, no executor or timer is created, and getIntervalFor keeps returning -1.
        // Cached data is still restored, and offline mode lets the home screen restart the engine
        // on its next resume while data is missing.
        GeConstants.offlineMode = !NetworkUtils.isNetworkAvailable();
        if (NetworkUtils.isNetworkAvailable()) {
            taskExecutor = new TaskExecutor();
            timer = new Timer();
            // The first run starts after 1 ms and repeats every 4 minutes (240000 ms).
            timer.schedule(taskExecutor, 1, TimeUnit.MINUTES.toMillis(4L));
        }
        // Cached data is restored whether or not the network is available, so the screens have
        // data offline.
        restoreFromDb();
    }

}
