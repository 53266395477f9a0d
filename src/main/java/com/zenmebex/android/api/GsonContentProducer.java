/*
 * Serializes any object to JSON with its own Gson instance when the HTTP entity asks for content.
 * Only the writer is flushed, so the caller keeps and closes the stream.
 */
package com.zenmebex.android.api;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import org.apache.http.entity.ContentProducer;

public class GsonContentProducer implements ContentProducer {
	final Object object;
	final Gson gson;
	public GsonContentProducer(Object object) {
		this.object = object;
		gson = new Gson();
	}
	
	@Override
	public void writeTo(OutputStream output) throws IOException {
		OutputStreamWriter writer = new OutputStreamWriter(output);
		gson.toJson(object, writer);
		writer.flush();
	}
}
