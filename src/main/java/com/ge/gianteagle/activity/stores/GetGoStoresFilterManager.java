/*
 * Narrows a store list to the stores whose business-info features match any of the selected filter
 * strings. filterStores replaces the static matchedStores list on each call. It then runs every
 * store through addMatchingStores once for each non-null filter. addMatchingStores maps the filter
 * text to one or more feature names and calls addStore on a hit. addStore skips stores already
 * present, so the result is the union of all filters with no repeats, in order of first match.
 */
package com.ge.gianteagle.activity.stores;

import com.ge.gianteagle.webapi.storesearch.Feature;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;

import java.util.ArrayList;
import java.util.List;

public class GetGoStoresFilterManager
{
    private static List<LocationAndDistance> matchedStores;

    public static List<LocationAndDistance> filterStores(List<String> matchingFeatures, List<LocationAndDistance> stores)
    {
        // Each call starts a new list; an empty matchingFeatures returns an empty list.
        matchedStores = new ArrayList<LocationAndDistance>();

        for (String selectedFilter : matchingFeatures)
        {
            if (selectedFilter != null)
            {
                for (LocationAndDistance location : stores)
                {
                    addMatchingStores(selectedFilter, location);
                }
            }
        }

        return matchedStores;
    }

    private static void addStore(LocationAndDistance store)
    {
        if (matchedStores != null)
        {
            // A store that has several matching features, or matches several filters, is added
            // once; contains relies on the store's equals.
            if (!matchedStores.contains(store))
                matchedStores.add(store);
        }
    }

    private static void addMatchingStores(String selectedFilter, LocationAndDistance location)
    {
        List<Feature> features = location.getLocation().getBusinessInfo().getFeatures();
        if (features != null)
        {
            for (Feature feature : features)
            {
                // The Redbox and Ethanol Free filters match by case-sensitive substring of the
                // filter text, while the other named filters compare the whole filter ignoring
                // case. For example, filter "Free Air" adds a store whose feature is "Air" or
                // "Free Air".
                if (feature.getName() != null && selectedFilter.contains("Redbox"))
                {
                    if ("Redbox DVD Rental Kiosk".equalsIgnoreCase(feature.getName()))
                        addStore(location);
                }
                else if (selectedFilter.equalsIgnoreCase("Free Air"))
                {
                    if (feature.getName() != null && ("Air".equalsIgnoreCase(feature.getName()) || "Free Air".equalsIgnoreCase(feature.getName())))
                        addStore(location);
                }
                else if (selectedFilter.equalsIgnoreCase("Surcharge Free ATM"))
                {
                    if (feature.getName() != null && (("ATM".equalsIgnoreCase(feature.getName())) || "ATM (Citizens)".equalsIgnoreCase(feature.getName())))
                        addStore(location);
                }
                else if (selectedFilter.equalsIgnoreCase("Diesel"))
                {
                    if (feature.getName() != null && ("Diesel".equalsIgnoreCase(feature.getName())))
                        addStore(location);
                }
                else if (feature.getName() != null && selectedFilter.contains("Ethanol Free"))
                {

                    if ("Ethanol Free Fuel".equalsIgnoreCase(feature.getName()))
                        addStore(location);
                }
                else if (selectedFilter.equalsIgnoreCase("Sushi / Asian"))
                {
                    if (feature.getName() != null && ("Sushi".equalsIgnoreCase(feature.getName())))
                        addStore(location);
                }
                else if (selectedFilter.equalsIgnoreCase("Salad Bar, Soups and Sides"))
                {
                    if (feature.getName() != null && ("Soup & Salad".equalsIgnoreCase(feature.getName())))
                        addStore(location);
                }
                else if (feature.getName() != null && selectedFilter.equalsIgnoreCase(feature.getName()))
                    addStore(location);
            }
        }
    }
}
