/*
 * download gets the named resource's URI from the gathering's configuration and fetches it through
 * the gathering's Endpoint. It checks the status and hands a UTF-8 JsonReader to the
 * SimpleMapping, which writes the rows. Parse errors are turned into IOException so callers handle
 * a single exception type, and the entity is consumed in finally.
 */
package com.zenmebex.android.data;

import android.content.ContentResolver;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.mappings.SimpleMapping;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;
import org.osmdroid.util.GeoPoint;

/**
 * A resource of the API server that the app keeps a copy of: downloading it replaces the
 * gathering's rows through its mapping.
 */
public class ResourceDependency {
	/**
	 * Reads the server's JSON. A GeoPoint comes as {"latitude": 40.7, "longitude": -74.0}.
	 */
	public static final Gson GSON = new GsonBuilder()
			.registerTypeAdapter(GeoPoint.class, new JsonDeserializer<GeoPoint>() {
				@Override
				public GeoPoint deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
					// A non-object element makes getAsJsonObject throw IllegalStateException,
					// which download turns into IOException.
					JsonObject point = json.getAsJsonObject();
					return new GeoPoint(point.get("latitude").getAsDouble(), point.get("longitude").getAsDouble());
				}
			})
			.create();

	/**
	 * The name passed to the configuration's getResourceUri, such as "members".
	 */
	final String resourceName;
	final SimpleMapping mapping;

	public ResourceDependency(String resourceName, SimpleMapping mapping) {
		this.resourceName = resourceName;
		this.mapping = mapping;
	}

	/**
	 * GETs the resource and stores it; an answer other than 200 OK or unreadable JSON leaves the
	 * rows as they were.
	 */
	public void download(Gathering gathering, ContentResolver contentResolver) throws IOException {
		HttpResponse response = gathering.getEndpoint().get(gathering.getConfiguration().getResourceUri(resourceName));
		HttpEntity entity = response.getEntity();
		try {
			int status = response.getStatusLine().getStatusCode();
			// A 200 with no body is treated like an error status.
			if (status != HttpStatus.SC_OK || entity == null) {
				throw new IOException("GET " + resourceName + " answered " + status);
			}
			JsonReader reader = new JsonReader(new InputStreamReader(entity.getContent(), "UTF-8"));
			mapping.store(reader, gathering, contentResolver);
			// Closed only on success; on failure the finally block still consumes the entity,
			// which releases the stream.
			reader.close();
		} catch (JsonParseException | IllegalStateException e) {
			// JSON of another shape fails like an unreachable server.
			throw new IOException("GET " + resourceName + " answered unreadable JSON", e);
		} finally {
			// consumeQuietly accepts a null entity and swallows IO errors, so it cannot hide the
			// exception already thrown.
			EntityUtils.consumeQuietly(entity);
		}
	}
}
