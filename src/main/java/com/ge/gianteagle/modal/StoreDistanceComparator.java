package com.ge.gianteagle.modal;

import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;

import java.util.Comparator;

/**
 * This utility class compares two Stores by their distance.
 *
 */

public class StoreDistanceComparator implements Comparator {

    /**
     * Function compareDistance to compare the store distance. returns -1 if lhs is
     * less, returns +1 if rhs is less.
     */


    public int compareDistance(LocationAndDistance lhs, LocationAndDistance rhs) {

        // Double.compare puts NaN after every number and -0.0 before 0.0, which keeps the order
        // total.
        return Double.compare(lhs.getDistance(), rhs.getDistance());

    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Raw Comparator, so items that are not LocationAndDistance throw ClassCastException.
        return compareDistance((LocationAndDistance)lhs,(LocationAndDistance)rhs);
    }
}
