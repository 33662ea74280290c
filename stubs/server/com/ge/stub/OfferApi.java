// Stand-in for the grocer's web API, written for this project: eOffers (browse, clip, unclip,
// clipped list, their token) and the offers of the week with the e-Advantage enrolment.
package com.ge.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Set;

/**
 * eOffers (token: the user's access token, or the eOffers token of a card):
 * GET .../eofferapi/AccessToken?geac=CARD: {"results": {"access_token"}}, null until the card is
 * registered; POST .../eofferapi/register {"geac"}: registers the card, {"results":
 * {"access_token"}}; 400 for a card the stand-in does not know.
 * GET .../eofferapi/AllEOffers: {"results": [offers running today that the caller's card has not
 * clipped]}. POST .../ClippedEOffers (filters): {"results": [clipped offers]}, "visible" "yes".
 * POST .../ClipEOffers and .../UnclipEOffers {"geac", "offers": [codes]}: {"results":
 * {"isSuccess"}}. POST .../ProductDescription {"upc": [codes]}: {"results": [{"upc", "description"}]}, the
 * products of the offers' data with those codes, in the order asked.
 * Offers of the week: GET .../offerapi/EAdvantage: {"offers": [the ones for everyone]};
 * GET .../offerapi/useroffers?geac=CARD: {"offers": [...]}, with the card's own while it is
 * enrolled; POST .../getevantagestatus {"Geac"} (bearer): {"CurrentlyEnrolled"}.
 */
final class OfferApi implements StubServer.Api {

	private final StubState state;

	OfferApi(StubState state) {
		this.state = state;
	}

	@Override
	public Reply handle(Call call) {
		String p = call.lowerPath;
		String name = p.substring(p.lastIndexOf('/') + 1);
		if (p.startsWith("/systems/ecommerce/user/preferences/") && name.equals("getevantagestatus")) {
			if (!call.method.equals("POST")) {
				return Reply.methodNotAllowed(call);
			}
			StubState.Account account = state.accountByToken(call.bearer());
			if (account == null) {
				return Reply.invalidToken();
			}
			String card = Json.str(call.json(), "Geac", "geac");
			return Reply.ok(Json.of("CurrentlyEnrolled", !Json.isBlank(card) && card.equals(account.card()) && state.isEnrolled(card)));
		}
		if (p.startsWith("/api/v1/offerapi/")) {
			if (!call.method.equals("GET")) {
				return Reply.methodNotAllowed(call);
			}
			if (name.equals("eadvantage")) {
				return Reply.ok(Json.of("offers", weeklyOffers(call, null)));
			} else if (name.equals("useroffers")) {
				String card = call.param("geac");
				return Reply.ok(Json.of("offers", weeklyOffers(call, card != null && state.isEnrolled(card) ? card : null)));
			}
			return null;
		}
		switch (name) {
			case "accesstoken":
			case "register": {
				boolean register = name.equals("register");
				if (!call.method.equals(register ? "POST" : "GET")) {
					return Reply.methodNotAllowed(call);
				}
				String card = register ? Json.str(call.json(), "geac") : call.param("geac");
				if (Json.isBlank(card) || !state.cards.containsKey(card)) {
					return Reply.badRequest("Unknown card");
				}
				return Reply.ok(Json.of("results", Json.of("access_token", state.quotientToken(card, register))));
			}
			case "alleoffers": {
				if (!call.method.equals("GET")) {
					return Reply.methodNotAllowed(call);
				}
				String card = state.cardOfToken(call.bearer());
				JsonArray results = new JsonArray();
				synchronized (state) {
					Set<String> clipped = card == null ? Set.of() : state.clipSet(card);
					for (JsonElement e : state.data.offers.getAsJsonArray("eoffers")) {
						JsonObject offer = e.getAsJsonObject();
						if (running(offer) && !clipped.contains(offer.get("id").getAsString())) {
							results.add(eoffer(call, offer, false));
						}
					}
				}
				return Reply.ok(Json.of("results", results));
			}
			case "clippedeoffers": {
				if (!call.method.equals("POST")) {
					return Reply.methodNotAllowed(call);
				}
				String card = state.cardOfToken(call.bearer());
				if (card == null) {
					return Reply.invalidToken();
				}
				JsonArray results = new JsonArray();
				synchronized (state) {
					Set<String> clipped = state.clipSet(card);
					for (JsonElement e : state.data.offers.getAsJsonArray("eoffers")) {
						JsonObject offer = e.getAsJsonObject();
						if (clipped.contains(offer.get("id").getAsString())) {
							results.add(eoffer(call, offer, true));
						}
					}
				}
				return Reply.ok(Json.of("results", results));
			}
			case "clipeoffers":
			case "unclipeoffers": {
				if (!call.method.equals("POST")) {
					return Reply.methodNotAllowed(call);
				}
				String card = state.cardOfToken(call.bearer());
				if (card == null) {
					return Reply.invalidToken();
				}
				JsonObject body = call.json();
				String geac = Json.str(body, "geac");
				JsonArray codes = Json.arr(body, "offers");
				boolean success = (Json.isBlank(geac) || geac.equals(card)) && codes != null && codes.size() > 0;
				synchronized (state) {
					for (int i = 0; success && i < codes.size(); i++) {
						JsonObject offer = offerByCode(codes.get(i).getAsString());
						success = offer != null && running(offer);
					}
					for (int i = 0; success && i < codes.size(); i++) {
						String id = offerByCode(codes.get(i).getAsString()).get("id").getAsString();
						if (name.equals("clipeoffers")) {
							state.clipSet(card).add(id);
						} else {
							state.clipSet(card).remove(id);
						}
					}
				}
				return Reply.ok(Json.of("results", Json.of("isSuccess", success)));
			}
			case "productdescription": {
				if (!call.method.equals("POST")) {
					return Reply.methodNotAllowed(call);
				}
				JsonArray codes = Json.arr(call.json(), "upc");
				JsonArray results = new JsonArray();
				for (int i = 0; codes != null && i < codes.size(); i++) {
					for (JsonElement e : state.data.offers.getAsJsonArray("eoffers")) {
						for (JsonElement product : e.getAsJsonObject().getAsJsonArray("products")) {
							if (product.getAsJsonObject().get("upc").equals(codes.get(i))) {
								results.add(product.deepCopy());
							}
						}
					}
				}
				return Reply.ok(Json.of("results", results));
			}
			default:
				return null;
		}
	}

	private JsonObject offerByCode(String code) {
		for (JsonElement e : state.data.offers.getAsJsonArray("eoffers")) {
			if (e.getAsJsonObject().get("code").getAsString().equalsIgnoreCase(code)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private boolean running(JsonObject offer) {
		return offer.get("activeDaysAgo").getAsInt() >= 0 && offer.get("expiresInDays").getAsInt() >= 0;
	}

	/** An offer in the shape of pojos.webapi.Eoffers, with dates around today. */
	private JsonObject eoffer(Call call, JsonObject offer, boolean clipped) {
		LocalDate today = state.today();
		String id = offer.get("id").getAsString();
		String category = offer.get("category").getAsString();
		String limit = offer.get("limit").getAsString();
		return Json.of("eofferId", id, "eofferCode", offer.get("code").getAsString(),
				"eofferDescription", offer.get("description").getAsString(), "brandName", offer.get("brand").getAsString(),
				"eofferSummary", offer.get("summary").getAsString(),
				"eofferActiveDate", today.minusDays(offer.get("activeDaysAgo").getAsInt()) + "T00:00:00",
				"eofferExpiryDate", today.plusDays(offer.get("expiresInDays").getAsInt()) + "T23:59:59",
				"eofferImage", Json.of("offerImage1", call.base() + "images/eoffer-" + id + ".png?w=200&h=200",
						"offerImage2", call.base() + "images/eoffer-" + id + "-large.png?w=400&h=400"),
				"eofferItems", Json.of("upc", upcs(offer), "upc12", upcs(offer), "ean", new JsonArray(), "gtin", upcs(offer)),
				"eofferRewards", Json.of("offerValue", offer.get("value").getAsDouble(), "categoryName", category, "rewardQuantity", "1"),
				"hierarchy", Json.of("categoryLevel1", category), "canonicalHierarchy", Json.of("categoryLevel1", category),
				"eofferConditions", Json.of("minQty", offer.get("minQty").getAsInt(), "redemptionFrequency", "once",
						"redemptionLimit", limit, "offerType", offer.get("minQty").getAsInt() > 1 ? "BuyXSaveY" : "SaveX"),
				"isRecommendedEOffer", offer.has("recommended") && offer.get("recommended").getAsBoolean(),
				"isTargettedEOffer", offer.has("targeted") && offer.get("targeted").getAsBoolean(),
				"visible", clipped ? "yes" : "no");
	}

	/** The UPCs of the offer's products. */
	private static JsonArray upcs(JsonObject offer) {
		JsonArray upcs = new JsonArray();
		for (JsonElement product : offer.getAsJsonArray("products")) {
			upcs.add(product.getAsJsonObject().get("upc"));
		}
		return upcs;
	}

	/** The offers of the week running today: those for everyone, and those of the card when one is given. */
	private JsonArray weeklyOffers(Call call, String card) {
		LocalDate today = state.today();
		JsonArray offers = new JsonArray();
		for (JsonElement e : state.data.offers.getAsJsonArray("weeklyOffers")) {
			JsonObject offer = e.getAsJsonObject();
			JsonArray cards = offer.getAsJsonArray("cards");
			boolean forCaller = cards == null || (card != null && cards.contains(new com.google.gson.JsonPrimitive(card)));
			if (forCaller && offer.get("startDaysAgo").getAsInt() >= 0 && offer.get("endsInDays").getAsInt() >= 0) {
				offers.add(Json.of("offer", Json.of("title", offer.get("title").getAsString(),
								"description", offer.get("description").getAsString(), "value", offer.get("value").getAsDouble(),
								"category", offer.get("category").getAsString(), "campaign", cards == null ? 20 : 30,
								"typeId", offer.get("typeId").getAsInt()),
						"image", Json.of("url", call.base() + "images/" + offer.get("image").getAsString() + ".png?w=200&h=200"),
						"dates", Json.of("startDate", today.minusDays(offer.get("startDaysAgo").getAsInt()) + "T00:00:00",
								"endDate", today.plusDays(offer.get("endsInDays").getAsInt()) + "T23:59:59")));
			}
		}
		return offers;
	}
}
