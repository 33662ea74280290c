// Stand-in for the grocer's web API and the geocoder, written for this project: store search by
// distance, one store's document, and geocoding from a small list of places.
package com.ge.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * GET /api/V1/location?id=ID&document=extended: {"results": store} (webapi.storesearch.Location
 * shape), 404 for an unknown id.
 * GET /api/V1/location?zip=Z | latitude=..&longitude=.. [&banner=GE&banner=MD] [&limit=10]
 * [&radius=miles, 50 by default]: {"results": [{"Distance": miles, "Location": store}]}, nearest
 * first; a zip is placed through the places list (or a store with that zip); an unknown zip gives
 * no results.
 * GET or POST /maps/api/geocode/json?address=A: {"results": [{"formatted_address", "geometry":
 * {"location": {"lat", "lng"}}, "types"}], "status"}, matching a zip, a place name exactly, or
 * else the longest place names the address contains.
 */
final class StoreApi implements StubServer.Api {

	private static final String[] DAYS = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

	private final StubState state;

	StoreApi(StubState state) {
		this.state = state;
	}

	@Override
	public Reply handle(Call call) {
		if (call.lowerPath.startsWith("/maps/api/geocode/")) {
			return call.method.equals("GET") || call.method.equals("POST") ? geocode(call) : Reply.methodNotAllowed(call);
		}
		if (!call.method.equals("GET")) {
			return Reply.methodNotAllowed(call);
		}
		boolean extended = "extended".equalsIgnoreCase(call.param("document"));
		if (call.param("id") != null) {
			JsonObject store = state.data.store(call.param("id"));
			return store == null ? Reply.json(404, Json.of("message", "No location with id " + call.param("id")))
					: Reply.ok(Json.of("results", location(store, true)));
		}
		double[] point = null;
		if (call.param("latitude") != null && call.param("longitude") != null) {
			try {
				point = new double[] {Double.parseDouble(call.param("latitude")), Double.parseDouble(call.param("longitude"))};
			} catch (NumberFormatException e) {
				return Reply.badRequest("Latitude and longitude must be numbers");
			}
		} else if (call.param("zip") != null) {
			point = zipPoint(call.param("zip").trim());
			if (point == null) {
				return Reply.ok(Json.of("results", new JsonArray()));
			}
		} else {
			return Reply.badRequest("A zip code, or a latitude and a longitude, is required");
		}
		List<String> banners = new ArrayList<>();
		for (String banner : call.params("banner")) {
			banners.add(banner.toUpperCase(Locale.ROOT));
		}
		int limit = (int) number(call.param("limit"), 10);
		double radius = number(call.param("radius"), 50);
		List<Object[]> found = new ArrayList<>();
		for (JsonElement e : state.data.stores) {
			JsonObject store = e.getAsJsonObject();
			double miles = miles(point[0], point[1], store.get("lat").getAsDouble(), store.get("lng").getAsDouble());
			if ((banners.isEmpty() || banners.contains(store.get("banner").getAsString())) && miles <= radius) {
				found.add(new Object[] {miles, store});
			}
		}
		found.sort(Comparator.comparingDouble(o -> (Double) o[0]));
		JsonArray results = new JsonArray();
		for (Object[] o : found.subList(0, Math.min(limit, found.size()))) {
			results.add(Json.of("Distance", AccountApi.round((Double) o[0]), "Location", location((JsonObject) o[1], extended)));
		}
		return Reply.ok(Json.of("results", results));
	}

	private double[] zipPoint(String zip) {
		for (JsonElement e : state.data.places) {
			JsonObject place = e.getAsJsonObject();
			if (place.get("zip").getAsString().equals(zip)) {
				return new double[] {place.get("lat").getAsDouble(), place.get("lng").getAsDouble()};
			}
		}
		for (JsonElement e : state.data.stores) {
			JsonObject store = e.getAsJsonObject();
			if (store.getAsJsonObject("address").get("zip").getAsString().equals(zip)) {
				return new double[] {store.get("lat").getAsDouble(), store.get("lng").getAsDouble()};
			}
		}
		return null;
	}

	/**
	 * Answers only from the places list of the stub data: a five-digit address matches a place's
	 * zip, other text matches a place name or address exactly, or else the places whose names are
	 * the longest ones the text contains; anything else gives ZERO_RESULTS, unlike the public
	 * geocoding service, which resolves arbitrary addresses.
	 */
	private Reply geocode(Call call) {
		String address = call.param("address");
		if (Json.isBlank(address)) {
			return Reply.ok(Json.of("results", new JsonArray(), "status", "INVALID_REQUEST"));
		}
		String wanted = address.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
		List<JsonObject> exact = new ArrayList<>();
		List<JsonObject> partial = new ArrayList<>();
		int longest = 0;
		for (JsonElement e : state.data.places) {
			JsonObject place = e.getAsJsonObject();
			if (wanted.matches("\\d{5}")) {
				if (place.get("zip").getAsString().equals(wanted)) {
					exact.add(place);
				}
				continue;
			}
			if (place.getAsJsonArray("names").contains(new com.google.gson.JsonPrimitive(wanted))
					|| wanted.equals(place.get("address").getAsString().toLowerCase(Locale.ROOT))) {
				exact.add(place);
				continue;
			}
			for (JsonElement name : place.getAsJsonArray("names")) {
				String n = name.getAsString();
				if (wanted.contains(n) && n.length() >= longest) {
					if (n.length() > longest) {
						partial.clear();
						longest = n.length();
					}
					partial.add(place);
					break;
				}
			}
		}
		JsonArray results = new JsonArray();
		for (JsonObject place : exact.isEmpty() ? partial : exact) {
			// The address_components array is always empty in this stub, while the public
			// geocoding service fills it with the parts of the matched address.
			results.add(Json.of("address_components", new JsonArray(), "formatted_address", place.get("address").getAsString(),
					"geometry", Json.of("location", Json.of("lat", place.get("lat").getAsDouble(), "lng", place.get("lng").getAsDouble())),
					"types", place.getAsJsonArray("types").deepCopy()));
		}
		return Reply.ok(Json.of("results", results, "status", results.size() == 0 ? "ZERO_RESULTS" : "OK"));
	}

	/** A store of the data file in the API's Location shape; the basic document leaves out details, offerings and hours. */
	JsonObject location(JsonObject store, boolean extended) {
		JsonObject address = store.getAsJsonObject("address");
		JsonArray phones = new JsonArray();
		for (Map.Entry<String, JsonElement> phone : store.getAsJsonObject("phones").entrySet()) {
			phones.add(Json.of("DisplayNumber", phone.getValue().getAsString(), "location", Json.of("Item2", phone.getKey())));
		}
		int number = store.get("number").getAsInt();
		JsonObject location = Json.of("Id", store.get("id").getAsString(), "Name", store.get("name").getAsString(),
				"Number", Json.of("base", number, "Value", number), "Banner", Json.of("Code", store.get("banner").getAsString()),
				"Address", Json.of("Zip", address.get("zip").getAsString(), "lineOne", address.get("lineOne").getAsString(),
						"lineTwo", address.get("lineTwo").getAsString(),
						"Coordinates", Json.of("Latitude", store.get("lat").getAsDouble(), "Longitude", store.get("lng").getAsDouble()),
						"City", address.get("city").getAsString(), "State", Json.of("Abbreviation", address.get("state").getAsString())),
				"TelephoneNumbers", phones);
		if (!extended) {
			return location;
		}
		JsonArray prices = new JsonArray();
		JsonObject fuel = store.getAsJsonObject("fuel");
		if (fuel != null) {
			for (Map.Entry<String, JsonElement> price : fuel.entrySet()) {
				prices.add(Json.of("Description", price.getKey(), "Price", Json.of("Value", price.getValue().getAsDouble())));
			}
		}
		location.add("Details", Json.of("FuelInformation", fuel == null ? null : Json.of("FuelPrices", prices),
				"Location", Json.of("Name", store.get("name").getAsString()),
				"Manager", Json.of("Name", Json.of("Full", store.get("manager").getAsString())),
				"Format", Json.of("Name", store.get("format").getAsString())));
		JsonArray operation = new JsonArray();
		// A store without a "Store" line (some fuel stations) is open the hours of its first line.
		String main = store.getAsJsonObject("hours").has("Store") ? "Store" : store.getAsJsonObject("hours").keySet().iterator().next();
		for (int day = 1; day <= 7; day++) {
			String[] range = hoursOn(store, main, day);
			operation.add(Json.of("DayNumber", day, "IsOpenedAllDay", allDay(range), "IsClosedAllDay", false,
					"Range", Json.of("Open", range[0], "Close", range[1]), "HourDisplay", display(range)));
		}
		location.add("HoursOfOperation", operation);
		JsonArray lines = new JsonArray();
		for (String line : store.getAsJsonObject("hours").keySet()) {
			if (line.matches(".* (Sun|Mon|Tue|Wed|Thu|Fri|Sat)")) {
				continue;
			}
			JsonArray hours = new JsonArray();
			for (int day = 1; day <= 7; day++) {
				String[] range = hoursOn(store, line, day);
				hours.add(Json.of("DayNumber", day, "Label", DAYS[day - 1], "IsOpenedAllDay", allDay(range), "IsClosedAllDay", false,
						"Range", Json.of("Label", display(range), "Open", range[0], "Close", range[1])));
			}
			lines.add(Json.of("Name", line, "Hours", hours));
		}
		JsonArray features = new JsonArray();
		for (JsonElement feature : store.getAsJsonArray("features")) {
			features.add(Json.of("Name", feature.getAsString()));
		}
		JsonArray providers = new JsonArray();
		for (JsonElement provider : store.getAsJsonArray("services")) {
			providers.add(Json.of("Provider", Json.of("Name", provider.getAsString())));
		}
		location.add("Offerings", Json.of("ServiceProvider", providers, "LineOfBusinesses", lines, "Features", features));
		JsonArray holidays = new JsonArray();
		LocalDate today = state.today();
		for (JsonElement e : state.holidays(store)) {
			JsonObject holiday = e.getAsJsonObject();
			LocalDate date = LocalDate.parse(today.getYear() + "-" + holiday.get("date").getAsString());
			if (date.isBefore(today)) {
				date = date.plusYears(1);
			}
			boolean closed = holiday.has("closed") && holiday.get("closed").getAsBoolean();
			String[] range = closed ? new String[] {"00:00", "00:00"} : holiday.get("hours").getAsString().split("-");
			holidays.add(Json.of("Holiday", Json.of("Date", date.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")),
							"Name", holiday.get("name").getAsString()),
					"IsClosedAllDay", closed, "IsOpenAllDay", !closed && allDay(range), "Range", Json.of("Open", range[0], "Close", range[1])));
		}
		location.add("Hours", Json.of("Holiday", holidays));
		return location;
	}

	/** The open and close times ("HH:mm") of a line of business on a day (1 Sunday .. 7 Saturday). */
	static String[] hoursOn(JsonObject store, String line, int day) {
		JsonObject hours = store.getAsJsonObject("hours");
		JsonElement value = hours.get(line + " " + DAYS[day - 1]);
		if (value == null) {
			value = hours.get(line);
		}
		return (value == null ? "00:00-00:00" : value.getAsString()).split("-");
	}

	static boolean allDay(String[] range) {
		return range[0].equals("00:00") && range[1].equals("24:00");
	}

	/** "6:00 AM - 11:00 PM", or "Open 24 Hours". */
	static String display(String[] range) {
		return allDay(range) ? "Open 24 Hours" : clock(range[0]) + " - " + clock(range[1]);
	}

	private static String clock(String time) {
		String[] parts = time.split(":");
		int hour = Integer.parseInt(parts[0]) % 24;
		return (hour % 12 == 0 ? 12 : hour % 12) + ":" + parts[1] + (hour < 12 ? " AM" : " PM");
	}

	/** The nearest store of a banner, or null. */
	static JsonObject nearest(StubData data, double lat, double lng, String banner) {
		JsonObject best = null;
		double bestMiles = Double.MAX_VALUE;
		for (JsonElement e : data.stores) {
			JsonObject store = e.getAsJsonObject();
			double miles = miles(lat, lng, store.get("lat").getAsDouble(), store.get("lng").getAsDouble());
			if (store.get("banner").getAsString().equals(banner) && miles < bestMiles) {
				best = store;
				bestMiles = miles;
			}
		}
		return best;
	}

	/** Great-circle distance in miles. */
	static double miles(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 3958.8 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static double number(String value, double def) {
		try {
			return value == null ? def : Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
