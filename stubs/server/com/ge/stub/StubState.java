// Stand-in for the grocer's web API, written for this project: what the stand-in server keeps
// in memory (accounts, tokens, cards, clipped offers, shopping lists, messages), with accessors
// for tests.
package com.ge.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * All state of the stand-in server. Accounts are kept as the user document the API returns
 * (webapi.users.Users shape, without primaryLocations, which is made from the primary store on
 * each answer). Every method is synchronized, since the server answers on several threads.
 */
public final class StubState {

	final StubData data;
	private Clock clock = Clock.systemDefaultZone();
	private long nextId;
	private long accessTokenSeconds;
	private long refreshTokenSeconds;

	private final Map<String, Map<String, String>> configs = new LinkedHashMap<>();
	final Map<String, Account> accounts = new LinkedHashMap<>();
	private final Map<String, Token> accessTokens = new LinkedHashMap<>();
	private final Map<String, Token> refreshTokens = new LinkedHashMap<>();
	private final Map<String, String> quotientTokens = new LinkedHashMap<>();
	private final Set<String> quotientCards = new LinkedHashSet<>();
	private final Set<String> enrolledCards = new LinkedHashSet<>();
	final Map<String, Card> cards = new LinkedHashMap<>();
	private final Map<String, Set<String>> clipped = new LinkedHashMap<>();
	private final List<JsonObject> customerService = new ArrayList<>();
	private final List<JsonObject> appFeedback = new ArrayList<>();
	private final List<String> passwordResets = new ArrayList<>();
	private final List<String> requests = new ArrayList<>();
	private final Map<String, JsonArray> addedHolidays = new LinkedHashMap<>();

	/** One registered user. */
	static final class Account {
		final String guid;
		String password;
		boolean mustChangePassword;
		/** The user document in the API's shape; its email and loyaltyInformation.geacNumber are the keys. */
		final JsonObject doc;
		Integer primaryStore;
		/** Shopping lists: {"id", "label", "notes", "items": [...]}. */
		final List<JsonObject> lists = new ArrayList<>();

		Account(String guid, JsonObject doc) {
			this.guid = guid;
			this.doc = doc;
		}

		String email() {
			return doc.get("email").getAsString();
		}

		String card() {
			return doc.getAsJsonObject("loyaltyInformation").get("geacNumber").getAsString();
		}
	}

	/** One loyalty card the stand-in knows. */
	static final class Card {
		final String number;
		final String lastName;
		final String zip;
		final boolean business;
		final boolean teamMember;
		/** Purchases: {"id", "daysAgo", "store", "items": [[description, price, code]...], "savings": {...}}. */
		final List<JsonObject> transactions = new ArrayList<>();

		Card(String number, String lastName, String zip, boolean business, boolean teamMember) {
			this.number = number;
			this.lastName = lastName;
			this.zip = zip;
			this.business = business;
			this.teamMember = teamMember;
		}
	}

	private static final class Token {
		final String guid;
		final Instant expires;

		Token(String guid, Instant expires) {
			this.guid = guid;
			this.expires = expires;
		}
	}

	StubState(StubData data) {
		this.data = data;
		reset();
	}

	// ---------------------------------------------------------------- test accessors

	/** Back to the data files: every account, token, clip, list and message made since is dropped. */
	public synchronized void reset() {
		configs.clear();
		accounts.clear();
		accessTokens.clear();
		refreshTokens.clear();
		quotientTokens.clear();
		quotientCards.clear();
		enrolledCards.clear();
		cards.clear();
		clipped.clear();
		customerService.clear();
		appFeedback.clear();
		passwordResets.clear();
		requests.clear();
		addedHolidays.clear();
		nextId = 1000;
		JsonObject accountSettings = data.config.getAsJsonObject("accounts");
		accessTokenSeconds = accountSettings.get("accessTokenSeconds").getAsLong();
		refreshTokenSeconds = accountSettings.get("refreshTokenSeconds").getAsLong();
		for (JsonElement e : data.config.getAsJsonArray("configurations")) {
			JsonObject c = e.getAsJsonObject();
			Map<String, String> settings = new LinkedHashMap<>();
			for (Map.Entry<String, JsonElement> s : c.getAsJsonObject("settings").entrySet()) {
				settings.put(s.getKey(), s.getValue().getAsString());
			}
			settings.put("_version", c.get("version").getAsString());
			configs.put(configKey(c.get("banner").getAsString(), c.get("platform").getAsString()), settings);
		}
		for (JsonElement e : data.accounts.getAsJsonArray("cards")) {
			JsonObject c = e.getAsJsonObject();
			Card card = new Card(c.get("number").getAsString(), c.get("lastName").getAsString(), c.get("zip").getAsString(),
					c.get("isBusiness").getAsBoolean(), c.get("isTeamMember").getAsBoolean());
			cards.put(card.number, card);
			if (c.has("enrolled") && c.get("enrolled").getAsBoolean()) {
				enrolledCards.add(card.number);
			}
			for (JsonElement t : c.getAsJsonArray("transactions")) {
				JsonObject transaction = t.getAsJsonObject().deepCopy();
				transaction.addProperty("id", newId("T"));
				card.transactions.add(transaction);
			}
		}
		for (JsonElement e : data.accounts.getAsJsonArray("users")) {
			JsonObject u = e.getAsJsonObject();
			Account account = createAccount(u.get("email").getAsString(), u.get("password").getAsString(),
					u.get("firstName").getAsString(), u.get("lastName").getAsString());
			JsonObject profile = account.doc.getAsJsonObject("profile");
			profile.getAsJsonObject("contact").addProperty("salutation", Json.str(u, "salutation"));
			profile.addProperty("birthDate", Json.str(u, "birthDate") + "T00:00:00");
			JsonObject address = u.getAsJsonObject("address");
			account.doc.add("address", Json.of("lineOne", Json.str(address, "lineOne"), "lineTwo", Json.str(address, "lineTwo"),
					"city", Json.str(address, "city"), "state", Json.of("abbreviation", Json.str(address, "state")),
					"zip", Json.str(address, "zip")));
			account.doc.add("telephoneNumbers", u.getAsJsonArray("phones").deepCopy());
			account.doc.addProperty("smsOptInOut", u.get("smsOptInOut").getAsBoolean());
			if (u.has("card")) {
				setCardOf(account, u.get("card").getAsString());
			}
			if (u.has("primaryStore")) {
				account.primaryStore = u.get("primaryStore").getAsInt();
			}
			if (u.has("lists")) {
				account.lists.clear();
				for (JsonElement l : u.getAsJsonArray("lists")) {
					JsonObject list = Json.of("id", newId("L"), "label", Json.str(l.getAsJsonObject(), "label"), "notes", "", "items", new JsonArray());
					for (JsonElement name : l.getAsJsonObject().getAsJsonArray("items")) {
						JsonObject item = ShoppingApi.newItem(newId("I"), list.getAsJsonArray("items").size() + 1);
						item.addProperty("name", name.getAsString());
						list.getAsJsonArray("items").add(item);
					}
					account.lists.add(list);
				}
			}
		}
	}

	/** Registers a user (no card, no primary store, the default e-mail preferences and one empty list); returns its guid. */
	public synchronized String registerUser(String email, String password, String firstName, String lastName) {
		return createAccount(email, password, firstName, lastName).guid;
	}

	/** The user's document as the API returns it (a copy), or null for an unknown e-mail. */
	public synchronized JsonObject user(String email) {
		Account account = accountByEmail(email);
		return account == null ? null : account.doc.deepCopy();
	}

	public synchronized String password(String email) {
		Account account = accountByEmail(email);
		return account == null ? null : account.password;
	}

	/** The barcode PNG that the card image endpoint draws for a card number, at the size the app asks for. */
	public byte[] cardImage(String number) throws java.io.IOException {
		return AccountApi.barcode(number, 250, 150);
	}

	/** Links a card (known to the stand-in) to the user, or unlinks with "". */
	public synchronized void linkCard(String email, String card) {
		setCardOf(accountByEmail(email), card);
	}

	public synchronized void setPrimaryStore(String email, Integer storeNumber) {
		accountByEmail(email).primaryStore = storeNumber;
	}

	public synchronized Integer primaryStore(String email) {
		Account account = accountByEmail(email);
		return account == null ? null : account.primaryStore;
	}

	/** The next sign-in of this user is answered with the "password_change" error until its password changes. */
	public synchronized void requirePasswordChange(String email, boolean required) {
		accountByEmail(email).mustChangePassword = required;
	}

	/** Every access token issued so far stops working (refresh tokens still work). */
	public synchronized void expireAccessTokens() {
		Instant past = now().minusSeconds(1);
		accessTokens.replaceAll((token, t) -> new Token(t.guid, past));
	}

	/** Every refresh token issued so far stops working. */
	public synchronized void expireRefreshTokens() {
		Instant past = now().minusSeconds(1);
		refreshTokens.replaceAll((token, t) -> new Token(t.guid, past));
	}

	public synchronized void setAccessTokenSeconds(long seconds) {
		accessTokenSeconds = seconds;
	}

	public synchronized boolean isAccessTokenValid(String token) {
		return accountByToken(token) != null;
	}

	/** Sets one configuration value (e.g. "latestVersion", "new_app_message_box_flag") of banner GE, platform android. */
	public synchronized void setConfig(String key, String value) {
		setConfig("GE", "android", key, value);
	}

	public synchronized void setConfig(String banner, String platform, String key, String value) {
		Map<String, String> settings = configs.get(configKey(banner, platform));
		if (value == null) {
			settings.remove(key);
		} else {
			settings.put(key, value);
		}
	}

	public synchronized String config(String key) {
		return configs.get(configKey("GE", "android")).get(key);
	}

	/** The date the server takes as today (sale weeks, offer and purchase dates, token expiry). */
	public synchronized void setToday(LocalDate today) {
		ZoneId zone = ZoneId.systemDefault();
		clock = Clock.fixed(today.atTime(12, 0).atZone(zone).toInstant(), zone);
	}

	public synchronized void setClock(Clock clock) {
		this.clock = clock;
	}

	/** Lists one more holiday (month-day), closed all day, after the store's own holidays. */
	public synchronized void addClosedHoliday(String storeNumber, String name, String monthDay) {
		addedHolidays.computeIfAbsent(storeNumber, k -> new JsonArray()).add(Json.of("name", name, "date", monthDay, "closed", true));
	}

	/** The holidays of a store: those of the data file, then those added. */
	synchronized JsonArray holidays(JsonObject store) {
		JsonArray all = store.getAsJsonArray("holidays").deepCopy();
		all.addAll(addedHolidays.getOrDefault(store.get("number").getAsString(), new JsonArray()));
		return all;
	}

	/** A card the stand-in then knows, with no purchases. */
	public synchronized void addCard(String number, String lastName, String zip) {
		cards.put(number, new Card(number, lastName, zip, false, false));
	}

	/** Records a purchase on a card, daysAgo days before today; returns the transaction id. */
	public synchronized String addPurchase(String card, int daysAgo, int storeNumber, String description, String price,
			String productCode) {
		JsonObject transaction = Json.of("id", newId("T"), "daysAgo", daysAgo, "store", storeNumber,
				"items", Json.array(Json.array(description, price, productCode)),
				"savings", Json.of("weeklySale", 0, "coupon", 0, "fuel", 0, "health", 0, "teamMember", 0));
		cards.get(card).transactions.add(transaction);
		return transaction.get("id").getAsString();
	}

	/** The ids of the offers clipped on a card. */
	public synchronized Set<String> clippedOffers(String card) {
		return new LinkedHashSet<>(clipped.getOrDefault(card, Collections.emptySet()));
	}

	/** Clips an offer (by its id) on a card, as the clip endpoint does. */
	public synchronized void clipOffer(String card, String offerId) {
		clipSet(card).add(offerId);
	}

	public synchronized void setEnrolled(String card, boolean enrolled) {
		if (enrolled) {
			enrolledCards.add(card);
		} else {
			enrolledCards.remove(card);
		}
	}

	public synchronized boolean isEnrolled(String card) {
		return enrolledCards.contains(card);
	}

	/** The user's shopping lists with their items (copies). */
	public synchronized List<JsonObject> shoppingLists(String email) {
		List<JsonObject> copies = new ArrayList<>();
		for (JsonObject list : accountByEmail(email).lists) {
			copies.add(list.deepCopy());
		}
		return copies;
	}

	public synchronized List<JsonObject> customerServiceMessages() {
		return new ArrayList<>(customerService);
	}

	public synchronized List<JsonObject> appFeedbackMessages() {
		return new ArrayList<>(appFeedback);
	}

	/** The e-mail addresses a password reset was asked for, known or not. */
	public synchronized List<String> passwordResetRequests() {
		return new ArrayList<>(passwordResets);
	}

	/** Every request received, as "METHOD /path?query", oldest first. */
	public synchronized List<String> requests() {
		return new ArrayList<>(requests);
	}

	// ---------------------------------------------------------------- for the handlers

	synchronized void log(String request) {
		requests.add(request);
	}

	synchronized LocalDate today() {
		return LocalDate.now(clock);
	}

	synchronized Instant now() {
		return clock.instant();
	}

	synchronized String newId(String prefix) {
		return prefix + (nextId++);
	}

	synchronized Map<String, String> configSettings(String banner, String platform) {
		Map<String, String> settings = configs.get(configKey(banner, platform));
		return settings == null ? null : new LinkedHashMap<>(settings);
	}

	private static String configKey(String banner, String platform) {
		return StubServer.lower(banner) + "/" + StubServer.lower(platform);
	}

	synchronized Account accountByEmail(String email) {
		if (email == null) {
			return null;
		}
		for (Account account : accounts.values()) {
			if (account.email().equalsIgnoreCase(email.trim())) {
				return account;
			}
		}
		return null;
	}

	synchronized Account accountByToken(String token) {
		Token t = token == null ? null : accessTokens.get(token);
		return t == null || !t.expires.isAfter(now()) ? null : accounts.get(t.guid);
	}

	synchronized Account cardOwner(String card) {
		for (Account account : accounts.values()) {
			if (!Json.isBlank(card) && account.card().equals(card)) {
				return account;
			}
		}
		return null;
	}

	synchronized Account createAccount(String email, String password, String firstName, String lastName) {
		String guid = UUID.randomUUID().toString();
		JsonArray preferences = data.config.getAsJsonObject("accounts").getAsJsonArray("emailPreferences").deepCopy();
		JsonObject doc = Json.of("userGUID", guid, "email", email.trim(), "compatabilityToken", guid.replace("-", ""),
				"profile", Json.of("contact", Json.of("salutation", "", "firstName", firstName, "lastName", lastName), "birthDate", ""),
				"address", Json.of("lineOne", "", "lineTwo", "", "city", "", "state", Json.of("abbreviation", ""), "zip", ""),
				"telephoneNumbers", new JsonArray(), "smsOptInOut", false, "isUnsubscribe", false,
				"emailPreferences", preferences,
				"loyaltyInformation", Json.of("geacNumber", "", "isBusiness", false, "isTeamMember", false, "canClipeOffers", false));
		Account account = new Account(guid, doc);
		account.password = password;
		String listName = data.config.getAsJsonObject("accounts").get("defaultShoppingList").getAsString();
		account.lists.add(Json.of("id", newId("L"), "label", listName, "notes", "", "items", new JsonArray()));
		accounts.put(guid, account);
		return account;
	}

	synchronized void setCardOf(Account account, String number) {
		Card card = cards.get(number);
		JsonObject loyalty = account.doc.getAsJsonObject("loyaltyInformation");
		loyalty.addProperty("geacNumber", card == null ? "" : card.number);
		loyalty.addProperty("isBusiness", card != null && card.business);
		loyalty.addProperty("isTeamMember", card != null && card.teamMember);
		loyalty.addProperty("canClipeOffers", card != null);
	}

	/** New access and refresh tokens for the account, in the OAuth token answer's shape. */
	synchronized JsonObject issueTokens(Account account) {
		String access = UUID.randomUUID().toString().replace("-", "");
		String refresh = UUID.randomUUID().toString().replace("-", "");
		accessTokens.put(access, new Token(account.guid, now().plusSeconds(accessTokenSeconds)));
		refreshTokens.put(refresh, new Token(account.guid, now().plusSeconds(refreshTokenSeconds)));
		return Json.of("access_token", access, "refresh_token", refresh, "token_type", "Bearer", "expires_in", accessTokenSeconds);
	}

	/** New tokens for a valid refresh token (which is used up), or null. */
	synchronized JsonObject refresh(String refreshToken) {
		Token t = refreshToken == null ? null : refreshTokens.remove(refreshToken);
		if (t == null || !t.expires.isAfter(now()) || !accounts.containsKey(t.guid)) {
			return null;
		}
		return issueTokens(accounts.get(t.guid));
	}

	/** A quotient (eOffers) token for a card, made once the card is registered there; null before. */
	synchronized String quotientToken(String card, boolean register) {
		if (register) {
			quotientCards.add(card);
		}
		if (!quotientCards.contains(card)) {
			return null;
		}
		String token = "q" + UUID.randomUUID().toString().replace("-", "");
		quotientTokens.put(token, card);
		return token;
	}

	/** The card a token speaks for: a quotient token's card, or the card of an access token's user. */
	synchronized String cardOfToken(String token) {
		if (token == null) {
			return null;
		}
		if (quotientTokens.containsKey(token)) {
			return quotientTokens.get(token);
		}
		Account account = accountByToken(token);
		return account == null || account.card().isEmpty() ? null : account.card();
	}

	synchronized Set<String> clipSet(String card) {
		return clipped.computeIfAbsent(card, k -> new LinkedHashSet<>());
	}

	synchronized void recordCustomerService(JsonObject message) {
		customerService.add(message);
	}

	synchronized void recordAppFeedback(JsonObject message) {
		appFeedback.add(message);
	}

	synchronized void recordPasswordReset(String email) {
		passwordResets.add(email);
	}
}
