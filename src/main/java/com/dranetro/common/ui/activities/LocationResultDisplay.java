/*
 * Final UI-thread hop of a location lookup, passing the loaded options and the task's module code
 * to showLocationResults.
 */
package com.dranetro.common.ui.activities;

class LocationResultDisplay implements Runnable {
    final LocationQueryResult result;

    LocationResultDisplay(LocationQueryResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.task.activity.showLocationResults(result.request, result.task.moduleId);
    }
}
