/*
 * Holds one store search: the query text, search coordinates, the full results, an optional
 * filtered subset with the filter names that produced it, and a fuel-sort flag. hasResults is set
 * by setResults and cleared only by clearAll. Clearing filters resets filtered and empties the
 * stored lists in place.
 */
package com.ge.gianteagle.activity.stores;

import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;

import java.util.ArrayList;
import java.util.List;

public class StoreSearchResults {
	private String query = "";
	private boolean filtered;
	private double latitude = 0.0;
	private double longitude = 0.0;
	private List<LocationAndDistance> results = new ArrayList<LocationAndDistance>();
	private boolean fuelSort;
	private List<LocationAndDistance> filteredResults = new ArrayList<LocationAndDistance>();
	private List<String> filters = new ArrayList<String>();
	private boolean hasResults;

	public double getLatitude() {
		return latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	/**
	 * hasResults becomes true even for an empty or null list, so it records that a search
	 * finished, not that any stores were found.
	 */
	public void setResults(List<LocationAndDistance> results) {
		this.hasResults = true;
		this.results = results;
	}
	
	public void setSearchResults( List<String> filters, List<LocationAndDistance> filteredResults) {
		// Setting filtered results also sets filtered to true. clearFilters is the only place here
		// that sets it back to false.
		setFiltered(true);
		this.setFilters(filters);
		this.setFilteredResults(filteredResults);

	}

	public void setFiltered(boolean filtered) {
		this.filtered = filtered;
	}

	public String getQuery() {
		return query;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setFilteredResults(List<LocationAndDistance> filteredResults) {
		this.filteredResults = filteredResults;
	}
	
	public void setFuelSort(boolean fuelSort) {
		this.fuelSort = fuelSort;
	}

	public List<LocationAndDistance> getResults() {
		return results;
	}

	public void setFilters(List<String> filters) {
		this.filters = filters;
	}

	public List<LocationAndDistance> getFilteredResults() {
		return filteredResults;
	}

	public List<String> getFilters() {
		return filters;
	}

	public boolean isFiltered() {
		return this.filtered;
	}

	public boolean isFuelSort() {
		return fuelSort;
	}

	public boolean hasResults() {
		return hasResults;
	}

	public void clearFilters() {
		this.setFiltered(false);
        // Clears the stored lists in place, which also empties any list the caller passed in.
        // fuelSort is left unchanged.
        this.filters.clear();
        this.filteredResults.clear();
	}

	/**
	 * Empties results in place before clearing the filters. query, coordinates and fuelSort keep
	 * their values.
	 */
	public void clearAll() {
		this.results.clear();
		clearFilters();
		hasResults = false;
	}
}
