package com.ge.gianteagle.activity.stores;

import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one search's state. Lists passed to the setters are kept as given, not copied.
 */
public class StoreSearchResults {
	private String query = "";
	private boolean loading;
	private double latitude = 0.0;
	private double longitude = 0.0;
	private List<LocationAndDistance> results = new ArrayList<LocationAndDistance>();
	private boolean filterApplied;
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

	public void setResults(List<LocationAndDistance> results) {
		// hasResults becomes true even for an empty list. Only clearAll resets it.
		this.hasResults = true;
		this.results = results;
	}
	
	public void setSearchResults( List<String> filters, List<LocationAndDistance> filteredResults) {
		// Setting filtered results also sets loading to true. clearFilters is the only place here
		// that sets it back to false.
		setLoading(true);
		this.setFilters(filters);
		this.setFilteredResults(filteredResults);

	}

	public void setLoading(boolean loading) {
		this.loading = loading;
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
	
	public void setFilterApplied(boolean filterApplied) {
		this.filterApplied = filterApplied;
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

	public boolean isLoading() {
		return this.loading;
	}

	public boolean isFilterApplied() {
		return filterApplied;
	}

	public boolean hasResults() {
		return hasResults;
	}

	public void clearFilters() {
		this.setLoading(false);
        // Clears the stored lists in place, which also empties any list the caller passed in.
        // filterApplied is left unchanged.
        this.filters.clear();
        this.filteredResults.clear();
	}

	public void clearAll() {
		this.results.clear();
		clearFilters();
		hasResults = false;
	}
}
