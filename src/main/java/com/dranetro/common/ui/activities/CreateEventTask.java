/*
 * Background body of createFieldEvent: it saves the event through DatabaseFacade and, when
 * mainHandler exists and the activity is still active, posts the returned long as a
 * CreateEventResult, where values above zero count as success.
 */
package com.dranetro.common.ui.activities;

import app.form.question.IntakeEvent;
import app.config.DatabaseFacade;

class CreateEventTask implements Runnable {
    final FieldIntakeActivity activity;
    final IntakeEvent event;

    CreateEventTask(FieldIntakeActivity activity, IntakeEvent event) {
        this.activity = activity;
        this.event = event;
    }

    @Override
    public void run() {
        final long result = DatabaseFacade.saveIntakeEvent(activity.getApplicationContext(), event);

        if (activity.mainHandler != null && !activity.isFinishingOrStopped()) {
            activity.mainHandler.post(new CreateEventResult(this, result));
        }
    }
}
