// Stand-in for the grocer's web API, written for this project: the weekly sale (circular) of a
// store.
package com.ge.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.TemporalAdjusters;

/**
 * GET .../circularservice.svc/json/get/{store id or number}[?date=yyyy-MM-dd]: {"circular":
 * {"blocks": [...]}} in the shape of pojos.WeeklySale, one block per sale item of that store in
 * the sale running today and the next one (or only the sale running on the date asked); a sale
 * week runs Sunday to Saturday. Fuel stations have no sale; 404 for an unknown store.
 */
final class CircularApi implements StubServer.Api {

	private static final DateTimeFormatter SHORT = DateTimeFormatter.ofPattern("MM/dd/yy");

	private final StubState state;

	CircularApi(StubState state) {
		this.state = state;
	}

	@Override
	public Reply handle(Call call) {
		int at = call.lowerPath.indexOf("/json/get");
		if (at < 0) {
			return null;
		}
		if (!call.method.equals("GET")) {
			return Reply.methodNotAllowed(call);
		}
		String[] segments = call.segmentsAfter(call.path.substring(0, at + "/json/get".length()));
		JsonObject store = segments.length == 0 ? null : state.data.store(segments[0]);
		if (store == null) {
			return Reply.json(404, Json.of("message", "No store " + (segments.length == 0 ? "" : segments[0])));
		}
		LocalDate thisWeek = state.today().with(TemporalAdjusters.previousOrSame(DayOfWeek.SUNDAY));
		Integer onlyWeek = null;
		if (call.param("date") != null) {
			try {
				LocalDate date = LocalDate.parse(call.param("date").trim());
				onlyWeek = (int) Math.floorDiv(date.toEpochDay() - thisWeek.toEpochDay(), 7);
			} catch (DateTimeParseException e) {
				return Reply.badRequest("The date must be yyyy-MM-dd");
			}
		}
		JsonArray blocks = new JsonArray();
		int number = store.get("number").getAsInt();
		boolean grocery = !store.get("banner").getAsString().equals("GG");
		for (JsonElement e : state.data.circularItems) {
			JsonObject item = e.getAsJsonObject();
			JsonArray stores = item.getAsJsonArray("stores");
			int week = item.get("week").getAsInt();
			boolean here = stores == null ? grocery : stores.contains(new com.google.gson.JsonPrimitive(number));
			if (here && (onlyWeek == null || onlyWeek == week)) {
				blocks.add(block(call, item, thisWeek.plusWeeks(week)));
			}
		}
		return Reply.ok(Json.of("circular", Json.of("blocks", blocks)));
	}

	private static JsonObject block(Call call, JsonObject item, LocalDate start) {
		LocalDate end = start.plusDays(6);
		String validDates = start.format(SHORT) + " - " + end.format(SHORT);
		String image = item.get("image").getAsString();
		JsonArray items = new JsonArray();
		for (JsonElement p : item.getAsJsonArray("products")) {
			items.add(Json.of("name", p.getAsJsonArray().get(0).getAsString(), "description", p.getAsJsonArray().get(1).getAsString(),
					"offers", item.get("price").getAsString()));
		}
		return Json.of("id", item.get("id").getAsString() + "-" + start, "title", item.get("title").getAsString(),
				"description", item.get("description").getAsString(), "disclaimer", item.get("disclaimer").getAsString(),
				"saleStory", item.get("saleStory").getAsString(), "link", call.base() + "pages/weekly-sale.html",
				"validDates", validDates, "isPersonalized", false,
				"deal", Json.of("label", item.get("price").getAsString(), "type", 1),
				"duration", Json.of("startsOn", jsonDate(start), "endsOn", jsonDate(end)),
				"categories", Json.array(Json.of("label", item.get("category").getAsString(), "parent", "", "subCategories", "")),
				"attributes", Json.array(Json.of("name", "validDates", "value", validDates),
						Json.of("name", "p_extraDescription", "value", item.get("extraDescription").getAsString()),
						Json.of("name", "p_name", "value", item.get("title").getAsString()),
						Json.of("name", "p_price", "value", item.get("price").getAsString())),
				"images", Json.array(Json.of("url", call.base() + "images/" + image + ".png?w=200&h=200"),
						Json.of("url", call.base() + "images/" + image + "-large.png?w=480&h=480")),
				"items", items);
	}

	/** "/Date(millis-0500)/" for the start of the day at -05:00. */
	static String jsonDate(LocalDate date) {
		return "/Date(" + date.atStartOfDay().toInstant(ZoneOffset.ofHours(-5)).toEpochMilli() + "-0500)/";
	}
}
