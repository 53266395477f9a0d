/*
 * onCreate fills the descriptor list in display order, then starts a loader for one member row
 * plus two computed name columns. Each delivery empties the six groups and has every descriptor
 * add its view, in list order, using the gathering design.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.ViewGroup;

import com.zenmebex.android.R;
import com.zenmebex.android.data.configuration.ColorMap;
import com.zenmebex.android.data.configuration.GatheringDesign;
import com.zenmebex.android.data.configuration.MembersFeature.FieldDescriptor;
import com.zenmebex.android.data.configuration.MembersFeature.LabeledTextFieldDescriptor;
import com.zenmebex.android.data.configuration.MembersFeature.PhotoFieldDescriptor;
import com.zenmebex.android.data.configuration.MembersFeature.TextFieldDescriptor;
import com.zenmebex.android.data.providers.MemberProvider;
import com.zenmebex.android.util.CursorHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One member's profile, opened with the member's _id in the "member_id" extra. MembersFeature's
 * field descriptors bind the member's row into the groups of the profile layout; empty values
 * add no view.
 */
public class MemberActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor> {
	/** First and last name read as one column; empty when both are missing. */
	static final String FULL_NAME = "trim(ifnull(first_name, '') || ' ' || ifnull(last_name, '')) AS full_name";
	/**
	 * Same shape as FULL_NAME, for the spouse: spouse_first "Ann" with a null spouse_last gives
	 * "Ann " and is trimmed to "Ann".
	 */
	static final String SPOUSE_NAME = "trim(ifnull(spouse_first, '') || ' ' || ifnull(spouse_last, '')) AS spouse_name";
	/**
	 * Every group a descriptor can add to. onLoadFinished empties each one, so a new group id must
	 * also be added here, or its views pile up on reloads.
	 */
	static final int[] GROUP_IDS = {R.id.profile_photo, R.id.profile_header, R.id.profile_contact,
			R.id.profile_spouse, R.id.profile_assistant, R.id.profile_children};

	/**
	 * Filled once in onCreate; the loop in onLoadFinished walks it in this order on every
	 * delivery.
	 */
	final List<FieldDescriptor> fields = new ArrayList<FieldDescriptor>();

	public MemberActivity() {
		super("members", true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);

		fields.add(new PhotoFieldDescriptor("photo_image", R.id.profile_photo));
		// full_name is not a stored column; it comes from the FULL_NAME expression in the
		// projection.
		fields.add(new TextFieldDescriptor("full_name", R.id.profile_header, ColorMap.TextColor.PRIMARY));
		fields.add(new TextFieldDescriptor("organization", R.id.profile_header));
		addLabeled("email", R.string.profile_email, R.id.profile_contact);
		addLabeled("business_email", R.string.profile_business_email, R.id.profile_contact);
		addLabeled("cell_phone", R.string.profile_cell_phone, R.id.profile_contact);
		addLabeled("home_phone", R.string.profile_home_phone, R.id.profile_contact);
		addLabeled("org_phone", R.string.profile_org_phone, R.id.profile_contact);
		addLabeled("org_website", R.string.profile_org_website, R.id.profile_contact);
		// spouse_name likewise comes from SPOUSE_NAME in the projection.
		addLabeled("spouse_name", R.string.profile_spouse, R.id.profile_spouse);
		addLabeled("spouse_email", R.string.profile_spouse_email, R.id.profile_spouse);
		addLabeled("spouse_cell", R.string.profile_spouse_cell, R.id.profile_spouse);
		addLabeled("assistant", R.string.profile_assistant, R.id.profile_assistant);
		addLabeled("assistant_email", R.string.profile_assistant_email, R.id.profile_assistant);
		addLabeled("assistant_phone", R.string.profile_assistant_phone, R.id.profile_assistant);
		// Adds child1_name through child7_name, all labelled with the same string.
		for (int i = 1; i <= 7; i++) {
			addLabeled("child" + i + "_name", R.string.profile_child, R.id.profile_children);
		}

		getSupportLoaderManager().initLoader(0, null, this);
	}

	void addLabeled(String columnName, int labelId, int groupId) {
		fields.add(new LabeledTextFieldDescriptor(columnName, getString(labelId), groupId));
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// A missing extra gives member id 0 in the URI.
		long memberId = getIntent().getLongExtra("member_id", 0);
		return new CursorLoader(this, MemberProvider.getContentUri(getActiveGathering().getId(), memberId),
				new String[]{"*", FULL_NAME, SPOUSE_NAME}, null, null, null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
		// The loader delivers again when member data changes: start from empty groups.
		for (int groupId : GROUP_IDS) {
			((ViewGroup) findViewById(groupId)).removeAllViews();
		}
		// With no row, the groups stay empty rather than showing the previous member.
		if (cursor == null || !cursor.moveToFirst()) {
			return;
		}
		ViewGroup container = (ViewGroup) findViewById(R.id.profile);
		GatheringDesign design = getActiveGathering().getDesign();
		CursorHelper helper = new CursorHelper(cursor);
		for (FieldDescriptor field : fields) {
			// Each descriptor receives the whole profile container and the row helper; its own
			// group id was set in onCreate.
			field.addAndBindView(this, design, container, helper);
		}
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
	}
}
