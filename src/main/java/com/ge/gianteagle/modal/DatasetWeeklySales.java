/*
 * Static index over the weekly sale circular. setWeeklySale stores the sale and calls
 * rebuildIndexes, and that call must run groupByDate first and then calculateCategoryFilterFreq.
 * groupByDate sorts blocks into per-date lists, builds the date filter entries, and collects every
 * category label for each date plus the unique names. calculateCategoryFilterFreq turns these into
 * sorted per-date category counts. Readers use getBlocksByCategory and the map and list getters,
 * most of which return copies.
 */
package com.ge.gianteagle.modal;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.pojos.Attributes;
import com.ge.gianteagle.pojos.Blocks;
import com.ge.gianteagle.pojos.Categories;
import com.ge.gianteagle.pojos.FiltersObject;
import com.ge.gianteagle.pojos.WeeklySale;
import com.ge.gianteagle.pojos.WeeklySaleDate;
import com.ge.gianteagle.utils.DateUtility;
import com.ge.gianteagle.utils.UtilsDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DatasetWeeklySales {

    /**
     * All state is static and lives for the whole process. Writers lock both the class monitor and
     * the lock object.
     */
    private static WeeklySale weeklySale;
    private static List<WeeklySaleDate> dateFilter = new ArrayList<>();
    private static List<String> categoryFilters = new ArrayList<>();
    private static Map<String, List<String>> categoryFiltersByDate = new Hashtable<>();
    private static Map<String, List<Blocks>> weeklySalesByDate = new Hashtable<>();
    private static Map<String, Integer> categoryFilterFreq = new Hashtable<>();
    private static List<String> uniqueCategoryNames = new ArrayList<>();
    private static Map<String, List<FiltersObject>> categoryFilterFreqByDate = new Hashtable<>();
    private static Object lock = new Object();

    /**
     * Given a date filter and a category filter, get the weekly sales blocks for that date filter having the category name by the category filter.
     *
     * @param dateFilter     The key by which the sales blocks are indexed upon
     * @param categoryFilter The category name to filter against
     * @return The blocks where their category name matches
     */

    public static ArrayList<Blocks> getBlocksByCategory(String dateFilter, String categoryFilter) {

        // Blocks are added at most once, and they keep the order they have in the date list.
        ArrayList<Blocks> categoryBlocks = new ArrayList<>();

        // dateFilter must be a key built by groupByDate. Any other key gives null here, and the
        // loop below throws NullPointerException.
        List<Blocks> blocksList = getWeeklySalesByDate().get(dateFilter);

        for (Blocks blocks : blocksList) {
            Categories categories = blocks.getCategories().get(0);
            // Only the block's first category is checked. The test is a substring test on the
            // filter: filter "Dairy, Frozen" matches a label of "Dairy" and a label of "Frozen".
            // When the label does not match, the localized all-categories text matches every
            // block.
            if (categories.getLabel() != null && categoryFilter.contains(categories.getLabel())) {
                if (!categoryBlocks.contains(blocks)) {
                    categoryBlocks.add(blocks);
                }
            } else if (categoryFilter.equalsIgnoreCase(GEApplication.getInstance().getString(R.string.frag_weekly_sales_all_categories)) && !categoryBlocks.contains(blocks)) {
                categoryBlocks.add(blocks);
            }
        }

        return categoryBlocks;
    }

    public static final synchronized void rebuildIndexes() {
        // groupByDate must run first, because the frequency pass reads categoryFiltersByDate and
        // uniqueCategoryNames, which it fills.
        groupByDate();
        calculateCategoryFilterFreq();
    }

    public static synchronized void setWeeklySale(WeeklySale weeklySale) {

        synchronized (lock) {

            DatasetWeeklySales.weeklySale = weeklySale;

            // A null sale is stored, but the indexes are left as they were built from the previous
            // sale; reset is what clears them.
            if (DatasetWeeklySales.weeklySale != null) {
                rebuildIndexes();
            }
        }
    }

    public static synchronized void reset() {

        synchronized (lock) {
            dateFilter.clear();
            categoryFilters.clear();
            categoryFiltersByDate.clear();
            weeklySalesByDate.clear();
            categoryFilterFreq.clear();
            uniqueCategoryNames.clear();
            categoryFilterFreqByDate.clear();
            weeklySale = null;

            // Also deletes the copy saved in the local database under "weekly_sale_object".
            UtilsDB.deleteObject("weekly_sale_object");
        }
    }

    public static Map<String, List<FiltersObject>> getCategoryFilterFreqByDate() {
        // Shallow copy: the map is new, but the FiltersObject lists inside it are the live ones.
        return new HashMap<>(DatasetWeeklySales.categoryFilterFreqByDate);
    }

    /**
     * Given the date filters and category filters been grouped by date, get the number of items for each category filters for each date.
     */
    private static synchronized void calculateCategoryFilterFreq() {

        // The map is rebuilt for every date, so old dates do not remain.
        DatasetWeeklySales.categoryFilterFreqByDate.clear();

        Set<String> dates = categoryFiltersByDate.keySet();

        for (String currentDate : dates) {

            List<FiltersObject> filters = new ArrayList<>();
            FiltersObject filter;

            List<String> filterList = DatasetWeeklySales.categoryFiltersByDate.get(currentDate);

            Collections.synchronizedList(filterList);

            // Only names with a count above zero are kept. For example, the list ["Dairy",
            // "Dairy", "Bakery"] gives Dairy 2 and Bakery 1, and Produce is omitted.
            for (String categoryName : uniqueCategoryNames) {
                filter = new FiltersObject();
                filter.setDescription(categoryName);

                int freq = frequency(filterList, categoryName);

                if (freq > 0) {
                    int prevfreq = filter.getCount();
                    freq += prevfreq;
                    filter.setCount(freq);
                    filters.add(filter);
                }
            }

            // Sorted by description with String.compareTo, which is case-sensitive: "Bakery" comes
            // before "Dairy", and any capital letter comes before any lowercase letter.
            Collections.sort(filters, new Comparator() {
                public int compare(Object object1, Object object2) {
                    return compareByName((FiltersObject) object1, (FiltersObject) object2);
                }

                /** Compare by name method for sorting */
                public int compareByName(FiltersObject o1, FiltersObject o2) {
                    return o1.getDescription().compareTo(o2.getDescription());
                }
            });

            DatasetWeeklySales.categoryFilterFreqByDate.put(currentDate, filters);

        }
    }


    public static List<WeeklySaleDate> getDateFilter() {
        return new ArrayList<>(DatasetWeeklySales.dateFilter);
    }

    public static boolean hasWeeklySale() {
        // True even when the blocks list is empty; hasWeeklySaleBlocks also requires at least one
        // block.
        return getWeeklySale() != null && getWeeklySale().getCircular() != null && getWeeklySale().getCircular().getBlocks() != null;
    }

    public static boolean hasWeeklySaleBlocks() {
        return getWeeklySale() != null && getWeeklySale().getCircular() != null && getWeeklySale().getCircular().getBlocks() != null && getWeeklySale().getCircular().getBlocks().size() > 0;
    }


    public static Map<String, List<Blocks>> getWeeklySalesByDate() {
        return new HashMap<>(DatasetWeeklySales.weeklySalesByDate);
    }

    public static WeeklySale getWeeklySale() {
        return weeklySale;
    }

    /***
     * Given a list of strings and a string, return the count frequency.
     *
     * @param filterList List of strings to the count frequency
     * @param filter     The string to search for count frequency
     * @return The number of items
     */
    private static synchronized int frequency(List<String> filterList, String filter) {
        // Compares trimmed strings exactly and with case, so " Dairy" counts as "Dairy", but
        // "dairy" does not.
        int freq = 0;

        synchronized (lock) {
            for (String currentfilter : filterList) {
                if (currentfilter.trim().equals(filter.trim())) {
                    freq++;
                }
            }
        }


        return freq;
    }

    public static Map<String, List<String>> getCategoryFiltersByDate() {
        // Returns the live map, not a copy like the other getters, so changes made through it
        // affect the index.
        return DatasetWeeklySales.categoryFiltersByDate;
    }

    private static synchronized void groupByDate() {

        // These lists carry over between blocks. A block with no validDates attribute is filed
        // under the previous block's date. If the first block has none, its labels and the block
        // itself go into these lists, which belong to no map.
        List<Blocks> salesForDate = new ArrayList<>();
        List<String> categoryFiltersForDate = new ArrayList<>();

        dateFilter.clear();
        uniqueCategoryNames.clear();
        weeklySalesByDate.clear();
        categoryFiltersByDate.clear();

        if (! hasWeeklySale()) {
            return;
        }

        List<Blocks> blocks = weeklySale.getCircular().getBlocks();

        for (Blocks currentBlocks : blocks) {

            List<Attributes> attributes = currentBlocks.getAttributes();
            List<Categories> categories = currentBlocks.getCategories();

            for (Attributes currentAttributes : attributes) {
                if (currentAttributes.getName().trim().equalsIgnoreCase("validDates")) {
                    String key = currentAttributes.getValue().trim();
                    // The formatted range is the map key. The raw trimmed value is kept separately
                    // in the WeeklySaleDate entry.
                    key = DateUtility.formatDateRange(key, "MM/dd");

                    currentBlocks.setValidDates(key);

                    // The first block for a date creates that date's lists and its single
                    // WeeklySaleDate, so dateFilter follows the order in which dates first appear.
                    if (DatasetWeeklySales.weeklySalesByDate.containsKey(key)) {
                        salesForDate = DatasetWeeklySales.weeklySalesByDate.get(key);
                        categoryFiltersForDate = DatasetWeeklySales.categoryFiltersByDate.get(key);
                    } else {
                        salesForDate = new ArrayList<>();
                        categoryFiltersForDate = new ArrayList<>();
                        DatasetWeeklySales.weeklySalesByDate.put(key, salesForDate);
                        DatasetWeeklySales.categoryFiltersByDate.put(key, categoryFiltersForDate);

                        WeeklySaleDate wsd = new WeeklySaleDate();
                        wsd.setValidaDates(currentAttributes.getValue().trim());
                        wsd.setDate(key);
                        wsd.setStartOnDate(DateUtility.jsonDateToString(currentBlocks.getDuration().getStartsOn()));
                        wsd.setEndsOnDate(DateUtility.jsonDateToString(currentBlocks.getDuration().getEndsOn()));
                        dateFilter.add(wsd);
                    }
                }
            }
            for (Categories currentCategory : categories) {

                // Labels are added once per block, repeats included, so the counts later measure
                // how many blocks carry each category.
                categoryFiltersForDate.add(currentCategory.getLabel().trim());

                // uniqueCategoryNames keeps the order in which labels are first seen.
                if (DatasetWeeklySales.uniqueCategoryNames != null && ! DatasetWeeklySales.uniqueCategoryNames.contains(currentCategory.getLabel().trim())) {
                    FiltersObject filter = new FiltersObject();
                    filter.setDescription(currentCategory.getLabel().trim());
                    DatasetWeeklySales.uniqueCategoryNames.add(filter.getDescription());
                }
            }

            // The block is added to the list chosen for its last validDates attribute.
            if (salesForDate != null) {
                salesForDate.add(currentBlocks);
            }
        }
    }
}
