/*
 * Holds one offer filter: a type that defaults to "visible" and its list of values.
 */
package com.ge.gianteagle.pojos.webapi;

import java.util.ArrayList;
import java.util.List;

public class ClippedOfferFilter {
    private List<String> filterValues = new ArrayList<>();
    private String filterType = "visible";

    /**
     * Leaves exactly one value, "all", whatever the list held before.
     */
    public void resetFilterValues() {
        filterValues.clear();
        filterValues.add("all");
    }
}
