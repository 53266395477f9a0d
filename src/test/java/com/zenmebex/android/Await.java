/*
 * Test helper that waits for results posted from other threads by repeatedly idling Robolectric's
 * main looper.
 */
package com.zenmebex.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

public class Await {
	/**
	 * Idles the main looper until the condition holds (support-v4's loaders and the sync run on
	 * their own threads), for five seconds at most.
	 */
	public static void until(Callable<Boolean> condition) throws Exception {
		// 500 rounds with a 10 ms sleep give the cap; the final idle and assertion below fail the
		// test if the condition still doesn't hold.
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.call());
	}
}
