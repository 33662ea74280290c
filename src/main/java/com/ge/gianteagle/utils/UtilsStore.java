/*
 * Turns a store-search Location into nested Bundles, draws store hours and holiday hours into
 * expandable tables with an open or closed label, and keeps the user's primary stores in step with
 * GeConstants fields. buildStoreBundle and buildFullStoreBundle put hour lists under keys such as
 * "storeHours" and "holidayHours". bindStoreHours reads one of those keys plus "holidayHours", and
 * sets the label through updateOpenStatus, which combines isOpenToday (parseStoreTiming then
 * isOpenNow) with isHolidayClosedToday. saveStoresFromUser fills the favourite-store constants
 * from a user, and addPrimaryStore later rebuilds stores from those same constants through
 * createPrimaryStore, so the constants must be filled before a store is added.
 */
package com.ge.gianteagle.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ge.gianteagle.GEApplication;
import com.ge.gianteagle.R;
import com.ge.gianteagle.loader.DataSetEngine;
import com.ge.gianteagle.pojos.Banner;
import com.ge.gianteagle.pojos.PrimaryStores;
import com.ge.gianteagle.pojos.User;
import com.ge.gianteagle.webapi.storesearch.Address;
import com.ge.gianteagle.webapi.storesearch.Feature;
import com.ge.gianteagle.webapi.storesearch.FuelPrice;
import com.ge.gianteagle.webapi.storesearch.Holidays;
import com.ge.gianteagle.webapi.storesearch.Hour;
import com.ge.gianteagle.webapi.storesearch.HoursOfOperation;
import com.ge.gianteagle.webapi.storesearch.Location;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The class for static methods related to Stores
 */
public class UtilsStore {
	/**
	 * createPrimaryStore reads these same GeConstants fields back for the "GE" banner.
	 * geFavouriteStoreNumber holds the store number as text, geFavouriteStoreId holds the id and geFavouriteStoreName
	 * holds the name, so both methods must keep this pairing.
	 */
	private static void saveStoreConstants(PrimaryStores pStore) {
		// The flag is set together with the three values. The number is stored as decimal text, so
		// 1234 becomes "1234", which createPrimaryStore turns back into an int with
		// Integer.parseInt.
		GeConstants.geFavouriteSet = true;
		GeConstants.geFavouriteStoreNumber = Integer.toString(pStore.getNumber());
		GeConstants.geFavouriteStoreId = pStore.getId();
		GeConstants.geFavouriteStoreName = pStore.getName();
	}

	/**
	 * Store timing: opening and closing hour and minute
	 */
	static class StoreTiming {

		/**
		 * Hours use a 24-hour clock. closeHour can reach 24 or more after parseStoreTiming moves
		 * an after-midnight close forward, so open 07:00 with close 01:00 gives closeHour 25. A
		 * field stays 0 when its text did not split into exactly two parts.
		 */
		private int openHour;
		private int openMinute;
		private int closeHour;
		private int closeMinute;
	}

	/**
	 * Method to bind store hours to UI
	 */
	public static void bindStoreHours(final Context context, final Bundle storeBundle, String key, ViewGroup view) {

		// The whole view is hidden when the key is missing or its list is null or empty, so no
		// empty header or table is ever shown.
		if (storeBundle.containsKey(key)) {
			final ArrayList<Hour> hoursList = storeBundle.getParcelableArrayList(key);

			if (hoursList != null && hoursList.size() > 0) {
				// updateOpenStatus writes to this view and the header loop writes to the title and
				// summary views without checks, so the layout must contain these ids. Only the
				// table is allowed to be absent.
				final CustomTextView closedTextView = (CustomTextView) view.findViewById(R.id.text_view_out_of_hours);
				final TableLayout hoursTable = (TableLayout) view.findViewById(R.id.table_layout_store_hour);
				final TextView titleText = (TextView) view.findViewById(R.id.text_one);
				final TextView summaryText = (TextView) view.findViewById(R.id.text_two);

				if (hoursTable != null) {
					// Old rows are removed first so that binding the same view again does not add
					// a second set of days.
					hoursTable.removeAllViews();
				}
				// Each click swaps between two states. Showing the table makes the title visible
				// with the light font and a down arrow. Hiding it removes the title and restores
				// the normal font with a right arrow. The first state is whatever the layout
				// defines.
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (hoursTable != null) {
							if (hoursTable.getVisibility() == View.GONE) {
								titleText.setVisibility(View.VISIBLE);
								titleText.setTypeface(TypeFaces.getTypeface(context,
										GEApplication.getInstance().getString(R.string.light_font)), Typeface.NORMAL);
								summaryText.setTypeface(TypeFaces.getTypeface(context,
										GEApplication.getInstance().getString(R.string.light_font)), Typeface.NORMAL);
								summaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
								hoursTable.setVisibility(View.VISIBLE);

							} else {
								titleText.setVisibility(View.GONE);
								titleText.setTypeface(TypeFaces.getTypeface(context,
										GEApplication.getInstance().getString(R.string.normal_font)), Typeface.NORMAL);
								summaryText.setTypeface(TypeFaces.getTypeface(context,
										GEApplication.getInstance().getString(R.string.normal_font)), Typeface.NORMAL);
								summaryText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right, 0);
								hoursTable.setVisibility(View.GONE);
							}
						}
					}
				});
				// Calendar numbers days 1 for Sunday to 7 for Saturday. Hour.getDayOfWeek is
				// compared with this value directly, so hour data must use the same numbering.
				final int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
				// Holidays always come from the fixed "holidayHours" key, whatever key was passed.
				// That is the key the bundle builders use.
				final ArrayList<Holidays> holidayList = storeBundle.getParcelableArrayList("holidayHours");

				// The label is set before sorting. isOpenToday does not depend on list order,
				// except that a later entry for the same day replaces an earlier one in its map.
				updateOpenStatus(hoursList, closedTextView, holidayList);

				// sort the days so that today comes first, followed by the next days of the week
				Collections.sort(hoursList, new Comparator() {

					// Returns how many days ahead of today a weekday falls. With today = 4
					// (Wednesday): Wednesday gives 0, Saturday (7) gives 3, Sunday (1) gives 7 - 4
					// + 1 = 4, and Tuesday (3) gives 6. The list therefore runs from Wednesday
					// through the following Tuesday.
					private int compareHours(Hour hour1, Hour hour2) {
						int week1, week2;

						if (hour1.getDayOfWeek() >= today) {
							week1 = hour1.getDayOfWeek() - today;
						} else {
							week1 = 7 - today + hour1.getDayOfWeek();
						}

						if (hour2.getDayOfWeek() >= today) {
							week2 = hour2.getDayOfWeek() - today;
						} else {
							week2 = 7 - today + hour2.getDayOfWeek();
						}

						// For days 1 to 7 both distances lie in 0 to 6, so their difference orders
						// the days directly.
						return week1 - week2;
					}

					@Override
					public int compare(Object lhs, Object rhs) {
						Hour hour1 = (Hour) lhs;
						Hour hour2 = (Hour) rhs;
						return compareHours(hour1, hour2);
					}

				});

				// Today's entry fills the header title and summary rather than a table row. Every
				// other day becomes a row in sorted order. If no entry matches today, the header
				// keeps its layout text.
				for (Hour storeHour : hoursList) {
					if (storeHour != null) {
						if (storeHour.getDayOfWeek() == today) {
							titleText.setText(UtilsStore.getDayName(storeHour.getDayOfWeek()));
							if (storeHour.getTimes() != null) {
								summaryText.setText(storeHour.getTimes().getDisplayText());
							}
						} else {
							LayoutInflater inflater = LayoutInflater.from(context);
							// The row is inflated against the table for its layout parameters but
							// not attached. It is added below only when the table exists.
							View tableRow = inflater.inflate(R.layout.table_row_store_hour, hoursTable, false);
							TextView dayText = (TextView) tableRow.findViewById(R.id.day_text_view);
							TextView timingsText = (TextView) tableRow.findViewById(R.id.timings_text_view);
							dayText.setText(UtilsStore.getDayName(storeHour.getDayOfWeek()));
							if (storeHour.getTimes() != null) {
								timingsText.setText(storeHour.getTimes().getDisplayText());
							}
							if (hoursTable != null) {
								hoursTable.addView(tableRow);
							}
						}
					}
				}
			} else {
				view.setVisibility(View.GONE);
			}
		} else {
			view.setVisibility(View.GONE);
		}

	}

	/**
	 * Method to bind Holidays details
	 */
	public static void bindHolidays(final Context context, Bundle storeBundle, String key, ViewGroup view) {
		// Holds the last open–close text built for a row. It is used only inside this method.
		String status = null;
		if (storeBundle.containsKey(key)) {
			final ArrayList<Holidays> holidaysHoursList = storeBundle.getParcelableArrayList(key);
			TableLayout holidaysTable = (TableLayout) view.findViewById(R.id.table_layout_holidays_hour);

			if (holidaysTable != null) {
				holidaysTable.removeAllViews();
			}

			if (holidaysHoursList != null && holidaysHoursList.size() > 0) {

				for (Holidays holidaysHour : holidaysHoursList) {
					boolean includeRow = false;
					LayoutInflater inflater = LayoutInflater.from(context);
					View tableRow = inflater.inflate(R.layout.table_row_holidays_hour, holidaysTable, false);
					TextView dayText = (TextView) tableRow.findViewById(R.id.holidays_day_text_view);
					TextView timingsText = (TextView) tableRow.findViewById(R.id.status_text_view);
					// The date must arrive as month/day/year with slashes. Text that fails to
					// parse skips everything in the try block, so the row stays unadded and its
					// day text unset.
					SimpleDateFormat holidayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
					StringBuilder date = new StringBuilder();
					Date holidayDate;
					Date todayDate;
					try {
						holidayDate = holidayDateFormat.parse(holidaysHour.getHoliday().getDate());
						// Today is formatted and parsed back through the same pattern to drop the
						// time of day. A holiday dated today then compares equal and still counts
						// as upcoming.
						todayDate = holidayDateFormat.parse(holidayDateFormat.format(Calendar.getInstance().getTime()));
						if (holidayDate.compareTo(todayDate) >= 0) {
							includeRow = true;
						}

						// The display text is the month abbreviation, day and year joined by
						// hyphens, followed by a comma and a space, in the device locale.
						SimpleDateFormat holidayStringFormat = new SimpleDateFormat("MMM-dd-yyyy",
								Locale.getDefault());
						date.append(holidayStringFormat.format(holidayDate)).append(", ");

					} catch (ParseException e) {

					}

					// The checks run in this order: closed, then open all day, then explicit
					// hours. If none applies, the status view keeps its layout text.
					if (holidaysHour.isClosed()) {
						timingsText.setTypeface(TypeFaces.getTypeface(context,
								GEApplication.getInstance().getString(R.string.light_font)), Typeface.NORMAL);
						timingsText.setText(R.string.holiday);
					} else if (holidaysHour.isOpen()) {
						timingsText.setTypeface(TypeFaces.getTypeface(context,
								GEApplication.getInstance().getString(R.string.normal_font)), Typeface.NORMAL);
						timingsText.setText(R.string.open);
					} else if (holidaysHour.getHours() != null) {
						timingsText.setTypeface(TypeFaces.getTypeface(context,
								GEApplication.getInstance().getString(R.string.normal_font)), Typeface.NORMAL);
						// formatTime turns each 24-hour "HH:mm" value into 12-hour text, for
						// example "13:05 - 21:00" becomes "1:05 PM - 9:00 PM".
						String openTime = UtilsStore.formatTime(holidaysHour.getHours().getOpenTime());
						String closeTime = UtilsStore.formatTime(holidaysHour.getHours().getCloseTime());
						status = openTime + " - " + closeTime;
						timingsText.setText(status);
					}

					// The day text is set only when the date parsed, since the builder is
					// otherwise empty.
					if (!"".equals(date.toString())) {
						dayText.setText(Html.fromHtml(date.toString()));
					}

					// only show holidays from the current date onwards
					if (includeRow && holidaysTable != null) {
						holidaysTable.addView(tableRow);
					}
				}

				// hide the holiday view if there are no upcoming holidays
				if (holidaysTable != null && holidaysTable.getChildCount() == 0) {
					view.setVisibility(View.GONE);
				} else {
					// The view is shown again here because an earlier bind may have hidden it.
					view.setVisibility(View.VISIBLE);
				}
			} else {
				view.setVisibility(View.GONE);
			}
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Method to format the given time to UI time format
	 */
	private static String formatTime(String time) {
		// Returns "" when the time is null or has no colon. Only the first two parts are used, so
		// "09:30:00" gives "9:30 AM". Hour 0 maps to 12 AM and hour 12 to 12 PM, e.g. "00:15"
		// gives "12:15 AM". The minutes are copied as written, and a non-numeric hour makes
		// Integer.parseInt throw NumberFormatException.
		String timeString = "";
		String amPmLabel = "";
		int hour = 0;

		if (time != null) {
			String[] timings = time.split(":");
			if (timings.length >= 2) {
				hour = Integer.parseInt(timings[0]);
				amPmLabel = hour >= 12 ? "PM" : "AM";
				hour = hour % 12 != 0 ? hour % 12 : 12;
				timeString = String.format(Locale.getDefault(), "%d:%s %s", hour, timings[1], amPmLabel);
			}
		}
		return timeString;
	}

	/**
	 * Method to build Store Address bundle
	 */
	public static Bundle buildStoreBundle(Location storeDetails) {
		// The address, its state, its coordinates and the store number are dereferenced without
		// checks, so they must be present. Optional sections are added only when their data
		// exists, so callers must expect missing keys.
		Address addressDetails = storeDetails.getAddress();
		Bundle storeAddressBundle = new Bundle();
		List<Feature> storeFeatures;

		storeAddressBundle.putString("lineOne", addressDetails.getLineOne());
		storeAddressBundle.putString("lineTwo", addressDetails.getLineTwo());
		storeAddressBundle.putString("city", addressDetails.getCity());
		storeAddressBundle.putString("zip", addressDetails.getZip());
		storeAddressBundle.putString("stateAbbreviation", addressDetails.getState().getAbbreviation());
		// String.format("%f") uses the default locale and six decimals, so 40.44 becomes
		// "40.440000", or "40,440000" in a locale that uses a decimal comma.
		storeAddressBundle.putString("latitude", String.format("%f", addressDetails.getCoordinates().getLatitude()));
		storeAddressBundle.putString("longitude", String.format("%f", addressDetails.getCoordinates().getLongitude()));
		storeAddressBundle.putString("name", storeDetails.getName());
		storeAddressBundle.putString("storeId", String.valueOf(storeDetails.getNumber().getValue()));

		if (storeDetails.getHolidayHours() != null && storeDetails.getHolidayHours().getHolidays() != null
				&& storeDetails.getHolidayHours().getHolidays().size() > 0) {
			// Stored under the key that bindStoreHours reads holidays from.
			storeAddressBundle.putParcelableArrayList("holidayHours", storeDetails.getHolidayHours().getHolidays());
		}

		// Builds "storeHours" from the operation days through toHour. A line of business named
		// "Store" further down replaces it, because a second put to the same key overwrites the
		// first.
		if (storeDetails.getHoursOfOperation() != null && storeDetails.getHoursOfOperation().size() > 0) {
			ArrayList<Hour> operationHours = new ArrayList<Hour>();
			for (HoursOfOperation day : storeDetails.getHoursOfOperation()) {
				operationHours.add(day.toHour());
			}
			storeAddressBundle.putParcelableArrayList("storeHours", operationHours);
		}

		if (storeDetails.getTelephoneNumbers() != null && storeDetails.getTelephoneNumbers().size() > 0) {
			for (int i = 0; i < storeDetails.getTelephoneNumbers().size(); i++) {
				// Each telephone entry is checked, so when several are labelled "Main" the last
				// one wins.
				if (storeDetails.getTelephoneNumbers().get(i).getLocation().getItem2().equalsIgnoreCase("Main")) {
					storeAddressBundle.putString("storePhoneNumber", storeDetails.getTelephoneNumbers().get(i).getDisplayNumber());
				}
			}
		}

		if (storeDetails.getBusinessInfo() != null && storeDetails.getBusinessInfo().getLinesOfBusiness() != null
				&& storeDetails.getBusinessInfo().getLinesOfBusiness().size() > 0) {
			for (int i = 0; i < storeDetails.getBusinessInfo().getLinesOfBusiness().size(); i++) {
				// Hours are read for every line of business, but only those named "Store"
				// (case-insensitive) are kept.
				ArrayList<Hour> hours = storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getHours();
				if (storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getName().equalsIgnoreCase("Store")) {
					storeAddressBundle.putParcelableArrayList("storeHours", hours);
				}
			}
		}

		if (storeDetails.getDetails() != null && storeDetails.getDetails().getManager() != null
				&& storeDetails.getDetails().getManager().getName() != null
				&& storeDetails.getDetails().getManager().getName().getFull() != null) {
			storeAddressBundle.putString("managerName", storeDetails.getDetails().getManager().getName().getFull());
		}

		// The two fuel lists run in parallel, so index i of the descriptions matches index i of
		// the prices. A null description becomes "" so both lists keep the same length.
		if (storeDetails.getDetails() != null && storeDetails.getDetails().getFuelInfo() != null) {
			List<FuelPrice> fuelListInfo = storeDetails.getDetails().getFuelInfo().getFuelPrices();
			ArrayList<String> fuelDescription = new ArrayList<String>();
			ArrayList<String> fuelPrice = new ArrayList<String>();

			if (fuelListInfo != null && fuelListInfo.size() > 0) {
				for (FuelPrice fuelPriceList : fuelListInfo) {
					fuelDescription.add((fuelPriceList.getDescription() != null) ? fuelPriceList.getDescription() : "");
					fuelPrice.add(String.valueOf(fuelPriceList.getPrice().getValue()));
				}
				storeAddressBundle.putStringArrayList("fuelDescription", fuelDescription);
				storeAddressBundle.putStringArrayList("fuelPrice", fuelPrice);
			}
		}

		// Unlike buildFullStoreBundle, an empty features list still produces an empty
		// "featureList" entry.
		if (storeDetails.getBusinessInfo() != null && storeDetails.getBusinessInfo().getFeatures() != null) {
			storeFeatures = storeDetails.getBusinessInfo().getFeatures();
			ArrayList<String> featureListString = new ArrayList<String>();
			if (storeFeatures != null) {
				for (Feature feature : storeFeatures) {
					featureListString.add(feature.getName());
				}
				storeAddressBundle.putStringArrayList("featureList", featureListString);
			}
		}
		// Callers read the result back with getBundle("storeAddress").
		Bundle bun = new Bundle();
		bun.putBundle("storeAddress", storeAddressBundle);
		return bun;
	}

	/**
	 * Method to build full store bundle(including full hours and LOBs)
	 */
	public static Bundle buildFullStoreBundle(Location storeDetails) {
		// Fills the same address keys as buildStoreBundle plus the banner code, number base and
		// value, and the id. Fuel and the operation-hours fallback are left out. Every listed line
		// of business gets its own hours key, and features go under "departments".
		Address addressDetails = storeDetails.getAddress();

		// Logs the whole location through its toString at debug level.
		GeLog.logDebug("", "get store info..." + storeDetails.toString());

		Bundle storeAddressBundle = new Bundle();
		List<Feature> storeFeatures;

		storeAddressBundle.putString("lineOne", addressDetails.getLineOne());
		storeAddressBundle.putString("lineTwo", addressDetails.getLineTwo());
		storeAddressBundle.putString("city", addressDetails.getCity());
		storeAddressBundle.putString("zip", addressDetails.getZip());
		storeAddressBundle.putString("stateAbbreviation", addressDetails.getState().getAbbreviation());
		storeAddressBundle.putString("banner", storeDetails.getBanner().getCode());
		storeAddressBundle.putString("latitude", String.format("%f", addressDetails.getCoordinates().getLatitude()));
		storeAddressBundle.putString("longitude", String.format("%f", addressDetails.getCoordinates().getLongitude()));
		storeAddressBundle.putString("name", storeDetails.getName());
		storeAddressBundle.putString("banner", storeDetails.getBanner().getCode());
		storeAddressBundle.putInt("base", storeDetails.getNumber().getBase());
		storeAddressBundle.putInt("value", storeDetails.getNumber().getValue());
		storeAddressBundle.putString("storeId", String.valueOf(storeDetails.getNumber().getValue()));
		storeAddressBundle.putString("ID", storeDetails.getId());

		if (storeDetails.getHolidayHours() != null && storeDetails.getHolidayHours().getHolidays() != null
				&& storeDetails.getHolidayHours().getHolidays().size() > 0) {
			storeAddressBundle.putParcelableArrayList("holidayHours", storeDetails.getHolidayHours().getHolidays());
		}


		// "Main" fills storePhoneNumber and "Pharmacy" fills pharmacyPhoneNumber. When a label
		// repeats, the later entry overwrites the earlier one.
		if (storeDetails.getTelephoneNumbers() != null && storeDetails.getTelephoneNumbers().size() > 0) {
			for (int i = 0; i < storeDetails.getTelephoneNumbers().size(); i++) {
				if (storeDetails.getTelephoneNumbers().get(i).getLocation().getItem2().equalsIgnoreCase("Main")) {
					storeAddressBundle.putString("storePhoneNumber", storeDetails.getTelephoneNumbers().get(i).getDisplayNumber());
				} else if (storeDetails.getTelephoneNumbers().get(i).getLocation().getItem2().equalsIgnoreCase("Pharmacy")) {
					storeAddressBundle.putString("pharmacyPhoneNumber", storeDetails.getTelephoneNumbers().get(i).getDisplayNumber());
				}
			}
		}

		if (storeDetails.getDetails() != null && storeDetails.getDetails().getManager() != null && storeDetails.getDetails().getManager().getName() != null && storeDetails.getDetails().getManager().getName().getFull() != null) {
			storeAddressBundle.putString("managerName", storeDetails.getDetails().getManager().getName().getFull());
		}

		// get the hours
		if (storeDetails.getBusinessInfo() != null && storeDetails.getBusinessInfo().getLinesOfBusiness() != null
				&& storeDetails.getBusinessInfo().getLinesOfBusiness().size() > 0) {
			// Each line-of-business name is matched case-insensitively to one bundle key, and
			// names that match none are dropped. A later line with the same name replaces the
			// earlier hours list.
			for (int i = 0; i < storeDetails.getBusinessInfo().getLinesOfBusiness().size(); i++) {
				ArrayList<Hour> hours = storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getHours();
				if (storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getName().equalsIgnoreCase("Bakery")) {
					storeAddressBundle.putParcelableArrayList("bakeryHours", hours);
				} else if (storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getName().equalsIgnoreCase("Deli")) {
					storeAddressBundle.putParcelableArrayList("deliHours", hours);
				} else if (storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getName().equalsIgnoreCase("Pharmacy")) {
					storeAddressBundle.putParcelableArrayList("pharmacyHours", hours);
				} else if (storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getName().equalsIgnoreCase("Prepared Foods")) {
					storeAddressBundle.putParcelableArrayList("preparedFoodHours", hours);
				} else if (storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getName().equalsIgnoreCase("Service Centers")) {
					storeAddressBundle.putParcelableArrayList("serviceCenterHours", hours);
				} else if (storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getName().equalsIgnoreCase("Banking Service")) {
					storeAddressBundle.putParcelableArrayList("bankingServiceHours", hours);
				} else if (storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getName().equalsIgnoreCase("Beer/Wine/Liquor")) {
					storeAddressBundle.putParcelableArrayList("beveragesHours", hours);
				} else if (storeDetails.getBusinessInfo().getLinesOfBusiness().get(i).getName().equalsIgnoreCase("Store")) {
					storeAddressBundle.putParcelableArrayList("storeHours", hours);
				}
			}
		}

		// Unlike buildStoreBundle, the list is added only when it has at least one feature.
		if (storeDetails.getBusinessInfo() != null && storeDetails.getBusinessInfo().getFeatures() != null
				&& storeDetails.getBusinessInfo().getFeatures().size() > 0) {
			storeFeatures = storeDetails.getBusinessInfo().getFeatures();
			ArrayList<String> featureListString = new ArrayList<String>();
			for (Feature feature : storeFeatures) {
				featureListString.add(feature.getName());
			}
			storeAddressBundle.putStringArrayList("departments", featureListString);
		}
		Bundle bun = new Bundle();
		bun.putBundle("storeAddress", storeAddressBundle);
		return bun;
	}

	/**
	 * 1609.344 meters to the mile, so 1609.34 gives about 1.0.
	 */
	public static double metersToMiles(double meters) {
		// For example, 5000 meters / 1609.344 gives about 3.107 miles.
		return meters / 1609.344;
	}

	/**
	 * Rounds the given value to one decimal place.
	 */
	public static double roundToTenth(double d) {
		double rounded;
		// Math.round rounds half up toward positive infinity. So 3.107 becomes 31.07, then 31,
		// then 3.1; 2.25 becomes 22.5, then 23, then 2.3; and -2.25 becomes -22.5, then -22, then
		// -2.2.
		rounded = Math.round(d * 10) / 10d;
		return rounded;
	}

	/**
	 * Method to get the day name based on the day number. The day number starts
	 * with 1 for Sunday and 7 for Saturday
	 */
	private static String getDayName(int day) {
		// A day below 1 returns "". Day 1 reads index 0 of the resource array, so the day must not
		// exceed that array's length.
		String dayName = "";

		if (day >= 1) {
			String[] weekDays = GEApplication.getInstance().getResources().getStringArray(R.array.days_name_array);
			dayName = weekDays[day - 1];
		}
		return dayName;
	}  

	/**
	 * Method to update open status of a store
	 */
	private static void updateOpenStatus(ArrayList<Hour> hoursList, CustomTextView closedTextView, ArrayList<Holidays> holidays) {
		// Open requires today's hours to say open and no listed holiday to be a closed day today.
		if (isOpenToday(hoursList) && !isHolidayClosedToday(holidays)) {
			// Both label setters write the text and the colour, so a view bound again always shows
			// the latest state.
			setOpenLabel(closedTextView);
		} else {
			setClosedLabel(closedTextView);
		}
	}

	/**
	 * Method to determine the store is open with current time or not
	 * Current day is determined by 2 -> monday
	 */
	private static boolean isOpenToday(ArrayList<Hour> hoursList) {
		// Counts as open either when today's display text equals the "open" string resource, or
		// when isOpenNow finds the current time inside the parsed hours. Entries with no times are
		// skipped.
		boolean open = false;
		final int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK); 

		if (hoursList != null && hoursList.size() > 0) {
			HashMap<Integer, StoreTiming> hourMap = new HashMap<Integer, StoreTiming>();

			for (int i = 0; i < hoursList.size(); i++) {
				Hour hour = hoursList.get(i);
				if (hour != null && hour.getTimes() != null) {
					// The map is keyed by day number, so a later entry for the same day replaces
					// the earlier timing.
					hourMap.put(hour.getDayOfWeek(), UtilsStore.parseStoreTiming(hour.getTimes().getOpenTime(), hour.getTimes().getCloseTime()));
					// Once the display text has set open to true it stays true, but the loop still
					// goes on filling the map.
					if (open == false) {
						open = day == hour.getDayOfWeek() && hour.getTimes().getDisplayText() != null
								&& hour.getTimes().getDisplayText().equals(GEApplication.getInstance().getResources().getString(R.string.open));
					}
				}
			}
			// Short-circuit evaluation skips isOpenNow when the display text already marked the
			// store open.
			open = open || isOpenNow(hourMap);
		}
		return open;
	}

	/**
	 * Method to get the store timing details without AM/PM details. Hours are
	 * represented based on 24 hour clock; a closing hour after midnight is
	 * shifted by 24
	 */
	private static StoreTiming parseStoreTiming(String openTime, String closeTime) {
		// Returns null when either time is empty, and isOpenNow skips null entries. openHour is
		// parsed before closeHour because the midnight shift compares the two. Close "01:00" after
		// open "07:00" becomes hour 25, and close "00:00" becomes 24. Text with more than two
		// parts, such as "07:00:00", leaves all fields at 0.
		StoreTiming pStore = null;
		if (!TextUtils.isEmpty(openTime) && !TextUtils.isEmpty(closeTime)) {
			pStore = new StoreTiming();
			String closeTimes[] = closeTime.split(":");
			String openTimes[] = openTime.split(":");

			if (openTimes.length == 2) {
				pStore.openHour = Integer.parseInt(openTimes[0]);
				pStore.openMinute = Integer.parseInt(openTimes[1]);
			}
			if (closeTimes.length == 2) {
				pStore.closeHour = Integer.parseInt(closeTimes[0]);

				if (pStore.closeHour < pStore.openHour || pStore.closeHour == 0) {
					pStore.closeHour += 24;
				}
				pStore.closeMinute = Integer.parseInt(closeTimes[1]);
			}
		}
		return pStore;
	}

	private static boolean isOpenNow(HashMap<Integer, StoreTiming> hourMap) {
		boolean open = false;
		final Calendar cal = Calendar.getInstance();
		final int day = cal.get(Calendar.DAY_OF_WEEK);
		// Midnight hour 0 is treated as 24 so it compares with shifted close hours. With close
		// 24:00, the store reads open at 23:59 and 00:00 and closed at 00:10.
		int currentHour = cal.get(Calendar.HOUR_OF_DAY); // returns in 24 hour
		if (cal.get(Calendar.HOUR_OF_DAY) == 0) {
			currentHour = 24;
		} else {
			currentHour = cal.get(Calendar.HOUR_OF_DAY);
		}
		// clock
		final int currentMinute = cal.get(Calendar.MINUTE);

		// Only the entry whose key equals today is examined, so the loop acts as a lookup for
		// today's timing.
		for (Integer dayOfWeek : hourMap.keySet()) {
			StoreTiming store = hourMap.get(dayOfWeek);
			if (day == dayOfWeek && store != null) {
				if (store.closeHour > 24) {
					// The previous day wraps from Sunday (1) back to Saturday (7). Example with
					// 07:00–01:00 on both days: at 00:30 currentHour is 24, and 24 > 7 with 24 <
					// 25 gives open. At 05:00 none of the checks hold, so the store is closed.
					StoreTiming yesterDayStore = hourMap.get((dayOfWeek == 1) ? 7 : (dayOfWeek - 1));
					// check if the current time is between the previous
					// day's close hour the store is open.
					// check if the current time and closeHour of previous
					// day is falling on the same day and the closeMinute
					// is correct

					if (yesterDayStore != null && ((currentHour > store.openHour && currentHour < yesterDayStore.closeHour)
							|| ((currentHour % 24 == (yesterDayStore.closeHour % 24)) && (currentMinute <= yesterDayStore.closeMinute)))) {
						open = true;
						GeLog.logInfo("Store is Open", "Open");
						break;
					} else if ((currentHour > store.openHour && currentHour < store.closeHour)
							|| (currentHour == store.openHour && currentMinute >= store.openMinute)
							|| (currentHour == store.closeHour && currentMinute <= store.closeMinute)) {
						open = true;
						GeLog.logInfo("Store is Open", "Open");
						break;
					}
				} else {
					// Same-day hours: open strictly between the two hours, or in the opening hour
					// at or after openMinute, or in the closing hour at or before closeMinute.
					// With 07:30–21:00, 07:45 is open and 21:05 is closed.
					if ((currentHour > store.openHour && currentHour < store.closeHour)
							|| (currentHour == store.openHour && currentMinute >= store.openMinute)
							|| (currentHour == store.closeHour && currentMinute <= store.closeMinute)) {
						open = true;
						GeLog.logInfo("Store is Open", "Open");
						break;
					}
				}
			}
		}
		return open;
	}

	/**
	 * Method to set the close label color and text
	 */
	private static void setClosedLabel(CustomTextView closedTextView) {

		// The out-of-hours text and its colour come from resources, so changing either resource
		// changes every closed label.
		closedTextView.setText(R.string.out_of_hours);
		closedTextView.setTextColor(GEApplication.getInstance().getResources().getColor(R.color.color_t4_8));
	}

	/**
	 * Method to determine whether a holiday of the given list is today
	 * and the store is closed on it.
	 */
	private static boolean isHolidayClosedToday(ArrayList<Holidays> holidayList) {
		// Each holiday date is parsed with the same month/day/year pattern as the holiday rows. An
		// entry that fails to parse is skipped and does not stop the loop.
		boolean isHoliday = false;

		if (holidayList != null && holidayList.size() > 0) {
			for (Holidays holiday : holidayList) {
				SimpleDateFormat holidayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.getDefault());
				Date holidayDate;
				Date todayDate;
				try {
					holidayDate = holidayDateFormat.parse(holiday.getHoliday().getDate());
					todayDate =
							holidayDateFormat.parse(holidayDateFormat.format(Calendar.getInstance().getTime()));
					if (holidayDate.compareTo(todayDate) == 0 && holiday.isClosed()) {
						isHoliday = true;
						// The first closed holiday that falls today decides the result.
						break;
					}
				} catch (ParseException ignored) {

				}
			}
		}
		return isHoliday;
	}

	/**
	 * Method to set the open label color and text
	 */
	private static void setOpenLabel(CustomTextView closedTextView) {
		// The open label mirrors setClosedLabel with the open-now text and its own colour.
		closedTextView.setText(R.string.open_now);
		closedTextView
				.setTextColor(GEApplication.getInstance().getResources().getColor(R.color.color_t15_8));
	}

	/**
	 * Add a Primary Store for the given banner, replacing an existing one
	 */
	public static void addPrimaryStore(String primaryStore) {
		// Nothing happens unless a "user_object" row exists. DataSetEngine.restart runs even when
		// the user or profile is null.
		if (UtilsDB.getObjectCount(GEApplication.getInstance(), "user_object") > 0) {
			// Banner codes are compared with case-sensitive equals here, unlike the
			// case-insensitive checks in saveStoresFromUser.
			User user = GEApplication.getCurrentUser();
			if (user != null && user.getProfile() != null) {
				if (user.getProfile().getPrimaryStores() != null) {
					if (user.getProfile().getPrimaryStores().size() > 0) {
						// The cast requires the profile to hold an ArrayList; any other List type
						// makes it throw ClassCastException.
						ArrayList<PrimaryStores> stores = (ArrayList<PrimaryStores>) user.getProfile().getPrimaryStores();
						ArrayList<String> storeIds = new ArrayList<String>();

						for (int i = 0; i < stores.size(); i++) {
							storeIds.add(stores.get(i).getBanner().getCode());
						}
						if (storeIds.contains(primaryStore)) {
							// Every entry whose banner matches is replaced, each time with a
							// freshly built store.
							for (int i = 0; i < stores.size(); i++) {
								if (stores.get(i).getBanner().getCode().equals(primaryStore)) {
									user.getProfile().getPrimaryStores().set(i, createPrimaryStore(primaryStore));
								}
							}
						} else {
							user.getProfile().getPrimaryStores().add(createPrimaryStore(primaryStore));
						}
					} else {
						user.getProfile().getPrimaryStores().add(createPrimaryStore(primaryStore));
					}
				} else {
					ArrayList<PrimaryStores> storeList = new ArrayList<PrimaryStores>();
					storeList.add(createPrimaryStore(primaryStore));
					user.getProfile().setPrimaryStores(storeList);
				}
				// The user is saved only after the list has been changed in place.
				GEApplication.saveUser(user);
			}
			DataSetEngine.restart();
		}
	}

	/**
	 * Create a new Primary Store
	 */
	private static PrimaryStores createPrimaryStore(String storeName) {
		// The parameter is compared as a banner code. For "GE" the store is built from the
		// constants that saveStoreConstants fills; any other code reads the "MD" constants that
		// saveStoresFromUser fills.
		PrimaryStores pStores = new PrimaryStores();
		Banner primaryBanner = new Banner();
		// Any code other than "GE" builds an "MD" store. Integer.parseInt throws if the constant
		// read holds non-numeric text. The id is set only for "GE".
		if (storeName.equals("GE")) {
			primaryBanner.setCode("GE");
			primaryBanner.setName("Giant Eagle");
			pStores.setName(GeConstants.geFavouriteStoreName);
			pStores.setNumber(Integer.parseInt(GeConstants.geFavouriteStoreNumber));
			pStores.setId(GeConstants.geFavouriteStoreId);
		} else {
			primaryBanner.setCode("MD");
			primaryBanner.setName("Market District");
			pStores.setNumber(Integer.parseInt(GeConstants.mdFavouriteStoreNumber));
			pStores.setName(GeConstants.mdFavouriteStoreName);
		}
		pStores.setBanner(primaryBanner);

		return pStores;
	}

	/**
	 * Method to save the primary stores of the given user to the constants
	 */
	public static void saveStoresFromUser(User user) {
		// getProfile() is dereferenced without a check, so it must be non-null.
		if (user != null && user.getProfile().getPrimaryStores() != null
				&& user.getProfile().getPrimaryStores().size() > 0) {
			// The cast requires the profile to hold an ArrayList.
			ArrayList<PrimaryStores> stores = (ArrayList<PrimaryStores>) user.getProfile().getPrimaryStores();
			PrimaryStores GEStore = null;
			// When a banner appears more than once, the last entry wins. MD and GG values are
			// written as they are met, while GE is written once after the loop.
			for (PrimaryStores savedPStore : stores) {
				if (savedPStore.getBanner().getCode().equalsIgnoreCase("GE")) {
					GEStore = savedPStore;
				}
				if (savedPStore.getBanner().getCode().equalsIgnoreCase("MD")) {
					GeConstants.mdFavouriteSet = true;
					GeConstants.mdFavouriteStoreNumber = Integer.toString(savedPStore.getNumber());
					GeConstants.mdFavouriteStoreName = savedPStore.getName();
				}
				if (savedPStore.getBanner().getCode().equalsIgnoreCase("GG")) {
					GeConstants.ggFavouriteSet = true;
					GeConstants.ggFavouriteStoreNumber = Integer.toString(savedPStore.getNumber());
					GeConstants.ggFavouriteStoreName = savedPStore.getName();
				}
			}

			if (GEStore != null) {
				// saveStoreConstants also stores the id, which only the GE banner keeps.
				saveStoreConstants(GEStore);
			}
		}
	}


	/**
	 * Method to check the given bundle has a string with the given key
	 */
	public static boolean hasNonEmptyString(Bundle bundle, String key) {
		// A key holding null, or a non-String value that getString returns as null, still counts
		// as non-empty, because "".equals(null) is false.
		return bundle.containsKey(key) && !"".equals(bundle.getString(key));
	}
}
