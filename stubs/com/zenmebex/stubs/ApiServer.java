/*
 * A stand-in for the app's API server, which can't be had: a small JDK HttpServer on 127.0.0.1 that
 * serves the gathering's site maps and members from a seed JSON file and keeps, in memory, what the
 * app sends it. Paths are under /gatherings/1/ (the settings' api_base_url):
 *   GET  site_maps, members                  200, the seeded arrays
 *   POST check_ins                           201, the stored check-in with its server id
 *   POST favorited_events                    201, the stored list (it replaces the earlier one) with ids
 *   POST survey_responses                    201, the stored response with its server id
 *   PUT  survey_responses/{id}               200, the stored response; 404 for an unknown id
 * A body it can't take gets 400 (not JSON) or 422 (fields missing), an unknown path 404, another
 * method 405. It serves no tiles or photos: the seed's image URLs answer 404.
 *
 * Start (after mvn -B -o test-compile; port 8765 by default):
 *   java -cp target/test-classes:$HOME/.m2/repository/com/google/code/gson/gson/2.10.1/gson-2.10.1.jar \
 *       com.zenmebex.stubs.ApiServer stubs/seed.json 8765
 */
package com.zenmebex.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {
	public static final String BASE_PATH = "/gatherings/1/";

	final Map<String, JsonArray> resources = new HashMap<String, JsonArray>();
	final HttpServer server;
	long nextId = 1;

	public static void main(String[] args) throws IOException {
		if (args.length < 1) {
			System.err.println("usage: ApiServer <seed.json> [port]");
			System.exit(2);
		}
		ApiServer api = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8765);
		System.out.println("Serving " + api.getBaseUrl());
	}

	/**
	 * Starts serving the seed file's "site_maps" and "members"; port 0 takes a free port.
	 */
	public static ApiServer start(File seed, int port) throws IOException {
		JsonObject seedObject;
		try (Reader reader = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
			seedObject = JsonParser.parseReader(reader).getAsJsonObject();
		}
		ApiServer api = new ApiServer(seedObject, port);
		api.server.start();
		return api;
	}

	ApiServer(JsonObject seed, int port) throws IOException {
		resources.put("site_maps", seed.getAsJsonArray("site_maps"));
		resources.put("members", seed.getAsJsonArray("members"));
		resources.put("check_ins", new JsonArray());
		resources.put("favorited_events", new JsonArray());
		resources.put("survey_responses", new JsonArray());
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		server.createContext(BASE_PATH, this::handle);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://127.0.0.1:" + getPort() + BASE_PATH;
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * A copy of what the server holds for a resource, e.g. "check_ins".
	 */
	public synchronized JsonArray stored(String resourceName) {
		return resources.get(resourceName).deepCopy();
	}

	void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(BASE_PATH.length());
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		int status;
		JsonElement answer;
		try {
			synchronized (this) {
				answer = answer(exchange.getRequestMethod(), path, body);
			}
			status = "POST".equals(exchange.getRequestMethod()) ? 201 : 200;
		} catch (Refusal refusal) {
			status = refusal.status;
			JsonObject error = new JsonObject();
			error.addProperty("error", refusal.getMessage());
			answer = error;
		}
		byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream output = exchange.getResponseBody()) {
			output.write(bytes);
		}
	}

	JsonElement answer(String method, String path, String body) throws Refusal {
		String[] parts = path.split("/");
		JsonArray stored = resources.get(parts[0]);
		if (stored == null || parts.length > 2 || (parts.length == 2 && !parts[0].equals("survey_responses"))) {
			throw new Refusal(404, "no such resource: " + path);
		}
		if (parts[0].equals("site_maps") || parts[0].equals("members")) {
			requireMethod(method, "GET");
			return stored;
		}
		if (parts[0].equals("favorited_events")) {
			requireMethod(method, "POST");
			JsonElement list = parse(body);
			if (!list.isJsonArray()) {
				throw new Refusal(422, "expected a list of {\"event_id\": n}");
			}
			JsonArray kept = new JsonArray();
			for (JsonElement element : list.getAsJsonArray()) {
				kept.add(withId(require(element, "event_id"), nextId++));
			}
			resources.put("favorited_events", kept);
			return kept;
		}
		if (parts[0].equals("check_ins")) {
			requireMethod(method, "POST");
			JsonObject record = withId(require(parse(body), "kind", "resource_id", "checked_in_at"), nextId++);
			stored.add(record);
			return record;
		}
		// survey_responses
		requireMethod(method, parts.length == 1 ? "POST" : "PUT");
		JsonObject response = require(parse(body), "survey_id", "event_id", "survey_answers");
		if (parts.length == 1) {
			JsonObject record = withId(response, nextId++);
			stored.add(record);
			return record;
		}
		long id;
		try {
			id = Long.parseLong(parts[1]);
		} catch (NumberFormatException e) {
			throw new Refusal(404, "no such survey response: " + parts[1]);
		}
		for (int i = 0; i < stored.size(); i++) {
			if (stored.get(i).getAsJsonObject().get("id").getAsLong() == id) {
				JsonObject record = withId(response, id);
				stored.set(i, record);
				return record;
			}
		}
		throw new Refusal(404, "no such survey response: " + id);
	}

	static void requireMethod(String method, String expected) throws Refusal {
		if (!expected.equals(method)) {
			throw new Refusal(405, method + " is not served here");
		}
	}

	static JsonElement parse(String body) throws Refusal {
		try {
			return JsonParser.parseString(body);
		} catch (RuntimeException e) {
			throw new Refusal(400, "not JSON");
		}
	}

	/**
	 * The element as an object that holds each named field with a non-null value.
	 */
	static JsonObject require(JsonElement element, String... names) throws Refusal {
		if (!element.isJsonObject()) {
			throw new Refusal(422, "expected an object");
		}
		JsonObject object = element.getAsJsonObject();
		for (String name : names) {
			if (!object.has(name) || object.get(name).isJsonNull()) {
				throw new Refusal(422, "missing " + name);
			}
		}
		return object;
	}

	static JsonObject withId(JsonObject object, long id) {
		JsonObject record = object.deepCopy();
		record.addProperty("id", id);
		return record;
	}

	static class Refusal extends Exception {
		final int status;

		Refusal(int status, String message) {
			super(message);
			this.status = status;
		}
	}
}
