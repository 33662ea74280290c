// Stand-in for the grocer's web API, written for this project: the customer-service and
// app-feedback messages.
package com.ge.stub;

import com.google.gson.JsonObject;

/**
 * POST /api/V1/ContactUs/customerService {"topic", "store", "name", "email", "message", "phone"?,
 * ...}: records the message, {"results": true}; 400 {"results": false, "message"} when the name,
 * a well-formed e-mail, the message or the topic is missing, or the topic is "store" without a
 * known store. POST /api/V1/ContactUs/appFeedback {"rating", "name", "email", "message", ...}: the
 * same, with a rating of 1 to 5 in place of topic and store.
 */
final class ContactApi implements StubServer.Api {

	private final StubState state;

	ContactApi(StubState state) {
		this.state = state;
	}

	@Override
	public Reply handle(Call call) {
		boolean service = call.lowerPath.startsWith("/api/v1/contactus/customerservice");
		if (!service && !call.lowerPath.startsWith("/api/v1/contactus/appfeedback")) {
			return null;
		}
		if (!call.method.equals("POST")) {
			return Reply.methodNotAllowed(call);
		}
		JsonObject message = call.json();
		String problem = null;
		String email = Json.str(message, "email");
		if (Json.isBlank(Json.str(message, "name"))) {
			problem = "The name is required";
		} else if (email == null || !email.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			problem = "A valid e-mail address is required";
		} else if (Json.isBlank(Json.str(message, "message"))) {
			problem = "The message is required";
		} else if (service && Json.isBlank(Json.str(message, "topic"))) {
			problem = "The topic is required";
		} else if (service && "store".equalsIgnoreCase(Json.str(message, "topic")) && state.data.store(Json.str(message, "store")) == null) {
			problem = "A known store is required for this topic";
		} else if (!service && Json.get(message, "rating") != null && (Json.num(message, 0, "rating") < 1 || Json.num(message, 0, "rating") > 5)) {
			problem = "The rating must be 1 to 5";
		}
		if (problem != null) {
			return Reply.json(400, Json.of("results", false, "message", problem));
		}
		message.addProperty("receivedAt", state.now().toString());
		if (service) {
			state.recordCustomerService(message);
		} else {
			state.recordAppFeedback(message);
		}
		return Reply.ok(Json.of("results", true, "message", "Thank you for your message"));
	}
}
