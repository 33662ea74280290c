/*
 * Singleton holding the list of clipped e-offers. The list is handed out live, so
 * clearClippedEOffers empties the same list that callers already hold.
 */
package com.ge.gianteagle.modal;

import com.ge.gianteagle.pojos.webapi.Eoffers;

import java.util.ArrayList;
import java.util.List;

public class DatasetEOffers {

    private static final DatasetEOffers instance = new DatasetEOffers();

    private List<Eoffers> allClippedEOffers = new ArrayList<>();

    public static DatasetEOffers getInstance() {
        return instance;
    }

    public static void clearClippedEOffers() {
        DatasetEOffers.getInstance().getAllClippedEOffers().clear();
    }

    public List<Eoffers> getAllClippedEOffers() {
        return allClippedEOffers;
    }

    public void setAllClippedEOffers(List<Eoffers> allClippedEOffers) {
        // A null argument is ignored and the current list is kept; a non-null list is stored by
        // reference, not copied.
        if (allClippedEOffers != null) {
            this.allClippedEOffers = allClippedEOffers;
        }
    }
}
