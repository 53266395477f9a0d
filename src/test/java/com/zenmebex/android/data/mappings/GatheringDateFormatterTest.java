/*
 * Builds a gathering whose JSON holds only a time zone and checks that formatting text that is no
 * timestamp gives the text back unchanged rather than throwing.
 */
package com.zenmebex.android.data.mappings;

import static org.junit.Assert.assertEquals;

import com.zenmebex.android.data.configuration.Gathering;

import java.io.StringReader;

import org.junit.Test;

public class GatheringDateFormatterTest {
	@Test
	public void returnsAnUnparseableTimestampUnchanged() {
		Gathering gathering = Gathering.read(new StringReader("{\"time_zone\": \"America/New_York\"}"));
		assertEquals("to be announced", new GatheringDateFormatter(gathering).format("to be announced", "h:mm a"));
	}
}
