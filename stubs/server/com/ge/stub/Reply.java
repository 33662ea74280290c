// Stand-in for the grocer's web API, written for this project: one answer of the stand-in
// server.
package com.ge.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;

final class Reply {

	final int code;
	final String contentType;
	final byte[] body;

	private Reply(int code, String contentType, byte[] body) {
		this.code = code;
		this.contentType = contentType;
		this.body = body;
	}

	static Reply json(int code, JsonElement json) {
		return new Reply(code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
	}

	static Reply ok(JsonElement json) {
		return json(200, json);
	}

	/** A JSON string as the whole body, e.g. "Account Created" with its quotes. */
	static Reply jsonString(int code, String text) {
		return json(code, new JsonPrimitive(text));
	}

	static Reply text(int code, String text) {
		return new Reply(code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	static Reply html(String html) {
		return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	static Reply png(byte[] png) {
		return new Reply(200, "image/png", png);
	}

	static Reply empty(int code) {
		return new Reply(code, "text/plain", new byte[0]);
	}

	static Reply methodNotAllowed(Call call) {
		return json(405, Json.of("message", "Method " + call.method + " is not allowed on " + call.path));
	}

	static Reply badRequest(String message) {
		return json(400, Json.of("message", message));
	}

	/** What the API answers to a missing, unknown or expired access token. */
	static Reply invalidToken() {
		return json(401, Json.of("error", "InvalidToken", "message", "Given token id was not found or expired"));
	}
}
