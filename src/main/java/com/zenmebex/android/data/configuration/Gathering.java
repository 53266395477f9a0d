/*
 * Parses the gathering's settings with Gson and hands out their parts, building the API endpoint
 * and the typed feature objects lazily on first request. Features stay raw JSON until getFeature
 * picks a class for the id and parses that JSON once into a cache. Both lazy steps are
 * synchronized on the instance, so concurrent callers share one endpoint and one parsed feature
 * per id.
 */
package com.zenmebex.android.data.configuration;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.zenmebex.android.api.Endpoint;

import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The gathering the app serves, as read from the settings file.
 */
public class Gathering {
	/**
	 * Features whose settings carry more than an id and a label; any other id reads as a
	 * BasicFeature.
	 */
	static final Map<String, Class<? extends BasicFeature>> FEATURE_TYPES = new HashMap<String, Class<? extends BasicFeature>>();
	static {
		FEATURE_TYPES.put("home", HomeFeature.class);
		FEATURE_TYPES.put("members", MembersFeature.class);
	}
	static final Gson GSON = new Gson();

	long id;
	String name, time_zone;
	Configuration configuration;
	GatheringDesign design;
	Map<String, JsonObject> features;
	/**
	 * Gson skips transient fields, but it builds Gathering through the no-argument constructor, so
	 * this map starts empty rather than null.
	 */
	transient Map<String, BasicFeature> featureCache = new HashMap<String, BasicFeature>();
	transient Endpoint endpoint;

	public static Gathering read(Reader reader) {
		return GSON.fromJson(reader, Gathering.class);
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public TimeZone getTimeZone() {
		// An id Java doesn't know gives GMT, as TimeZone.getTimeZone does.
		return TimeZone.getTimeZone(time_zone);
	}

	public Configuration getConfiguration() {
		return configuration;
	}

	public synchronized Endpoint getEndpoint() {
		if (endpoint == null) {
			endpoint = new Endpoint(configuration.access_token);
		}
		return endpoint;
	}

	public GatheringDesign getDesign() {
		return design;
	}

	/**
	 * The feature with this id, or null when the settings don't list it.
	 */
	public synchronized BasicFeature getFeature(String featureId) {
		// e.g. "home" parses as HomeFeature and "schedule" as BasicFeature; an id absent from
		// features caches nothing, so the lookup below returns null.
		if (!featureCache.containsKey(featureId) && features.containsKey(featureId)) {
			Class<? extends BasicFeature> type = FEATURE_TYPES.containsKey(featureId) ? FEATURE_TYPES.get(featureId) : BasicFeature.class;
			featureCache.put(featureId, GSON.fromJson(features.get(featureId), type));
		}
		return featureCache.get(featureId);
	}
}
