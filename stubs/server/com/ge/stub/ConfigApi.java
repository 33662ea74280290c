// Stand-in for the grocer's web API, written for this project: the app configuration, and the
// placeholder images and pages its URLs point at.
package com.ge.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * GET .../version/v11/versionservice.svc/json/configuration/{banner}/{platform}/{n}: the settings
 * of that banner and platform as {"banner", "version", "details": [{key: [value]}, ...]}, the
 * shape pojos.Configuration reads; "{base}" in a value becomes this server's address.
 * GET /images/{name}.png?w=&h=: a solid placeholder PNG, its colour taken from the name.
 * GET /pages/{name}.html: a plain page titled from the name.
 */
final class ConfigApi implements StubServer.Api {

	private final StubState state;

	ConfigApi(StubState state) {
		this.state = state;
	}

	@Override
	public Reply handle(Call call) throws IOException {
		if (!call.method.equals("GET")) {
			return Reply.methodNotAllowed(call);
		}
		if (call.lowerPath.startsWith("/images/")) {
			return image(call);
		}
		if (call.lowerPath.startsWith("/pages/")) {
			String name = call.path.substring("/pages/".length()).replaceAll("\\.html?$", "").replace('-', ' ');
			return Reply.html("<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1></body></html>");
		}
		int at = call.lowerPath.indexOf("/configuration/");
		if (at < 0) {
			return null;
		}
		String[] segments = call.segmentsAfter(call.path.substring(0, at + "/configuration".length()));
		if (segments.length < 2) {
			return Reply.badRequest("Banner and platform are required");
		}
		Map<String, String> settings = state.configSettings(segments[0], segments[1]);
		if (settings == null) {
			return Reply.json(404, Json.of("message", "No configuration for " + segments[0] + "/" + segments[1]));
		}
		JsonArray details = new JsonArray();
		for (Map.Entry<String, String> setting : settings.entrySet()) {
			if (!setting.getKey().startsWith("_")) {
				JsonObject detail = new JsonObject();
				detail.add(setting.getKey(), Json.array(setting.getValue().replace("{base}", call.base())));
				details.add(detail);
			}
		}
		return Reply.ok(Json.of("banner", segments[0].toUpperCase(Locale.ROOT), "version", settings.get("_version"), "details", details));
	}

	private static Reply image(Call call) throws IOException {
		String name = call.path.substring("/images/".length());
		int width = size(call.param("w"), 120);
		int height = size(call.param("h"), 120);
		float hue = (name.hashCode() & 0xffff) / 65536f;
		return Reply.png(solidPng(width, height, Color.getHSBColor(hue, 0.45f, 0.85f)));
	}

	private static int size(String value, int def) {
		try {
			return value == null ? def : Math.max(1, Math.min(2000, Integer.parseInt(value)));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static byte[] solidPng(int width, int height, Color color) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		return png(image);
	}

	static byte[] png(BufferedImage image) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
