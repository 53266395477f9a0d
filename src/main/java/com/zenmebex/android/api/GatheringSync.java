/*
 * Everything runs in sequence on the calling thread: the downloads go first, then the uploads for
 * check-ins, favorite resources and survey responses.
 */
package com.zenmebex.android.api;

import android.content.ContentResolver;
import android.util.Log;

import com.zenmebex.android.Application;
import com.zenmebex.android.data.ResourceDependency;
import com.zenmebex.android.data.configuration.Gathering;
import com.zenmebex.android.data.mappings.MemberMapping;
import com.zenmebex.android.data.mappings.SiteMapMapping;

import java.io.IOException;

/**
 * Syncs the active gathering with the API server: downloads site maps and members, then runs the
 * three upload processors. Meant for a background thread.
 */
public class GatheringSync implements Runnable {
	static final String TAG = "GatheringSync";

	final Application application;

	public GatheringSync(Application application) {
		this.application = application;
	}

	@Override
	public void run() {
		Gathering gathering = application.getActiveGathering();
		ContentResolver contentResolver = application.getContentResolver();

		// Site maps are fetched before members; each entry pairs a resource name with the mapping
		// that stores it.
		ResourceDependency[] downloads = {
				new ResourceDependency("site_maps", new SiteMapMapping()),
				new ResourceDependency("members", new MemberMapping())
		};
		// A failed download keeps the earlier rows; the rest of the sync still runs.
		for (ResourceDependency download : downloads) {
			try {
				download.download(gathering, contentResolver);
			} catch (IOException e) {
				Log.w(TAG, "Download failed", e);
			}
		}

		// The upload processors run even when both downloads failed. An exception other than
		// IOException from a download ends the run before them.
		CheckInUpload.createUploadProcessor(gathering, contentResolver).run();
		// Only the favorites upload receives the application; the others get just the gathering
		// and the resolver.
		FavoriteResourceUpload.createUploadProcessor(application, gathering, contentResolver).run();
		SurveyResponseUpload.createUploadProcessor(gathering, contentResolver).run();
	}
}
