package com.ge.gianteagle.modal;

import com.ge.gianteagle.utils.GeConstants;
import com.ge.gianteagle.webapi.storesearch.Location;

public class DatasetStores {

    private final static DatasetStores instance = new DatasetStores();

    private Location geWebAPIPrimaryStore;

    private DatasetStores() {

    }


    public static DatasetStores getInstance() {
        return instance;
    }

    public void setGeWebAPIPrimaryStore(Location geWebAPIPrimaryStore) {
        // geFavouriteSet is set before the field: true for a store, false when passed null.
        GeConstants.geFavouriteSet = geWebAPIPrimaryStore != null;
        this.geWebAPIPrimaryStore = geWebAPIPrimaryStore;
    }
}
