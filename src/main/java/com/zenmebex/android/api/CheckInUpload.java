/*
 * Uploads locally recorded check-ins that have no server id yet, sending one POST per check-in.
 * The Runnable from createUploadProcessor queries the gathering's pending rows, builds a
 * CheckInUpload from each and calls execute. execute posts a JSON body that the inner Producer
 * writes from the outer instance's fields. When the endpoint reports creation, the server's record
 * is written over the local row that has the same local id. An IOException on one row is printed
 * and the loop goes on to the next row.
 */
package com.zenmebex.android.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.mappings.CheckInMapping;
import com.zenmebex.android.data.providers.CheckInProvider;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;

public class CheckInUpload {
	/**
	 * Nothing is queried until run is called; the caller chooses the thread, and the Runnable
	 * keeps gathering and contentResolver until then.
	 */
	public static Runnable createUploadProcessor(final Gathering gathering, final ContentResolver contentResolver) {
		return new Runnable() {
			@SuppressWarnings("synthetic-access")
			@Override
			public void run() {
				// Check-ins without a server id have not been uploaded yet
				Cursor cursor = contentResolver.query(
						CheckInProvider.getContentUri(gathering.getId()),
						new String[]{"id", "kind", "resource_id", "checked_in_at"},
						"_id IS NULL", null, null);
				// Columns are read by index in projection order: 0 id, 1 kind, 2 resource_id, 3
				// checked_in_at.
				while (cursor.moveToNext()) {
					try {
						new CheckInUpload(cursor.getLong(0), cursor.getString(1),
							cursor.getLong(2), cursor.getString(3)).execute(gathering, contentResolver);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				cursor.close();
			}
		};
	}
	
	/**
	 * The local id column value, used only to find the row to overwrite after a successful upload.
	 */
	final long recordId;
	final String kind;
	final long resourceId;
	final String checkedInAt;
	public CheckInUpload(long recordId, String kind, long resourceId, String checkedInAt) {
		this.recordId = recordId;
		this.kind = kind;
		this.resourceId = resourceId;
		this.checkedInAt = checkedInAt;
	}
	
	public void execute(final Gathering gathering, final ContentResolver contentResolver) throws IOException {
		URI uri = gathering.getConfiguration().getResourceUri("check_ins");
		
		// Producer is an inner class and reads kind, resourceId and checkedInAt from this instance
		// when the endpoint asks for the body.
		Producer producer = new Producer(contentResolver);
		
		HttpResponse response = gathering.getEndpoint().post(uri, producer);
		
		// If the response is not counted as created, the local row is left exactly as it was.
		if(Endpoint.wasCreated(response)) {
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(
					new InputStreamReader(response.getEntity().getContent()));
			
			CheckInMapping.Record record = gson.fromJson(reader, CheckInMapping.Record.class);
			ContentValues values = record.toContentValues(gathering);
			contentResolver.update(CheckInProvider.getContentUri(gathering.getId()),
					values, "id = ?", new String[]{String.valueOf(recordId)});
		}
		
		// The entity is consumed on both outcomes, and a failure here is ignored because the
		// upload result is already settled.
		try {
			HttpEntity entity = response.getEntity();
			if(entity != null) {
				entity.consumeContent();
			}
		} catch (IOException e) {
		}
	}
	
	class Producer implements ContentProducer {
		final ContentResolver contentResolver;

		public Producer(ContentResolver contentResolver) {
			this.contentResolver = contentResolver;
		}

		@Override
		public void writeTo(OutputStream output) throws IOException {
			OutputStreamWriter outputWriter = new OutputStreamWriter(output);
			JsonWriter writer = new JsonWriter(outputWriter);
			
			// For kind "k", resourceId 42 and checkedInAt "t", the body is
			// {"kind":"k","resource_id":42,"checked_in_at":"t"}.
			writer.beginObject();
			writer.name("kind");
			writer.value(kind);
			writer.name("resource_id");
			writer.value(resourceId);
			writer.name("checked_in_at");
			writer.value(checkedInAt);
			writer.endObject();
			
			// Only the writer is flushed, so the output stream stays open for the caller to close.
			outputWriter.flush();
		}
		
	}
}
