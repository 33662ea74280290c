/*
 * Downloads every home banner image URL from the configuration into the file cache, using a pool
 * of up to seven parallel workers. When all downloads have ended it asks DatasetHomeBanner to load
 * the drawables. All instances share one static thread. The constructor replaces that thread only
 * when there is none or the old one has died. start() copies the URLs into DatasetHomeBanner and
 * launches the thread, and awaitThread() lets other code block until the whole batch, drawable
 * loading included, is done.
 */
package com.ge.gianteagle.loader;

import android.util.SparseArray;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.imageloader.FileCache;
import com.ge.gianteagle.modal.DatasetConfiguration;
import com.ge.gianteagle.modal.DatasetHomeBanner;
import com.ge.gianteagle.utils.GeLog;
import com.ge.gianteagle.utils.NetworkUtils;
import com.ge.gianteagle.utils.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class will download home banner images.
 *
 */
public class HomeBannerTask implements Runnable {

    /**
     * Taken once, when the class is first initialized, from the counter shared with the other
     * loader tasks, so each task class gets a different number.
     */
    public static final int taskId = TaskExecutor.idCounter.getAndIncrement();

    private static Thread thread;

    private static long lastRunTime = 0;

    // This thread would be shutdown after the all the images are download
    private ExecutorService executor;


    /**
     * While an earlier thread is still alive it is kept, still bound to the earlier instance, so
     * start() on this instance finds it running and does nothing.
     */
    public HomeBannerTask() {
        if (thread == null) {
            thread = new Thread(this, HomeBannerTask.class.getName());
        } else if (!thread.isAlive()) {
            thread = new Thread(this, HomeBannerTask.class.getName());
        }
    }

    /**
     * Checks to see if this thread is currently running.
     */
    public static boolean isRunning() {
        return thread != null ? thread.isAlive() : false;
    }

    /**
     * Returns at once if no thread was ever built; if interrupted, the interrupt flag is set again
     * so the caller can still see it.
     */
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
        // We can start the worker thread if it is not running.
        if (NetworkUtils.isNetworkAvailable() && thread != null && !isRunning()) {
            // A Java thread can be started only once; a finished one is TERMINATED and is skipped
            // here until a later constructor call replaces it.
            if (thread.getState() == Thread.State.NEW) {
                // only this thread can be started once
                DatasetHomeBanner.getInstance().setUrlStrings(
                        DatasetConfiguration.getInstance().getHomeBannerImages());
                try {
                    // The catch covers a second caller starting the same thread between the state
                    // check and this call.
                    thread.start();
                } catch (IllegalThreadStateException e) {
                    GeLog.logDebug("AppTimer",
                            getClass().getName() + "start()exception: " + e.getMessage());
                }
            }
        }
        GeLog.logDebug("AppTimer", getClass().getName() + "start()---");
    }

    @Override
    public void run() {
        GeLog.logDebug("AppTimer", getClass().getName() + "+++");
        // URLs beyond seven wait in the pool's queue until a worker is free.
        final int MAX_TASKS = 7;
        lastRunTime = System.currentTimeMillis();

        executor = Executors.newFixedThreadPool(MAX_TASKS);

        SparseArray<String> array = DatasetHomeBanner.getInstance().getUrlStrings();

        for (int i = 0; i < array.size(); i++) {
            String url = array.get(i);
            final Runnable worker = new WorkerThread(url);
            executor.execute(worker);
        }

        // This will make the executor accept no new threads
        // and finish all existing threads in the queue
        if (executor != null) {
            executor.shutdown();
        }

        // Wait until all threads are finish
        while (!executor.isTerminated()) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                GeLog.logException(e);
            }
        }

        // Runs after all downloads, failed ones included, because a worker that hits an
        // IOException only logs it.
        DatasetHomeBanner.getInstance().loadHomeBannerDrawables();
        GeLog.logDebug("AppTimer", getClass().getName() + "---");
    }

    class WorkerThread implements Runnable {

        private final String url;

        public WorkerThread(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            HttpURLConnection httpConnection = null;
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                URL downloadUrl = new URL(url);
                httpConnection = (HttpURLConnection) downloadUrl.openConnection();
                inputStream = new BufferedInputStream(httpConnection.getInputStream());

                final File imageFile = new FileCache(GEApplication.getInstance()).getCacheFile(url);

                outputStream = new FileOutputStream(imageFile);

                Utils.copyStream(inputStream, outputStream);

                // Closing here flushes the file on success; the finally block closes again
                // quietly, which also covers the failure path.
                inputStream.close();
                outputStream.close();

            } catch (IOException e) {
                GeLog.logException(e);
            } finally {
                Utils.closeQuietly(inputStream);
                Utils.closeQuietly(outputStream);
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }
        }
    }

}
