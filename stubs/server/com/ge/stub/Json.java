// Stand-in for the grocer's web API, written for this project: small Gson helpers for the
// stand-in server.
package com.ge.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

/**
 * Reads fields the way the app sends them: names are matched without regard to case (the app
 * sends "email", "Email" and "EmailAddress" for the same thing), and a missing or null field
 * gives the default.
 */
final class Json {

	private Json() {
	}

	static JsonObject parseObject(String text) {
		try {
			JsonElement element = JsonParser.parseString(text);
			return element.isJsonObject() ? element.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** The first of the names present (ignoring case) whose value is not null. */
	static JsonElement get(JsonObject o, String... names) {
		if (o == null) {
			return null;
		}
		for (String name : names) {
			for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
				if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isJsonNull()) {
					return entry.getValue();
				}
			}
		}
		return null;
	}

	static String str(JsonObject o, String... names) {
		JsonElement e = get(o, names);
		return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
	}

	static JsonObject obj(JsonObject o, String... names) {
		JsonElement e = get(o, names);
		return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
	}

	static JsonArray arr(JsonObject o, String... names) {
		JsonElement e = get(o, names);
		return e != null && e.isJsonArray() ? e.getAsJsonArray() : null;
	}

	static Boolean bool(JsonObject o, String... names) {
		String s = str(o, names);
		return s == null ? null : Boolean.valueOf(s.trim());
	}

	static double num(JsonObject o, double def, String... names) {
		String s = str(o, names);
		try {
			return s == null ? def : Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static boolean isBlank(String s) {
		return s == null || s.trim().isEmpty();
	}

	/** Builds an object from name, value pairs. */
	static JsonObject of(Object... pairs) {
		JsonObject o = new JsonObject();
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			o.add((String) pairs[i], element(pairs[i + 1]));
		}
		return o;
	}

	static JsonArray array(Object... values) {
		JsonArray a = new JsonArray();
		for (Object value : values) {
			a.add(element(value));
		}
		return a;
	}

	static JsonElement element(Object value) {
		if (value == null) {
			return com.google.gson.JsonNull.INSTANCE;
		} else if (value instanceof JsonElement) {
			return (JsonElement) value;
		} else if (value instanceof Boolean) {
			return new com.google.gson.JsonPrimitive((Boolean) value);
		} else if (value instanceof Number) {
			return new com.google.gson.JsonPrimitive((Number) value);
		}
		return new com.google.gson.JsonPrimitive(value.toString());
	}
}
