/*
 * Background body of reloadLocationData: it loads location options through AssetLocationLoader
 * with the filter resource, language flag and country code, then posts the result to mainHandler
 * as a LocationQueryResult. All inputs are fixed at construction, and moduleId travels with the
 * task so showLocationResults opens the matching location module.
 */
package com.dranetro.common.ui.activities;

import app.menu.MenuResource;
import app.geo.model.ResourceRequest;
import app.config.AssetLocationLoader;

class LocationQueryTask implements Runnable {
    final FieldIntakeActivity activity;
    final MenuResource resource;
    final boolean spanish;
    final String countryCode;
    final int moduleId;

    LocationQueryTask(FieldIntakeActivity activity, MenuResource resource, boolean spanish, String countryCode, int moduleId) {
        this.activity = activity;
        this.resource = resource;
        this.spanish = spanish;
        this.countryCode = countryCode;
        this.moduleId = moduleId;
    }

    @Override
    public void run() {
        final ResourceRequest results = new AssetLocationLoader(activity.getApplicationContext(),
                resource).obtainLocationOptions(spanish, countryCode);

        // The progress UI is cleared here because no LocationQueryResult will be posted to clear
        // it.
        if (activity.isFinishingOrStopped()) {
            activity.clearProgressUI();
            return;
        }

        if (activity.mainHandler != null) {
            activity.mainHandler.post(new LocationQueryResult(this, results));
        }
    }
}
