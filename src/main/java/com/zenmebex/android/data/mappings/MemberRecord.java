/*
 * Flattens a member record into ContentValues for storage, writing the base record's id as _id and
 * then every name, contact, address, organization, spouse, assistant and child field. Every key is
 * put even when its field is null, so the result always carries an explicit null for each unset
 * column rather than omitting it.
 */
package com.zenmebex.android.data.mappings;

import android.content.ContentValues;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.configuration.Image;

/**
 * Each public field is copied under a key of the same name (photo_image as its URL), so the keys
 * must match the provider's column names.
 */
public class MemberRecord extends EntityJsonRecord {

	/**
	 * Renaming one of these fields does not rename its column; the string key in toContentValues
	 * has to be changed separately.
	 */
	public String prefix_name, first_name, middle_name, last_name, suffix_name, nickname;
	/**
	 * Only the image's URL is stored, under the photo_image key; a null image gives a null column
	 * value.
	 */
	public Image photo_image;

	// phones, emails, address, organization
	public String email, personal_email, business_email, home_phone, cell_phone, home_fax, home_street,
			home_city, home_state, home_zip, organization, job_title, org_description, org_street, org_city, org_state, org_zip,
			org_phone, org_website, org_fax, linked_in_url, twitter_user, birthdate, join_date, past, chapters, forum,
			networks, affiliations, interests, membership_status;

	// spouse
	public String spouse_prefix, spouse_first, spouse_middle, spouse_last, spouse_suffix, spouse_nickname, spouse_cell, spouse_email;

	// assistant
	public String assistant, assistant_email, assistant_phone;

	// children
	public String child1_name, child1_org, child1_birthdate, child2_name, child2_org, child2_birthdate, child3_name, child3_org,
			child3_birthdate, child4_name, child4_org, child4_birthdate, child5_name, child5_org, child5_birthdate, child6_name,
			child6_org, child6_birthdate, child7_name, child7_org, child7_birthdate;

	/**
	 * The gathering argument is not read here; the output depends only on this record's fields.
	 */
	@Override
	public ContentValues toContentValues(Gathering gathering) {

		// 75 is only an initial capacity; 71 keys are put below.
		ContentValues cv = new ContentValues(75);

		// id is inherited from EntityJsonRecord and becomes the row's _id column.
		cv.put("_id", id);

		// name
		cv.put("prefix_name", prefix_name);
		cv.put("first_name", first_name);
		cv.put("middle_name", middle_name);
		cv.put("last_name", last_name);
		cv.put("suffix_name", suffix_name);
		cv.put("nickname", nickname);
		cv.put("photo_image", photo_image == null ? null : photo_image.getUrl());

		// phones, emails, address, organization
		cv.put("email", email);
		cv.put("personal_email", personal_email);
		cv.put("business_email", business_email);
		cv.put("home_phone", home_phone);
		cv.put("cell_phone", cell_phone);
		cv.put("home_fax", home_fax);
		cv.put("home_street", home_street);
		cv.put("home_city", home_city);
		cv.put("home_state", home_state);
		cv.put("home_zip", home_zip);
		cv.put("organization", organization);
		cv.put("job_title", job_title);
		cv.put("org_description", org_description);
		cv.put("org_street", org_street);
		cv.put("org_city", org_city);
		cv.put("org_state", org_state);
		cv.put("org_zip", org_zip);
		cv.put("org_phone", org_phone);
		cv.put("org_website", org_website);
		cv.put("org_fax", org_fax);
		cv.put("linked_in_url", linked_in_url);
		cv.put("twitter_user", twitter_user);
		// membership_status is put out of declaration order; that is harmless because
		// ContentValues is keyed, not ordered.
		cv.put("membership_status", membership_status);
		cv.put("birthdate", birthdate);
		cv.put("join_date", join_date);
		cv.put("past", past);
		cv.put("chapters", chapters);
		cv.put("forum", forum);
		cv.put("networks", networks);
		cv.put("affiliations", affiliations);
		cv.put("interests", interests);

		// spouse
		cv.put("spouse_prefix", spouse_prefix);
		cv.put("spouse_first", spouse_first);
		cv.put("spouse_middle", spouse_middle);
		cv.put("spouse_last", spouse_last);
		cv.put("spouse_suffix", spouse_suffix);
		cv.put("spouse_nickname", spouse_nickname);
		cv.put("spouse_cell", spouse_cell);
		cv.put("spouse_email", spouse_email);

		// assistant
		cv.put("assistant", assistant);
		cv.put("assistant_email", assistant_email);
		cv.put("assistant_phone", assistant_phone);

		// children
		cv.put("child1_name", child1_name);
		cv.put("child1_org", child1_org);
		cv.put("child1_birthdate", child1_birthdate);
		cv.put("child2_name", child2_name);
		cv.put("child2_org", child2_org);
		cv.put("child2_birthdate", child2_birthdate);
		cv.put("child3_name", child3_name);
		cv.put("child3_org", child3_org);
		cv.put("child3_birthdate", child3_birthdate);
		cv.put("child4_name", child4_name);
		cv.put("child4_org", child4_org);
		cv.put("child4_birthdate", child4_birthdate);
		cv.put("child5_name", child5_name);
		cv.put("child5_org", child5_org);
		cv.put("child5_birthdate", child5_birthdate);
		cv.put("child6_name", child6_name);
		cv.put("child6_org", child6_org);
		cv.put("child6_birthdate", child6_birthdate);
		cv.put("child7_name", child7_name);
		cv.put("child7_org", child7_org);
		cv.put("child7_birthdate", child7_birthdate);

		return cv;
	}
}
