// Stand-in for the grocer's web API, written for this project: the user's shopping lists and
// items, and the purchases on the user's card.
package com.ge.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * All with the user's bearer token (401 otherwise), under .../shoppinglistservice.svc/json/:
 * GET get/all: {"shoppingLists": [{"id", "label", "notes"}]}; with ?withItems=true each list has
 * its "items". POST save/list {"shoppingList": {"label", "notes"[, "id"]}}: the saved list with
 * its "id" (400 for an empty label or one another list has). POST save/item {"shoppingListId",
 * "shoppingListItem": {...}}: adds the item, or changes the one with its "id"; answers the saved
 * item with its "id" (404 unknown list, 400 with neither name nor product code). GET
 * delete/item/byid/{id}: removes the item.
 * GET .../transactions.svc/json/get: {"MapGetTransactionsForUserResult": [...]} of the user's
 * card, newest first.
 */
final class ShoppingApi implements StubServer.Api {

	private final StubState state;

	ShoppingApi(StubState state) {
		this.state = state;
	}

	@Override
	public Reply handle(Call call) {
		StubState.Account account = state.accountByToken(call.bearer());
		if (account == null) {
			return Reply.invalidToken();
		}
		String p = call.lowerPath;
		synchronized (state) {
			if (p.startsWith("/systems/ecommerce/transactions/")) {
				return call.method.equals("GET") ? Reply.ok(Json.of("MapGetTransactionsForUserResult", transactions(account)))
						: Reply.methodNotAllowed(call);
			}
			int at = p.indexOf("/json/");
			String action = at < 0 ? "" : p.substring(at + "/json/".length());
			if (action.startsWith("get/all")) {
				if (!call.method.equals("GET")) {
					return Reply.methodNotAllowed(call);
				}
				boolean withItems = "true".equalsIgnoreCase(call.param("withItems"));
				JsonArray lists = new JsonArray();
				for (JsonObject list : account.lists) {
					JsonObject copy = list.deepCopy();
					if (!withItems) {
						copy.remove("items");
					}
					lists.add(copy);
				}
				return Reply.ok(Json.of("shoppingLists", lists));
			} else if (action.startsWith("save/list")) {
				return call.method.equals("POST") ? saveList(account, Json.obj(call.json(), "shoppingList")) : Reply.methodNotAllowed(call);
			} else if (action.startsWith("save/item")) {
				return call.method.equals("POST") ? saveItem(account, call.json()) : Reply.methodNotAllowed(call);
			} else if (action.startsWith("delete/item/byid/")) {
				if (!call.method.equals("GET") && !call.method.equals("DELETE")) {
					return Reply.methodNotAllowed(call);
				}
				String id = call.path.substring(call.path.toLowerCase(Locale.ROOT).indexOf("/byid/") + "/byid/".length()).replace("/", "");
				for (JsonObject list : account.lists) {
					JsonArray items = list.getAsJsonArray("items");
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i).getAsJsonObject().get("id").getAsString().equals(id)) {
							items.remove(i);
							return Reply.ok(Json.of("id", id, "deleted", true));
						}
					}
				}
				return Reply.json(404, Json.of("message", "No item " + id));
			}
		}
		return null;
	}

	private Reply saveList(StubState.Account account, JsonObject body) {
		String label = Json.str(body, "label");
		if (Json.isBlank(label)) {
			return Reply.badRequest("A list needs a name");
		}
		String id = Json.str(body, "id");
		JsonObject list = null;
		for (JsonObject existing : account.lists) {
			if (existing.get("id").getAsString().equals(id)) {
				list = existing;
			} else if (existing.get("label").getAsString().trim().equalsIgnoreCase(label.trim())) {
				return Reply.badRequest("A list with this name already exists");
			}
		}
		if (list == null) {
			list = Json.of("id", state.newId("L"), "label", label, "notes", "", "items", new JsonArray());
			account.lists.add(list);
		}
		list.addProperty("label", label.trim());
		if (Json.str(body, "notes") != null) {
			list.addProperty("notes", Json.str(body, "notes"));
		}
		JsonObject answer = list.deepCopy();
		answer.remove("items");
		return Reply.ok(answer);
	}

	private Reply saveItem(StubState.Account account, JsonObject body) {
		String listId = Json.str(body, "shoppingListId");
		JsonObject sent = Json.obj(body, "shoppingListItem");
		JsonObject list = null;
		for (JsonObject existing : account.lists) {
			if (existing.get("id").getAsString().equals(listId)) {
				list = existing;
			}
		}
		if (list == null) {
			return Reply.json(404, Json.of("message", "No list " + listId));
		}
		if (sent == null) {
			return Reply.badRequest("The item is missing");
		}
		JsonObject item = null;
		String id = Json.str(sent, "id");
		for (JsonElement e : list.getAsJsonArray("items")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				item = e.getAsJsonObject();
			}
		}
		if (item == null) {
			if (Json.isBlank(Json.str(sent, "name")) && Json.isBlank(Json.str(sent, "productCode"))) {
				return Reply.badRequest("An item needs a name or a product code");
			}
			item = newItem(state.newId("I"), list.getAsJsonArray("items").size() + 1);
			list.getAsJsonArray("items").add(item);
		}
		for (String key : sent.keySet()) {
			String canonical = key.equalsIgnoreCase("productCode") ? "productCode" : key;
			boolean blankName = canonical.equals("name") && Json.isBlank(Json.str(sent, key));
			if (!canonical.equals("id") && !sent.get(key).isJsonNull() && !blankName) {
				item.add(canonical, sent.get(key).deepCopy());
			}
		}
		if (Json.isBlank(Json.str(item, "name"))) {
			item.addProperty("name", Json.str(item, "productCode"));
		}
		return Reply.ok(item.deepCopy());
	}

	private JsonArray transactions(StubState.Account account) {
		StubState.Card card = state.cards.get(account.card());
		List<JsonObject> list = new ArrayList<>(card == null ? List.of() : card.transactions);
		list.sort(Comparator.comparingInt(t -> t.get("daysAgo").getAsInt()));
		JsonArray out = new JsonArray();
		for (JsonObject t : list) {
			JsonObject store = state.data.store(t.get("store").getAsString());
			JsonArray details = new JsonArray();
			for (JsonElement row : t.getAsJsonArray("items")) {
				JsonArray r = row.getAsJsonArray();
				details.add(Json.of("Description", r.get(0).getAsString(), "Price", r.get(1).getAsString(), "ProductCode", r.get(2).getAsString()));
			}
			double saved = 0;
			for (String kind : t.getAsJsonObject("savings").keySet()) {
				saved += t.getAsJsonObject("savings").get(kind).getAsDouble();
			}
			out.add(Json.of("TransactionId", t.get("id").getAsString(),
					"StoreName", store == null ? "Store " + t.get("store").getAsString()
							: "Store " + store.get("number").getAsString() + ": " + store.get("name").getAsString(),
					"TransactionDate", CircularApi.jsonDate(state.today().minusDays(t.get("daysAgo").getAsInt())),
					"TransactionSavings", String.format(Locale.ROOT, "%.2f", saved),
					"TransactionTotal", String.format(Locale.ROOT, "%.2f", total(t)), "Details", details));
		}
		return out;
	}

	/** A new item with nothing filled in but its id and ordinal, quantity 1. */
	static JsonObject newItem(String id, int ordinal) {
		return Json.of("id", id, "name", "", "productCode", "", "description", "", "brand", "", "notes", "",
				"inCart", false, "ordinal", ordinal, "quantity", Json.of("numerator", 1, "denominator", 1, "unit", ""));
	}

	/** The sum of a purchase's item prices. */
	static double total(JsonObject transaction) {
		double sum = 0;
		for (JsonElement row : transaction.getAsJsonArray("items")) {
			sum += Double.parseDouble(row.getAsJsonArray().get(1).getAsString());
		}
		return sum;
	}
}
