package com.ge.gianteagle.network;

import android.app.IntentService;
import android.content.Intent;

import com.ge.gianteagle.imageloader.FileCache;

/**
 * Started by ApplicationUpdateReceiver: empties the folder FileCache stores its files in, so an
 * updated app starts without the old version's cached files.
 */
public class DeleteFolderService extends IntentService {

    public DeleteFolderService() {
        super("DeleteFolderService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new FileCache(this).clearCache();
    }
}
