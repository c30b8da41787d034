package app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.form.lang.RegistrationRecord;
import app.form.question.IntakeEvent;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Field events and the offline registrations queued under them, through DatabaseFacade and the
 * tables FavoritesDbHelper creates.
 */
@RunWith(RobolectricTestRunner.class)
public class IntakeStoreTest {

    @After
    public void closeDatabase() {
        DatabaseFacade.close();
    }

    @Test
    public void savedEventComesBackWithItsQueuedRegistrants() {
        Context context = RuntimeEnvironment.getApplication();
        // a database another test left open would be another test's file
        DatabaseFacade.close();

        // as EventDetailFragment.collectEventData builds a new event
        IntakeEvent event = new IntakeEvent();
        event.setTimestamp(1700000000123L);
        event.setId(String.valueOf(1700000000123L));
        event.setTitle("Job fair downtown");
        event.setState("IL");
        event.setCounty("Cook");
        event.setCity("Chicago");
        event.setZip("60601");
        event.setKey(event.buildKey());
        assertTrue(DatabaseFacade.saveIntakeEvent(context, event) > 0);

        // an event without a title is stored but never listed
        assertTrue(DatabaseFacade.saveIntakeEvent(context, new IntakeEvent()) > 0);

        // offline submit of a registration made at the event (FieldIntakeActivity.submitForm)
        RegistrationRecord record = new RegistrationRecord();
        record.getNameSection().setFirstName("Ana");
        record.getNameSection().setLastName("Diaz");
        record.setRegistrationId(event.getKey());
        record.setEventId("EVENT_ID_OFFLINE");
        assertTrue(DatabaseFacade.addRegistrationRecord(context, record) > 0);

        // a registration of another event does not attach
        RegistrationRecord other = new RegistrationRecord();
        other.getNameSection().setFirstName("Bo");
        other.setRegistrationId("42");
        assertTrue(DatabaseFacade.addRegistrationRecord(context, other) > 0);

        ArrayList<IntakeEvent> events = DatabaseFacade.getIntakeEvents(context);
        assertEquals(1, events.size());
        IntakeEvent read = events.get(0);
        assertEquals("Job fair downtown", read.getTitle());
        assertEquals("Cook", read.getCounty());
        assertEquals("60601", read.getZip());
        assertEquals(event.getKey(), read.getKey());
        assertEquals(1, read.getRegistrants().size());
        assertEquals("Ana Diaz", read.getRegistrants().get(0).getName().getValue());
        assertEquals("EVENT_ID_OFFLINE", read.getRegistrants().get(0).getEventId());
    }
}
