// Stand-in for the grocer's web API, written for this project: sign-in tokens, the user
// document, registration, password reset, card validation, perks and the card's barcode image.
package com.ge.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * POST /auth/oauth/v2/token?grant_type=password, body {"userName", "password"}: the OAuth token
 * answer; a wrong e-mail or password gives {"error": "invalid_grant"}, a user who must change the
 * password {"error": "password_change"} (both with 200, as the app reads them).
 * POST ...?grant_type=refresh_token&refresh_token=R: new tokens, or 400 invalid_grant.
 * GET /api/V1/mobile/user/ (bearer token): {"results": user}. PUT (or POST) with the user's
 * changes in the API's or the app's own shape: {"results": user}, or 500 with the JSON string
 * "Failed to update user information" (e-mail taken or malformed, card unknown or someone else's,
 * unknown store).
 * POST /api/V1/RegisterUser/register/: the JSON string "Account Created", or 500 "Internal Server
 * Error" when the e-mail is taken; 400 without e-mail, password or name.
 * GET /api/V1/ValidateEmailExist/{email}/: {"results": taken}, with a message when malformed.
 * POST /api/V1/ForgotPassword {"EmailAddress"}: {"results": known}.
 * POST /api/V1/GEACValidation/: {"results": true} for a usable card (known, not someone else's,
 * last name and zip matching when given), else {"results": false, "message": why} ("Card number
 * not found", "Card is already linked to another account", "Card details do not match").
 * GET /api/V1/mobile/user/perks (bearer): {"results": [{"Id", "value", "details"}]} computed from
 * the card's purchases.
 * GET .../PerkService.svc/json/get/card/{w}/{h}/ (bearer): the card number as a UPC-A barcode PNG.
 */
final class AccountApi implements StubServer.Api {

	private static final String UPDATE_FAILED = "Failed to update user information";
	private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
	private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

	private final StubState state;

	AccountApi(StubState state) {
		this.state = state;
	}

	@Override
	public Reply handle(Call call) throws IOException {
		String p = call.lowerPath;
		if (p.startsWith("/auth/oauth/v2/token")) {
			return call.method.equals("POST") ? token(call) : Reply.methodNotAllowed(call);
		} else if (p.startsWith("/api/v1/mobile/user/perks")) {
			return call.method.equals("GET") ? perks(call) : Reply.methodNotAllowed(call);
		} else if (p.startsWith("/api/v1/mobile/user")) {
			return user(call);
		} else if (p.startsWith("/api/v1/registeruser/register")) {
			return call.method.equals("POST") ? register(call) : Reply.methodNotAllowed(call);
		} else if (p.startsWith("/api/v1/validateemailexist/")) {
			String[] segments = call.segmentsAfter("/api/V1/ValidateEmailExist");
			String email = segments.length > 0 ? segments[0] : "";
			if (!EMAIL.matcher(email).matches()) {
				return Reply.ok(Json.of("results", false, "message", "Invalid e-mail address"));
			}
			return Reply.ok(Json.of("results", state.accountByEmail(email) != null));
		} else if (p.startsWith("/api/v1/forgotpassword")) {
			if (!call.method.equals("POST")) {
				return Reply.methodNotAllowed(call);
			}
			String email = Json.str(call.json(), "EmailAddress", "email");
			state.recordPasswordReset(email);
			return Reply.ok(Json.of("results", email != null && state.accountByEmail(email) != null));
		} else if (p.startsWith("/api/v1/geacvalidation")) {
			if (!call.method.equals("POST")) {
				return Reply.methodNotAllowed(call);
			}
			synchronized (state) {
				return validateCard(call.json());
			}
		} else if (p.contains("/json/get/card/")) {
			return call.method.equals("GET") ? cardImage(call) : Reply.methodNotAllowed(call);
		}
		return null;
	}

	private Reply token(Call call) {
		String grant = call.param("grant_type");
		if ("refresh_token".equals(grant)) {
			JsonObject tokens = state.refresh(call.param("refresh_token"));
			return tokens != null ? Reply.ok(tokens)
					: Reply.json(400, Json.of("error", "invalid_grant", "error_description", "Refresh token is invalid or expired"));
		}
		if (!"password".equals(grant)) {
			return Reply.json(400, Json.of("error", "unsupported_grant_type"));
		}
		JsonObject body = call.json();
		String userName = Json.str(body, "userName", "username", "email");
		String password = Json.str(body, "password");
		if (Json.isBlank(userName) || password == null) {
			return Reply.json(400, Json.of("error", "invalid_request", "error_description", "User name and password are required"));
		}
		StubState.Account account = state.accountByEmail(userName);
		if (account == null || !account.password.equals(password)) {
			return Reply.ok(Json.of("error", "invalid_grant", "error_description", "The user name or password is incorrect"));
		}
		if (account.mustChangePassword) {
			return Reply.ok(Json.of("error", "password_change", "error_description", "The password must be changed"));
		}
		return Reply.ok(state.issueTokens(account));
	}

	private Reply user(Call call) {
		StubState.Account account = state.accountByToken(call.bearer());
		if (account == null) {
			return Reply.invalidToken();
		}
		if (call.method.equals("GET")) {
			return Reply.ok(Json.of("results", render(account)));
		}
		if (!call.method.equals("PUT") && !call.method.equals("POST")) {
			return Reply.methodNotAllowed(call);
		}
		synchronized (state) {
			JsonObject changes = normalize(call.json());
			if (!valid(account, changes)) {
				return Reply.jsonString(500, UPDATE_FAILED);
			}
			apply(account, changes);
			return Reply.ok(Json.of("results", render(account)));
		}
	}

	private Reply register(Call call) {
		JsonObject changes = normalize(call.json());
		String email = Json.str(changes, "email");
		String password = Json.str(changes, "password");
		if (Json.isBlank(email) || Json.isBlank(password) || Json.isBlank(Json.str(changes, "firstName"))
				|| Json.isBlank(Json.str(changes, "lastName"))) {
			return Reply.badRequest("E-mail, password, first and last name are required");
		}
		synchronized (state) {
			if (state.accountByEmail(email) != null || !EMAIL.matcher(email.trim()).matches()) {
				return Reply.text(500, "Internal Server Error");
			}
			StubState.Account account = state.createAccount(email, password, Json.str(changes, "firstName"), Json.str(changes, "lastName"));
			if (!valid(account, changes)) {
				changes.remove("card");
				changes.remove("primaryStore");
			}
			apply(account, changes);
		}
		return Reply.jsonString(200, "Account Created");
	}

	private Reply validateCard(JsonObject body) {
		JsonObject changes = normalize(body);
		String number = Json.str(changes, "card");
		StubState.Card card = number == null ? null : state.cards.get(number);
		if (card == null) {
			return Reply.ok(Json.of("results", false, "message", "Card number not found"));
		}
		StubState.Account owner = state.cardOwner(number);
		String email = Json.str(changes, "email");
		if (owner != null && (email == null || !owner.email().equalsIgnoreCase(email.trim()))) {
			return Reply.ok(Json.of("results", false, "message", "Card is already linked to another account"));
		}
		String lastName = Json.str(changes, "lastName");
		JsonObject address = Json.obj(changes, "address");
		String zip = Json.str(address, "zip");
		if ((!Json.isBlank(lastName) && !lastName.trim().equalsIgnoreCase(card.lastName))
				|| (!Json.isBlank(zip) && !zip.trim().equals(card.zip))) {
			return Reply.ok(Json.of("results", false, "message", "Card details do not match"));
		}
		return Reply.ok(Json.of("results", true));
	}

	// ---------------------------------------------------------------- the user document

	/** The stored document with primaryLocations made from the primary store. */
	JsonObject render(StubState.Account account) {
		JsonObject doc = account.doc.deepCopy();
		JsonArray locations = new JsonArray();
		JsonObject store = account.primaryStore == null ? null : state.data.store(String.valueOf(account.primaryStore));
		if (store != null) {
			JsonArray hours = new JsonArray();
			for (int day = 1; day <= 7; day++) {
				String[] range = StoreApi.hoursOn(store, "Store", day);
				boolean allDay = range[0].equals("00:00") && range[1].equals("24:00");
				hours.add(Json.of("dayNumber", day, "isOpenedAllDay", allDay, "isClosedAllDay", false,
						"range", Json.of("open", range[0], "close", range[1]), "hourDisplay", StoreApi.display(range)));
			}
			locations.add(Json.of("id", store.get("id").getAsString(), "name", store.get("name").getAsString(),
					"number", Json.of("value", store.get("number").getAsInt()),
					"banner", Json.of("code", store.get("banner").getAsString(), "name", store.get("format").getAsString()),
					"telephoneNumbers", new JsonArray(), "hoursOfOperation", hours));
		}
		doc.add("primaryLocations", locations);
		return doc;
	}

	/**
	 * Reads a user body in any of the shapes the app sends (the API's own, pojos.User through Gson,
	 * webapi.users.User for registration) into {"email", "password", "salutation", "firstName",
	 * "lastName", "birthDate", "address", "telephoneNumbers", "smsOptInOut", "isUnsubscribe",
	 * "emailPreferences", "card", "primaryStore"}, each only when the body has it.
	 */
	static JsonObject normalize(JsonObject body) {
		JsonObject out = new JsonObject();
		JsonObject contact = Json.obj(body, "contact");
		JsonObject profile = Json.obj(body, "profile");
		JsonObject profileContact = Json.obj(profile, "contact");
		JsonObject name = Json.obj(contact, "name");
		put(out, "email", first(Json.str(body, "email", "EmailAddress"), Json.str(contact, "email")));
		put(out, "password", Json.str(body, "password"));
		put(out, "salutation", first(Json.str(profileContact, "salutation"), Json.str(contact, "salutation")));
		put(out, "firstName", first(Json.str(profileContact, "firstName"), Json.str(name, "first"), Json.str(body, "firstName")));
		put(out, "lastName", first(Json.str(profileContact, "lastName"), Json.str(name, "last"), Json.str(body, "lastName")));
		put(out, "birthDate", isoDate(first(Json.str(profile, "birthDate"), Json.str(body, "birthDate"))));

		JsonObject address = first(Json.obj(body, "address"), Json.obj(contact, "address"));
		if (address != null || Json.get(body, "AddressLine1", "ZipCode", "City") != null) {
			JsonObject from = address != null ? address : body;
			JsonElement state = Json.get(from, "state");
			String abbreviation = state != null && state.isJsonObject()
					? Json.str(state.getAsJsonObject(), "abbreviation") : Json.str(from, "state");
			out.add("address", Json.of("lineOne", orEmpty(Json.str(from, "lineOne", "AddressLine1")),
					"lineTwo", orEmpty(Json.str(from, "lineTwo", "AddressLine2")), "city", orEmpty(Json.str(from, "city")),
					"state", Json.of("abbreviation", orEmpty(abbreviation)), "zip", orEmpty(Json.str(from, "zip", "ZipCode"))));
		}

		JsonArray phones = first(Json.arr(body, "telephoneNumbers", "lstTelephoneNumbers"), Json.arr(contact, "telephoneNumbers"));
		if (phones != null) {
			JsonArray list = new JsonArray();
			for (JsonElement e : phones) {
				if (e.isJsonObject()) {
					JsonObject phone = e.getAsJsonObject();
					list.add(Json.of("label", orEmpty(Json.str(phone, "label")), "areaCode", orEmpty(Json.str(phone, "areaCode")),
							"prefix", orEmpty(Json.str(phone, "prefix")), "number", orEmpty(Json.str(phone, "number"))));
				}
			}
			out.add("telephoneNumbers", list);
		}
		Boolean sms = first(Json.bool(body, "smsOptInOut"), Json.bool(contact, "smsOptInOut"));
		if (sms != null) {
			out.addProperty("smsOptInOut", sms);
		}
		JsonObject pojoPreferences = Json.obj(profile, "emailPreferences");
		Boolean unsubscribe = first(Json.bool(body, "isUnsubscribe"), Json.bool(profile, "isUnsubscribe"),
				Json.bool(pojoPreferences, "isUnsubscribe"));
		if (unsubscribe != null) {
			out.addProperty("isUnsubscribe", unsubscribe);
		}
		JsonArray preferences = first(Json.arr(body, "emailPreferences", "lstEmailPreferences"), Json.arr(pojoPreferences, "emailPreferences"));
		if (preferences != null) {
			JsonArray list = new JsonArray();
			for (JsonElement e : preferences) {
				if (e.isJsonObject()) {
					JsonObject preference = e.getAsJsonObject();
					String code = Json.str(preference, "code");
					if (code != null && code.matches("\\d+")) {
						list.add(Json.of("optionValue", String.valueOf(Boolean.parseBoolean(first(Json.str(preference, "optionValue"),
										Json.str(preference, "isSelected")))), "code", Integer.parseInt(code),
								"displayName", orEmpty(Json.str(preference, "displayName"))));
					}
				}
			}
			out.add("emailPreferences", list);
		}
		JsonObject loyalty = first(Json.obj(body, "loyaltyInformation"), Json.obj(profile, "loyaltyInformation"));
		put(out, "card", Json.str(loyalty, "geacNumber", "cardNumber", "number"));
		JsonArray stores = first(Json.arr(body, "primaryLocations"), Json.arr(profile, "primaryStores"));
		if (stores != null && stores.size() > 0 && stores.get(0).isJsonObject()) {
			JsonObject store = stores.get(0).getAsJsonObject();
			JsonObject number = Json.obj(store, "number");
			put(out, "primaryStore", first(Json.str(number, "value"), Json.str(store, "number"), Json.str(store, "id")));
		}
		return out;
	}

	private boolean valid(StubState.Account account, JsonObject changes) {
		String email = Json.str(changes, "email");
		if (email != null) {
			StubState.Account other = state.accountByEmail(email);
			if (!EMAIL.matcher(email.trim()).matches() || (other != null && other != account)) {
				return false;
			}
		}
		String card = Json.str(changes, "card");
		if (!Json.isBlank(card)) {
			StubState.Account owner = state.cardOwner(card);
			if (!state.cards.containsKey(card) || (owner != null && owner != account)) {
				return false;
			}
		}
		String store = Json.str(changes, "primaryStore");
		return store == null || state.data.store(store) != null;
	}

	private void apply(StubState.Account account, JsonObject changes) {
		JsonObject doc = account.doc;
		JsonObject contact = doc.getAsJsonObject("profile").getAsJsonObject("contact");
		if (Json.str(changes, "email") != null) {
			doc.addProperty("email", Json.str(changes, "email").trim());
		}
		if (!Json.isBlank(Json.str(changes, "password")) && !Json.str(changes, "password").equals(account.password)) {
			account.password = Json.str(changes, "password");
			account.mustChangePassword = false;
		}
		for (String key : new String[] {"salutation", "firstName", "lastName"}) {
			if (Json.str(changes, key) != null && (key.equals("salutation") || !Json.isBlank(Json.str(changes, key)))) {
				contact.addProperty(key, Json.str(changes, key));
			}
		}
		if (Json.str(changes, "birthDate") != null) {
			doc.getAsJsonObject("profile").addProperty("birthDate", Json.str(changes, "birthDate"));
		}
		for (String key : new String[] {"address", "telephoneNumbers", "smsOptInOut", "isUnsubscribe"}) {
			if (changes.has(key)) {
				doc.add(key, changes.get(key).deepCopy());
			}
		}
		JsonArray preferences = Json.arr(changes, "emailPreferences");
		if (preferences != null) {
			JsonArray stored = doc.getAsJsonArray("emailPreferences");
			for (JsonElement e : preferences) {
				JsonObject changed = e.getAsJsonObject();
				boolean found = false;
				for (JsonElement s : stored) {
					if (s.getAsJsonObject().get("code").getAsInt() == changed.get("code").getAsInt()) {
						s.getAsJsonObject().addProperty("optionValue", changed.get("optionValue").getAsString());
						found = true;
					}
				}
				if (!found) {
					stored.add(changed.deepCopy());
				}
			}
		}
		if (!Json.isBlank(Json.str(changes, "card"))) {
			state.setCardOf(account, Json.str(changes, "card"));
		}
		if (Json.str(changes, "primaryStore") != null) {
			account.primaryStore = state.data.store(Json.str(changes, "primaryStore")).get("number").getAsInt();
		}
	}

	/** "/Date(ms-0500)/", ISO or MM/dd/yyyy to "yyyy-MM-ddT00:00:00"; "" stays ""; null and unreadable give null. */
	static String isoDate(String value) {
		if (value == null || value.trim().isEmpty()) {
			return value == null ? null : "";
		}
		Matcher m = JSON_DATE.matcher(value.trim());
		try {
			LocalDate date;
			if (m.matches()) {
				ZoneOffset offset = m.group(2) == null ? ZoneOffset.UTC : ZoneOffset.of(m.group(2).substring(0, 3) + ":" + m.group(2).substring(3));
				date = LocalDateTime.ofEpochSecond(Long.parseLong(m.group(1)) / 1000, 0, offset).toLocalDate();
			} else if (value.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
				date = LocalDate.parse(value.substring(0, 10));
			} else {
				date = LocalDate.parse(value.trim(), DateTimeFormatter.ofPattern("MM/dd/yyyy"));
			}
			return date + "T00:00:00";
		} catch (DateTimeParseException | NumberFormatException e) {
			return null;
		}
	}

	@SafeVarargs
	private static <T> T first(T... values) {
		for (T value : values) {
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	private static void put(JsonObject o, String key, String value) {
		if (value != null) {
			o.addProperty(key, value);
		}
	}

	private static String orEmpty(String s) {
		return s == null ? "" : s;
	}

	// ---------------------------------------------------------------- perks and card image

	private Reply perks(Call call) {
		StubState.Account account = state.accountByToken(call.bearer());
		if (account == null) {
			return Reply.invalidToken();
		}
		synchronized (state) {
			return Reply.ok(Json.of("results", perksOf(account)));
		}
	}

	/**
	 * Fuel perks: perkValue for every spendPerPerk spent in the last windowDays; what was earned
	 * more than expiringAfterDays ago expires at the end of this month. Savings are this year's.
	 */
	private JsonArray perksOf(StubState.Account account) {
		JsonObject rules = state.data.config.getAsJsonObject("perks");
		double spendPer = rules.get("spendPerPerk").getAsDouble();
		double perkValue = rules.get("perkValue").getAsDouble();
		int window = rules.get("windowDays").getAsInt();
		int expiringAfter = rules.get("expiringAfterDays").getAsInt();
		JsonArray results = new JsonArray();
		results.add(perk("DefaultGGDiscount", rules.get("defaultGGDiscount").getAsDouble(), new JsonArray()));
		JsonObject store = account.primaryStore == null ? null : state.data.store(String.valueOf(account.primaryStore));
		if (store != null) {
			results.add(perk("Primary Store", store.get("number").getAsInt(), new JsonArray()));
			JsonObject fuel = StoreApi.nearest(state.data, store.get("lat").getAsDouble(), store.get("lng").getAsDouble(), "GG");
			if (fuel != null) {
				results.add(perk("Primary Fuel Store", fuel.get("number").getAsInt(), new JsonArray()));
			}
		}
		StubState.Card card = state.cards.get(account.card());
		if (card == null) {
			return results;
		}
		LocalDate today = state.today();
		double windowTotal = 0;
		double expiringTotal = 0;
		double[] savings = new double[5];
		String[] kinds = {"weeklySale", "coupon", "fuel", "health", "teamMember"};
		for (JsonObject transaction : card.transactions) {
			int daysAgo = transaction.get("daysAgo").getAsInt();
			double total = ShoppingApi.total(transaction);
			if (daysAgo <= window) {
				windowTotal += total;
				if (daysAgo > expiringAfter) {
					expiringTotal += total;
				}
			}
			if (today.minusDays(daysAgo).getYear() == today.getYear()) {
				for (int i = 0; i < kinds.length; i++) {
					savings[i] += Json.num(transaction.getAsJsonObject("savings"), 0, kinds[i]);
				}
			}
		}
		LocalDate monthEnd = today.withDayOfMonth(today.lengthOfMonth());
		String expires = monthEnd + "T23:59:59";
		int week = (monthEnd.getDayOfMonth() - 1) / 7 + 1;
		double earned = Math.floor(windowTotal / spendPer) * perkValue;
		double expiring = Math.floor(expiringTotal / spendPer) * perkValue;
		results.add(perk("FuelPerks", earned, Json.array(
				detail("ExpirationAmount", expiring, expires, week),
				detail("AmountTowardsNextDiscount", spendPer - windowTotal % spendPer, null, 0),
				detail("YearToDateFuelPerkSavings", savings[2], null, 0))));
		results.add(perk("HealthPerks", savings[3], Json.array(
				detail("HealthperksAndFoodperksExpiringThisMonth", 0, expires, week),
				detail("HealthperksCountTowardsNext", 0, null, 0),
				detail("YearToDateFoodPerkSavings", savings[3], null, 0))));
		results.add(perk("Evo", earned, Json.array(detail("Perks", earned, null, 0), detail("Perks Expiring", expiring, expires, week))));
		results.add(perk("WeeklySale", savings[0], new JsonArray()));
		results.add(perk("CouponSaving", savings[1], new JsonArray()));
		if (card.teamMember) {
			results.add(perk("TeamMemberSaving", savings[4], new JsonArray()));
		}
		return results;
	}

	private static JsonObject perk(String id, double value, JsonArray details) {
		return Json.of("Id", id, "value", round(value), "details", details);
	}

	private static JsonObject detail(String name, double value, String dateTime, int week) {
		return Json.of("name", name, "value", round(value), "dateTime", dateTime, "week", week);
	}

	static double round(double value) {
		return Math.round(value * 100) / 100.0;
	}

	private Reply cardImage(Call call) throws IOException {
		StubState.Account account = state.accountByToken(call.bearer());
		if (account == null) {
			return Reply.invalidToken();
		}
		String card = account.card();
		if (card.isEmpty()) {
			return Reply.json(404, Json.of("message", "No card is linked to this account"));
		}
		String[] segments = call.segmentsAfter(call.path.substring(0, call.lowerPath.indexOf("/json/get/card/") + "/json/get/card".length()));
		int width = segments.length > 1 && segments[0].matches("\\d+") ? Integer.parseInt(segments[0]) : 150;
		int height = segments.length > 1 && segments[1].matches("\\d+") ? Integer.parseInt(segments[1]) : 250;
		return Reply.png(barcode(card, Math.max(width, height), Math.min(width, height)));
	}

	private static final String[] UPC_LEFT = {"0001101", "0011001", "0010011", "0111101", "0100011",
			"0110001", "0101111", "0111011", "0110111", "0001011"};

	/** The card's 12 digits as UPC-A bars (left digits odd parity, right digits their complement). */
	static byte[] barcode(String digits, int width, int height) throws IOException {
		StringBuilder modules = new StringBuilder("101");
		String padded = (digits.replaceAll("\\D", "") + "000000000000").substring(0, 12);
		for (int i = 0; i < 12; i++) {
			String left = UPC_LEFT[padded.charAt(i) - '0'];
			modules.append(i < 6 ? left : left.replace('0', 'x').replace('1', '0').replace('x', '1'));
			if (i == 5) {
				modules.append("01010");
			}
		}
		modules.append("101");
		int module = Math.max(1, width / (modules.length() + 18));
		BufferedImage image = new BufferedImage(module * (modules.length() + 18), height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			int index = x / module - 9;
			boolean bar = index >= 0 && index < modules.length() && modules.charAt(index) == '1';
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, bar ? Color.BLACK.getRGB() : Color.WHITE.getRGB());
			}
		}
		return ConfigApi.png(image);
	}
}
