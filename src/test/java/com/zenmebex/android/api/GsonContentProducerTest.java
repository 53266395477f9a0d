/*
 * Writes a one-element list through GsonContentProducer into an in-memory buffer and expects
 * compact JSON: an array holding one object whose fields keep their declared names and order.
 */
package com.zenmebex.android.api;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import org.junit.Test;

public class GsonContentProducerTest {
	static class CheckIn {
		String kind = "event";
		long resource_id = 7;
		String[] tags = {"a", "b"};
	}

	@Test
	public void writesTheObjectAsJson() throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		new GsonContentProducer(Arrays.asList(new CheckIn())).writeTo(output);

		assertEquals("[{\"kind\":\"event\",\"resource_id\":7,\"tags\":[\"a\",\"b\"]}]", output.toString("UTF-8"));
	}
}
