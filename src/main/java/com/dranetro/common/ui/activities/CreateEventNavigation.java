/*
 * Last UI step after an intake event is saved: it clears the progress UI, and only for a positive
 * save result does it replace the event detail screen with the event list.
 */
package com.dranetro.common.ui.activities;

class CreateEventNavigation implements Runnable {
    final CreateEventResult result;

    CreateEventNavigation(CreateEventResult result) {
        this.result = result;
    }

    @Override
    public void run() {
        result.task.activity.clearProgressUI();

        if (result.result > 0) {
            result.task.activity.onDismissFragment("FieldIntakeEventDetailFG");
            result.task.activity.addModule(0, null);
        }
    }
}
