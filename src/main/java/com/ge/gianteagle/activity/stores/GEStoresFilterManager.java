/*
 * Filters a list of stores by one filter name from the filter screen. filterStores starts a fresh
 * static result list and runs matchStore on each store in order. matchStore checks the store's
 * features, then, for four filter names, its lines of business, then, for six bank names, its
 * service providers. A store passes through addMatch, which skips stores already added, so one
 * matching several ways appears once and input order is kept.
 */
package com.ge.gianteagle.activity.stores;

import com.ge.gianteagle.webapi.storesearch.Feature;
import com.ge.gianteagle.webapi.storesearch.Hour;
import com.ge.gianteagle.webapi.storesearch.LineOfBusiness;
import com.ge.gianteagle.webapi.storesearch.LocationAndDistance;
import com.ge.gianteagle.webapi.storesearch.ServiceProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * GEStoresFilterManager filters lists of stores by their features, lines of
 * business and service providers
 * 
 */
public class GEStoresFilterManager {

	/**
	 * Working list shared by the helpers during one filterStores call; each call assigns a new
	 * list, so a list already returned is not changed by later calls.
	 */
	private static List<LocationAndDistance> matches;

	public GEStoresFilterManager() {

	}

	/**
	 * Requires a non-null filter and stores whose location and business info are non-null; an
	 * empty stores list yields an empty result.
	 */
	public static List<LocationAndDistance> filterStores(String filter,
			List<LocationAndDistance> stores) {
		matches = new ArrayList<LocationAndDistance>();

		for (LocationAndDistance locDist : stores) {
			matchStore(filter, locDist);
		}

		return matches;
	}

	private static void addMatch(LocationAndDistance locDist) {
		// A store can match on several features, and in both the feature and line-of-business
		// checks, so this contains check keeps it from being listed twice.
		if (!matches.contains(locDist)) {
			matches.add(locDist);
		}
	}

	private static void matchStore(String filter, LocationAndDistance locDist) {
		
		List<Feature> features = locDist.getLocation().getBusinessInfo().getFeatures();
		
		if (features != null) {
			for (Feature feature : features) {
				// Screen labels differ from feature names, so some filters are translated: this
				// first branch tests the filter with contains and then needs one exact feature
				// name, while for example "Free Air" matches the feature "Air"; all comparisons
				// ignore case.
				if (feature.getName() != null
						&& filter.contains("Redbox")) {
					if ("Redbox DVD Rental Kiosk".equalsIgnoreCase(feature
							.getName())) {
						addMatch(locDist);
					}
				} else {
					if (filter.equalsIgnoreCase("Free Air")) {
						if (feature.getName() != null
								&& "Air".equalsIgnoreCase(feature.getName())) {
							addMatch(locDist);
						}
					} else {
						// The ATM filter accepts either of two ATM feature names.
						if (filter.equalsIgnoreCase("Surcharge Free ATM")) {
							if (feature.getName() != null
									&& ("ATM".equalsIgnoreCase(feature
											.getName()) || "ATM (Citizens)"
											.equalsIgnoreCase(feature.getName()))) {
								addMatch(locDist);
							}
						} else {
							if (filter.equalsIgnoreCase("Diesel")) {
								if (feature.getName() != null
										&& ("Biodiesel"
												.equalsIgnoreCase(feature
														.getName()) || "Diesel"
												.equalsIgnoreCase(feature
														.getName()))) {
									addMatch(locDist);
								}
							} else {
								if (filter.equalsIgnoreCase("Sushi / Asian")) {
									if (feature.getName() != null
											&& "Sushi"
													.equalsIgnoreCase(feature
															.getName())) {
										addMatch(locDist);
									}
								} else {
									if (filter
											.equalsIgnoreCase("Salad Bar, Soups and Sides")) {
										if (feature.getName() != null
												&& "Soup & Salad"
														.equalsIgnoreCase(feature
																.getName())) {
											addMatch(locDist);
										}
									} else {
										// Any other filter must equal the feature name, ignoring
										// case.
										if (feature.getName() != null
												&& filter
														.equalsIgnoreCase(feature
																.getName())) {
											addMatch(locDist);
										}
									}
								}
							}
						}
					}
				}
			}
		}
			// Check lines of business (24 hour store, Eagles Nest, Photo Lab, Pharmacy)
			String lobname = "";

			// These four filters are checked against lines of business after lobname is set to the
			// name the data uses.
			if (filter.equalsIgnoreCase("24 Hour Store")
					|| filter.equalsIgnoreCase("Eagle's Nest")
					|| filter.equalsIgnoreCase("Photo Lab")
					|| filter.equalsIgnoreCase("Pharmacy")) {

				if (filter.equalsIgnoreCase("Eagle's Nest")) {
					lobname = "Eagles Nest";
				}

				if (filter.equalsIgnoreCase("Photo Lab")) {
					lobname = "Giant Eagle Pro Series (Full Serivce Photo Lab)";
				}
				
				if (filter.equalsIgnoreCase("24 Hour Store")) {
					lobname = "Open 24 Hours";
				}

				if (filter.equalsIgnoreCase("Pharmacy")) {
					lobname = "Pharmacy";
				}
							
				List<LineOfBusiness> lineOfBusiness = locDist.getLocation()
						.getBusinessInfo().getLinesOfBusiness();
				
				if (lineOfBusiness != null && lineOfBusiness.size() > 0) {
					for (LineOfBusiness lob : lineOfBusiness) {
						if (lob != null) {
							// The 24-hour filter is matched by hours, not by name: a "Store" line
							// whose "Sun" entry displays "Open 24 Hours" qualifies, so only
							// Sunday's hours decide, and getHours must be non-null here.
							if(lobname.equalsIgnoreCase("Open 24 Hours")) {
								if(lob.getName() != null && lob.getName().equalsIgnoreCase("Store")) {
									for (Hour hour:lob.getHours()){
										if(hour.getLabel() != null && hour.getLabel().equalsIgnoreCase("Sun")) {
											if(hour.getTimes() != null && hour.getTimes().getDisplayText() != null && hour.getTimes().getDisplayText().equalsIgnoreCase(lobname)) {
												addMatch(locDist);
											}
										}
									}
									
								}
							} else {
								// The other three compare the mapped name with the line of
								// business name.
								if (lob.getName() != null
										&& lobname.equalsIgnoreCase(lob.getName())) {
									addMatch(locDist);
								}
							}
						}
					}
				}
			}

		// Check service providers (banks)
		
		if(filter.equalsIgnoreCase("PNC")
					|| filter.equalsIgnoreCase("Charter One")
					|| filter.equalsIgnoreCase("Citizens")
					|| filter.equalsIgnoreCase("First Merit")
					|| filter.equalsIgnoreCase("Huntington National")
					|| filter.equalsIgnoreCase("US Bank")) {

				// Where a mapping is set, the provider name is the filter text followed by "
				// Bank".
				if (filter.equalsIgnoreCase("PNC")) {
					lobname = "PNC Bank";
				}
				
				if (filter.equalsIgnoreCase("Citizens")) {
					lobname = "Citizens Bank";
				}
				
				if (filter.equalsIgnoreCase("First Merit")) {
					lobname = "First Merit Bank";
				}

				if (filter.equalsIgnoreCase("Huntington National")) {
					lobname = "Huntington National Bank";
				}
							
				List<ServiceProvider> serviceProvider = locDist.getLocation()
						.getBusinessInfo().getServiceProviders();
				
				if (serviceProvider != null && serviceProvider.size() > 0) {
					for (ServiceProvider sp : serviceProvider) {
						// Provider and its name are null-checked, but each list entry itself must
						// be non-null.
						if(sp.getProvider() != null && sp.getProvider().getName() != null && lobname.equalsIgnoreCase(sp.getProvider().getName())) {
							addMatch(locDist);
						}		
					}
				}
		}
		
		
	}
}
