/*
 * Holds a list of LocationAndDistance results; the field is initialised to an empty ArrayList.
 */
package com.ge.gianteagle.webapi.storesearch;

import java.util.ArrayList;
import java.util.List;

public class StoreResults {
    private List<LocationAndDistance> results = new ArrayList<>();

    public List<LocationAndDistance> getResults() {
        return results;
    }

}
