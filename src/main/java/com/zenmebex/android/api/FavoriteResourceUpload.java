/*
 * Sends a gathering's full list of favorited events to the server, then replaces the local list
 * with the one the server returns. The Runnable stops early unless the endpoint is authenticated
 * and a per-gathering preference flag marks the favorites as changed. It then reads every
 * entity_id from the favorites provider and passes the ids to FavoritedEventListUpload. execute
 * posts them as a JSON array through the inner Producer. On a created response, execute parses the
 * reply array, deletes all local favorite rows and inserts the parsed ones. The flag is cleared
 * only when execute returns true.
 */
package com.zenmebex.android.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zenmebex.android.Application;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.mappings.FavoritedEventMapping;
import com.zenmebex.android.data.mappings.IJsonRecord;
import com.zenmebex.android.data.providers.FavoriteResourceProvider;
import com.zenmebex.android.util.PreferencesHelper;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;

public class FavoriteResourceUpload {
	public static Runnable createUploadProcessor(final Application application, final Gathering gathering, final ContentResolver contentResolver) {
		return new Runnable() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void run() {
				// An unauthenticated run leaves the flag untouched, so the list is still pending
				// for a later authenticated run.
				if(!gathering.getEndpoint().isAuthenticated()) {
					return;
				}
				
				// There is one flag per gathering; for example, gathering id 7 gives the key
				// "favorited-events-changed-7".
				String flagKey = "favorited-events-changed-"+gathering.getId();
				// A missing key reads as false, so nothing is sent until the flag has been set to
				// true.
				boolean shouldUpload = application.getPreferences().getBoolean(flagKey, false);
				if(!shouldUpload) {
					return;
				}
				
				Cursor cursor = contentResolver.query(FavoriteResourceProvider.getEventsContentUri(gathering.getId()),
						new String[]{"entity_id"}, null, null, null);
				// The list is presized from the row count, and each entity_id is read as an int.
				ArrayList<Integer> favoritedEventIds = new ArrayList<Integer>(cursor.getCount());
				while(cursor.moveToNext()) {
					favoritedEventIds.add(cursor.getInt(0));
				}
				
				cursor.close();
				
				try {
					// The flag is cleared only once the server has taken the list. After an
					// IOException or a non-created response it stays, and a later run sends the list.
					if(new FavoritedEventListUpload(favoritedEventIds)
						.execute(gathering, contentResolver)) {
						PreferencesHelper preferences = application.getPreferences();
						preferences.put(flagKey, false);
						preferences.commit();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	/**
	 * Holds the ids to send; the Producer iterates over this same list when the body is written.
	 */
	static class FavoritedEventListUpload {
		final List<Integer> favoritedIds;
		
		public FavoritedEventListUpload(List<Integer> favoritedIds) {
			this.favoritedIds = favoritedIds;
		}
		
		/**
		 * Returns whether the endpoint counted the response as created, and the Runnable uses that
		 * to decide whether to clear the flag.
		 */
		public boolean execute(final Gathering gathering, final ContentResolver contentResolver) throws IOException {
			URI uri = gathering.getConfiguration().getResourceUri("favorited_events");
			
			Producer producer = new Producer();
			
			HttpResponse response = gathering.getEndpoint().post(uri, producer);
			
			boolean created = Endpoint.wasCreated(response);
			if(created) {
				Uri contentUri = FavoriteResourceProvider.getEventsContentUri(gathering.getId());
				ArrayList<ContentValues> favorites = new ArrayList<ContentValues>();
				
				JsonReader reader = new JsonReader(
						new InputStreamReader(response.getEntity().getContent()));
				// The reply must start with a JSON array, and each element is parsed as a
				// FavoritedEventMapping.Record with the shared ResourceDependency.GSON.
				reader.beginArray();
				while(reader.hasNext()) {
					// The whole list is read before the local rows go, so a body that fails
					// partway leaves them. An empty array leaves no local favorites.
					IJsonRecord resource = ResourceDependency.GSON.fromJson(reader, FavoritedEventMapping.Record.class);
					ContentValues values = resource.toContentValues(gathering);
					favorites.add(values);
				}
				reader.endArray();
				reader.close();
				
				// Replace the local favorites with the server's list
				contentResolver.delete(contentUri, null, null);
				// Each parsed record is inserted as its own row, in the order the server returned
				// them.
				for(ContentValues values : favorites) {
					contentResolver.insert(contentUri, values);
				}
			}
			
			// Errors while consuming the entity are ignored and do not change the returned result.
			try {
				HttpEntity entity = response.getEntity();
				if(entity != null) {
					entity.consumeContent();
				}
			} catch (IOException e) {
			}
			// For example, posting ids 3 and 5 with a created reply returns true, and the local
			// rows become whatever the reply listed.
			return created;
		}
		
		class Producer implements ContentProducer {
			@Override
			public void writeTo(OutputStream output) throws IOException {
				OutputStreamWriter outputWriter = new OutputStreamWriter(output);
				JsonWriter writer = new JsonWriter(outputWriter);
				
				// Ids 3 and 5 produce [{"event_id":3},{"event_id":5}], and an empty list produces
				// [].
				writer.beginArray();
				for(Integer favoritedId : favoritedIds) {
					writer.beginObject();
					writer.name("event_id");
					writer.value(favoritedId);
					writer.endObject();
				}
				
				writer.endArray();
				
				outputWriter.flush();
			}
			
		}
	}
}
