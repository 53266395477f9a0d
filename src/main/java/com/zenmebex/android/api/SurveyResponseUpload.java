/*
 * Uploads survey responses whose uploaded_at is still null, creating them on the server or
 * updating existing ones. The Runnable reads each pending row's local id, server id (_id), event
 * and survey, and calls execute. execute POSTs when the server id is zero and otherwise PUTs to
 * that response's URI. In both cases the inner Producer builds the body from the answers stored
 * for the same event and survey. On an accepted response, the server's record and the current time
 * are written into the local row, which takes it out of the pending query.
 */
package com.zenmebex.android.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.mappings.SurveyResponse;
import com.zenmebex.android.data.providers.EventSurveryResponseProvider;
import com.zenmebex.android.data.providers.EventSurveyAnswerProvider;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.entity.ContentProducer;

public class SurveyResponseUpload {
	public static Runnable createUploadProcessor(final Gathering gathering, final ContentResolver contentResolver) {
		return new Runnable() {

			@SuppressWarnings("synthetic-access")
			@Override
			public void run() {
				Cursor cursor = contentResolver.query(EventSurveryResponseProvider.getContentUri(gathering.getId()),
						new String[]{"id", "_id", "event_id", "survey_id"},
						"uploaded_at IS NULL", null, null);
				
				// Column indexes follow the projection: 0 id, 1 _id, 2 event_id, 3 survey_id.
				while(cursor.moveToNext()) {
					long surveyResponseId = cursor.getLong(0);
					// A value of 0 here is what execute treats as a response with no server copy,
					// and it leads to a POST.
					long surveyResponseEntityId = cursor.getLong(1);
					long eventId = cursor.getLong(2);
					long surveyId = cursor.getLong(3);
					
					try {
						// The constructor takes gatheringId, surveyId and then eventId, which
						// differs from the cursor's column order.
						new SurveyResponseUpload(surveyResponseId, surveyResponseEntityId,
								gathering.getId(), surveyId, eventId).execute(gathering, contentResolver);
					} catch (IOException e) {
						// The failed row keeps a null uploaded_at, so the next run sends it again.
						e.printStackTrace();
					}
				}
				cursor.close();
				
			}
			
		};
	}
	
	final long surveyResponseId;
	final long surveyResponseEntityId;
	/**
	 * Used by the Producer to pick the answer provider URI; execute itself uses the Gathering
	 * passed to it.
	 */
	final long gatheringId;
	final long eventId;
	final long surveyId;
	public SurveyResponseUpload(long surveyResponseId, long surveyResponseEntityId, long gatheringId, long surveyId, long eventId) {
		this.surveyResponseId = surveyResponseId;
		this.surveyResponseEntityId = surveyResponseEntityId;
		this.gatheringId = gatheringId;
		this.eventId = eventId;
		this.surveyId = surveyId;
	}
	
	public void execute(final Gathering gathering, final ContentResolver contentResolver) throws IOException {
		Producer producer = new Producer(contentResolver);
		
		HttpResponse response;
		Endpoint endpoint = gathering.getEndpoint();
		// Responses without a server id are created, others are updated
		if(surveyResponseEntityId == 0) {
			URI uri = gathering.getConfiguration().getResourceUri("survey_responses");
			response = endpoint.post(uri, producer);
		} else {
			// For server id 12, the URI comes from the "survey_responses" resource together with
			// 12, and the request is a PUT.
			URI uri = gathering.getConfiguration().getResourceUri("survey_responses", surveyResponseEntityId);
			response = endpoint.put(uri, producer);
		}
		
		
		// The same check applies after a PUT; if the response is not accepted, the row stays
		// pending and keeps its server id.
		if(Endpoint.wasCreated(response)) {
			Gson gson = new Gson();
			JsonReader reader = new JsonReader(
					new InputStreamReader(response.getEntity().getContent()));
			SurveyResponse surveyResponse = gson.fromJson(reader, SurveyResponse.class);
			ContentValues values = surveyResponse.toContentValues(gathering);
			// The upload time is stored as epoch milliseconds, and a non-null value is what
			// removes the row from the "uploaded_at IS NULL" query.
			values.put("uploaded_at", new Date().getTime());
			contentResolver.update(EventSurveryResponseProvider.getContentUri(gathering.getId()),
					values, "id = ?", new String[]{String.valueOf(surveyResponseId)});
		}
		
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
			// Answers are read when the body is written, not when the upload object is built, so
			// the body holds the rows present at that moment.
			Cursor cursor = contentResolver.query(
					EventSurveyAnswerProvider.getContentUri(gatheringId),
					new String[]{"survey_question_id", "answer"},
					"event_id = ? AND survey_id = ?", new String[]{String.valueOf(eventId), String.valueOf(surveyId)}, null);
			OutputStreamWriter outputWriter = new OutputStreamWriter(output);
			JsonWriter writer = new JsonWriter(outputWriter);
			
			// For survey 2, event 9 and one answer "a" to question 4, the body is
			// {"survey_id":2,"event_id":9,"survey_answers":[{"survey_question_id":4,"answer":"a"}]},
			// and with no answers it ends in "survey_answers":[].
			writer.beginObject();
			writer.name("survey_id");
			writer.value(surveyId);
			writer.name("event_id");
			writer.value(eventId);
			writer.name("survey_answers");
			writer.beginArray();
			
			while(cursor.moveToNext()) {
				writer.beginObject();
				writer.name("survey_question_id");
				writer.value(cursor.getLong(0));
				writer.name("answer");
				writer.value(cursor.getString(1));
				writer.endObject();
			}
			// The cursor is closed once every answer has been written, before the array and object
			// are closed.
			cursor.close();
			
			writer.endArray();
			writer.endObject();
			
			outputWriter.flush();
		}
		
	}
}
