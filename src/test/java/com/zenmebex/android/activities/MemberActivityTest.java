/*
 * Stores one member with only a name, an email and a photo URL, then opens that member's profile.
 * It checks that views are built only for filled fields: the name in the header, a labelled email
 * row, no children, and a web image carrying the photo URL.
 */
package com.zenmebex.android.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmebex.android.Await;
import com.zenmebex.android.R;
import com.zenmebex.android.data.providers.MemberProvider;
import com.zenmebex.android.widget.WebImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MemberActivityTest {

	@Test
	public void showsAStoredMembersFilledFieldsOnly() throws Exception {
		ContentValues member = new ContentValues();
		// Only these columns are set; every other profile field is empty, so its view must be
		// absent.
		member.put("_id", 7);
		member.put("first_name", "Ada");
		member.put("last_name", "Byron");
		member.put("email", "ada@example.org");
		// The photo is never fetched here; the test only reads the URL back from the view.
		member.put("photo_image", "http://127.0.0.1:1/ada.jpg");
		RuntimeEnvironment.getApplication().getContentResolver().insert(MemberProvider.getContentUri(1), member);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberActivity.class).putExtra("member_id", 7L);
		MemberActivity activity = Robolectric.buildActivity(MemberActivity.class, intent).setup().get();
		ViewGroup header = (ViewGroup) activity.findViewById(R.id.profile_header);
		// The sections are filled after an asynchronous load, so the test waits for the header's
		// first child.
		Await.until(() -> header.getChildCount() > 0);

		TextView name = (TextView) header.getChildAt(0).findViewById(R.id.value);
		// First and last names are joined with a space into one value.
		assertEquals("Ada Byron", name.getText().toString());
		assertEquals(Color.parseColor("#1A3D7C"), name.getCurrentTextColor());
		// No organization: the name is the header's only view.
		assertEquals(1, header.getChildCount());

		// The email is labelled; the missing cell phone and the rest add no view.
		ViewGroup contact = (ViewGroup) activity.findViewById(R.id.profile_contact);
		assertEquals(1, contact.getChildCount());
		assertEquals("Email", ((TextView) contact.getChildAt(0).findViewById(R.id.label)).getText().toString());
		assertEquals("ada@example.org", ((TextView) contact.getChildAt(0).findViewById(R.id.value)).getText().toString());
		// No child rows are stored for this member, so the children section stays empty.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.profile_children)).getChildCount());

		ViewGroup photo = (ViewGroup) activity.findViewById(R.id.profile_photo);
		assertTrue(photo.getChildAt(0) instanceof WebImageView);
		assertEquals("http://127.0.0.1:1/ada.jpg", ((WebImageView) photo.getChildAt(0)).getImageURL());
	}
}
