/*
 * Builds filter options for a list of offers, one per distinct canonical id plus a leading "All"
 * entry, and filters the offers by the names that are checked. The constructor builds the options
 * and then derives selectedNames from the checks. setFilters replaces the options and derives
 * selectedNames again. getFilteredOffers reads only selectedNames. Names carried over from an
 * earlier instance keep their checks when the options are rebuilt.
 */
package com.ge.gianteagle.eOffer;

import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.pojos.webapi.Eoffers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class EOffersFilterManager {
    public EOffersFilterManager(List <Eoffers> offers, ArrayList<String> filteredNames) {
        this.offers = offers;
        if(filteredNames != null)
            selectedNames = filteredNames;
        buildFilters();
        // The selection follows the checks, so a first build selects "All".
        updateSelectedNames();
    }

    public ArrayList<FiltersObject> getFilters() {
        return filters;
    }

    public void setFilters(ArrayList<FiltersObject> objects) {
        filters = objects;
        updateSelectedNames();
    }

    /**
     * With "All" selected this returns the stored offers list itself. Otherwise it returns a new
     * list of the offers whose canonical id is selected, in input order.
     */
    public List <Eoffers> getFilteredOffers() {
        List <Eoffers> offers = new ArrayList<>();
        if(selectedNames.contains("All")){
            offers = this.offers;
        }
        else {
            for (Eoffers offer : this.offers) {
                String canonicalId = offer.getCanonicalId();
                if (selectedNames.contains(canonicalId))
                    offers.add(offer);
            }
        }
        return offers;
    }

    public ArrayList<String> getSelectedNames() {
        return selectedNames;
    }

    /**
     * Example: offers with ids "B", "A", "B" and no prior selection give "All" (count 3, checked),
     * "A" (1), "B" (2). If any id was already selected, that option is checked and "All" is not.
     */
    private void buildFilters() {
        filters = new ArrayList<>();
        boolean hasAll = true;
        Set<String> names = new HashSet<>();
        for(Eoffers offer : offers) {
            String canonicalId = offer.getCanonicalId();
            // Set.add returns false for an id already seen, so each id produces exactly one
            // option.
            if(names.add(canonicalId)) {
                FiltersObject object = new FiltersObject();
                object.setDescription(canonicalId);
                if(selectedNames.contains(canonicalId)) {
                    object.setCheckedStatus(true);
                    hasAll = false;
                }
                filters.add(object);
            }
        }
        updateOfferCounts();
        sortFilters();
        FiltersObject object = createAllFilter();
        if(hasAll) object.setCheckedStatus(true);
        // "All" is inserted after sorting so that it sits at index 0, where updateSelectedNames
        // and the adapter look for it.
        filters.add(0, object);

    }

    /**
     * The counts come from a nested loop over options and offers, so the work grows with the
     * product of their sizes.
     */
    private void updateOfferCounts() {
        for(FiltersObject object : filters) {
            String name = object.getDescription();
            for(Eoffers offer : offers) {
                if(offer.getCanonicalId().equals(name)) {
                    object.incrementCount();
                }
            }
        }
    }

    private void sortFilters() {
        Collections.sort(filters, new Comparator<FiltersObject>() {

            @Override
            public int compare(FiltersObject eofferLhs, FiltersObject eofferRhs) {
                return eofferLhs.getDescription().compareTo(eofferRhs.getDescription());
            }
        });
    }

    private FiltersObject createAllFilter() {
        FiltersObject object = new FiltersObject();
        object.setCount(offers.size());
        object.setDescription("All");
        object.setAllFilter(true);
        return object;
    }

    /**
     * Clears selectedNames and refills it from the checked options, so afterwards it reflects the
     * current options rather than the names given to the constructor.
     */
    private void updateSelectedNames() {
        selectedNames.clear();
        if (filters != null) {
            for(FiltersObject object : filters) {
                if (object.isCheckedStatus())
                    selectedNames.add(object.getDescription());
            }
            // Nothing selected: fall back to the "All" filter.
            if(selectedNames.isEmpty() && !filters.isEmpty()) {
                FiltersObject object = filters.get(0);
                if(object.isAllFilter()) {
                    object.setCheckedStatus(true);
                    selectedNames.add(object.getDescription());
                }
            }
        }
    }

    private List <Eoffers> offers;
    private ArrayList<FiltersObject> filters;
    private ArrayList<String> selectedNames = new ArrayList<>();
}
