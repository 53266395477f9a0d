/*
 * Stores downloaded member records under the gathering's members list URI, whatever record class
 * is passed.
 */
package com.zenmebex.android.data.mappings;

import android.net.Uri;

import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.providers.MemberProvider;

public class MemberMapping extends SimpleMapping {

	public MemberMapping() {
		super(MemberRecord.class);
	}

	@Override
	public Uri getContentUri(Class<? extends IJsonRecord> recordClass, Gathering gathering) {
		return MemberProvider.getContentUri(gathering.getId());
	}
}
