/*
 * Collects offer filters in insertion order; addFilter appends without checking for null or
 * duplicates.
 */
package com.ge.gianteagle.pojos.webapi;

import java.util.ArrayList;
import java.util.List;

public class ClippedOfferFilters {
    private List<ClippedOfferFilter> filters = new ArrayList<>();

    public void addFilter(ClippedOfferFilter clippedOfferFilter) {
        filters.add(clippedOfferFilter);
    }
}
