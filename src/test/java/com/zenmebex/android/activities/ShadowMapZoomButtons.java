/*
 * Makes the three zoom-control setters do nothing under Robolectric, so a map with built-in zoom
 * controls can be created in tests.
 */
package com.zenmebex.android.activities;

import android.widget.ZoomButtonsController;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowZoomButtonsController;

/**
 * Robolectric's shadow empties ZoomButtonsController's constructor but not these three, which
 * osmdroid's setBuiltInZoomControls(true) calls. Named in robolectric.properties.
 */
@Implements(ZoomButtonsController.class)
public class ShadowMapZoomButtons extends ShadowZoomButtonsController {
	/**
	 * Empty bodies: the base shadow skips the controller's constructor, so the real setters would
	 * touch state that was never set up.
	 */
	@Implementation
	protected void setZoomInEnabled(boolean enabled) {
	}

	@Implementation
	protected void setZoomOutEnabled(boolean enabled) {
	}

	@Implementation
	protected void setVisible(boolean visible) {
	}
}
