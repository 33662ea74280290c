// Stand-in for the grocer's web API, written for this project: the catalogue the stand-in
// server answers from, read from the JSON files in its data folder.
package com.ge.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

final class StubData {

	final JsonObject config;
	final JsonArray stores;
	final JsonArray places;
	final JsonObject accounts;
	final JsonObject offers;
	final JsonArray circularItems;

	private StubData(Path dir) throws IOException {
		config = read(dir, "config.json");
		stores = read(dir, "stores.json").getAsJsonArray("stores");
		places = read(dir, "places.json").getAsJsonArray("places");
		accounts = read(dir, "accounts.json");
		offers = read(dir, "offers.json");
		circularItems = read(dir, "circulars.json").getAsJsonArray("items");
	}

	static StubData load(String dir) throws IOException {
		return new StubData(Paths.get(dir));
	}

	private static JsonObject read(Path dir, String name) throws IOException {
		JsonObject o = Json.parseObject(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
		if (o == null) {
			throw new IOException("not a JSON object: " + dir.resolve(name));
		}
		return o;
	}

	/** The store with this number or id, or null. */
	JsonObject store(String idOrNumber) {
		if (idOrNumber == null) {
			return null;
		}
		for (int i = 0; i < stores.size(); i++) {
			JsonObject store = stores.get(i).getAsJsonObject();
			if (store.get("id").getAsString().equalsIgnoreCase(idOrNumber.trim())
					|| store.get("number").getAsString().equals(idOrNumber.trim())) {
				return store;
			}
		}
		return null;
	}
}
