/*
 * Exercises two content providers through the application's ContentResolver under Robolectric.
 * SiteMapProvider keeps each gathering's rows apart and finds a row by the id in its URI.
 * EventSurveyAnswerProvider updates only the row named by the values' "id" and refuses values
 * without one.
 */
package com.zenmebex.android.data.providers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {
	ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

	@Test
	public void insertsAndReadsASiteMapById() {
		ContentValues values = new ContentValues();
		values.put("_id", 12);
		values.put("name", "Hall A");
		// Both inserts go to gathering 3. The same ContentValues object is overwritten between
		// them, so the second insert carries _id 13 and Hall B.
		resolver.insert(SiteMapProvider.getContentUri(3), values);
		values.put("_id", 13);
		values.put("name", "Hall B");
		resolver.insert(SiteMapProvider.getContentUri(3), values);

		// The two-argument URI selects _id 12 within gathering 3's site maps, so only Hall A of
		// the two rows comes back.
		Cursor cursor = resolver.query(SiteMapProvider.getContentUri(3, 12), new String[]{"name"}, null, null, null);
		assertEquals(1, cursor.getCount());
		assertTrue(cursor.moveToFirst());
		assertEquals("Hall A", cursor.getString(0));
		// Another gathering has its own database.
		assertEquals(0, resolver.query(SiteMapProvider.getContentUri(4), null, null, null, null).getCount());
	}

	@Test
	public void surveyAnswerUpdateTakesTheIdFromTheValues() {
		ContentValues answer = new ContentValues();
		answer.put("answer", "yes");
		// Two identical rows. The test expects ids 1 and 2 in insert order, which the update and
		// the ordering by id below rely on.
		resolver.insert(EventSurveyAnswerProvider.getContentUri(1), answer);
		resolver.insert(EventSurveyAnswerProvider.getContentUri(1), answer);

		ContentValues update = new ContentValues();
		update.put("id", 2);
		update.put("answer", "no");
		// The caller's selection is ignored for the one named by "id".
		assertEquals(1, resolver.update(EventSurveyAnswerProvider.getContentUri(1), update, "id = 1", null));
		// Ordered by id, row 1 must still say yes even though the selection named it, and row 2
		// must say no.
		Cursor cursor = resolver.query(EventSurveyAnswerProvider.getContentUri(1), new String[]{"answer"}, null, null, "id");
		cursor.moveToFirst();
		assertEquals("yes", cursor.getString(0));
		cursor.moveToNext();
		assertEquals("no", cursor.getString(0));

		try {
			// The answer values hold only an answer column and no id, so the update must throw
			// UnsupportedOperationException.
			resolver.update(EventSurveyAnswerProvider.getContentUri(1), answer, null, null);
			fail("values without an id must be refused");
		} catch (UnsupportedOperationException expected) {
		}
	}
}
