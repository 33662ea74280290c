// Stand-in for the grocer's web API, written for this project: one request to the stand-in
// server, read into the parts its handlers use.
package com.ge.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Call {

	final String method;
	/** The decoded path, with its leading slash. */
	final String path;
	final String lowerPath;
	final String body;
	private final Map<String, List<String>> query = new LinkedHashMap<>();
	private final String host;
	private final String authorization;

	Call(HttpExchange exchange) throws IOException {
		method = exchange.getRequestMethod().toUpperCase();
		path = exchange.getRequestURI().getPath();
		lowerPath = StubServer.lower(path);
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				if (pair.isEmpty()) {
					continue;
				}
				int eq = pair.indexOf('=');
				String name = decode(eq < 0 ? pair : pair.substring(0, eq));
				String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
				query.computeIfAbsent(StubServer.lower(name), k -> new ArrayList<>()).add(value);
			}
		}
		try (InputStream in = exchange.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		host = exchange.getRequestHeaders().getFirst("Host");
		authorization = exchange.getRequestHeaders().getFirst("Authorization");
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s;
		}
	}

	/** The first value of a query parameter (name without regard to case), or null. */
	String param(String name) {
		List<String> values = query.get(StubServer.lower(name));
		return values == null || values.isEmpty() ? null : values.get(0);
	}

	List<String> params(String name) {
		List<String> values = query.get(StubServer.lower(name));
		return values == null ? Collections.emptyList() : values;
	}

	/** The body as a JSON object; a form-encoded body gives its fields; anything else an empty object. */
	JsonObject json() {
		JsonObject o = Json.parseObject(body);
		if (o != null) {
			return o;
		}
		o = new JsonObject();
		if (body.contains("=") && !body.trim().startsWith("{")) {
			for (String pair : body.trim().split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					o.addProperty(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
				}
			}
		}
		return o;
	}

	boolean hasBody() {
		return !body.trim().isEmpty();
	}

	/** The token of an "Authorization: Bearer ..." header (or of a bare header value), or null. */
	String bearer() {
		if (authorization == null || authorization.trim().isEmpty()) {
			return null;
		}
		String value = authorization.trim();
		return value.regionMatches(true, 0, "Bearer ", 0, 7) ? value.substring(7).trim() : value;
	}

	/** The address the caller used for this server, e.g. "https://localhost:PORT/". */
	String base() {
		return "https://" + (host != null ? host : "localhost") + "/";
	}

	/** The path segments after the given lower-case prefix. */
	String[] segmentsAfter(String prefix) {
		String rest = path.length() > prefix.length() ? path.substring(prefix.length()) : "";
		rest = rest.replaceAll("^/+|/+$", "");
		return rest.isEmpty() ? new String[0] : rest.split("/");
	}
}
