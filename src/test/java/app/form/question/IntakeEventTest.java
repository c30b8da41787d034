package app.form.question;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import com.mobile.common.data.model.Label;

import app.form.lang.RegistrationRecord;

public class IntakeEventTest {

    @Test
    public void savedEventKeepsItsKeySoRegistrantsAttach() {
        IntakeEvent event = new IntakeEvent();
        event.setTimestamp(1700000000123L);
        event.setId(String.valueOf(1700000000123L));
        event.setTitle("Job fair");
        event.setZip("12345");
        event.setKey(event.buildKey());

        // what EventStore writes (_REG_ID, _blob) and reads back (setRegId, setId(long), setBlob)
        IntakeEvent read = new IntakeEvent();
        read.setRegId(event.getRegId());
        read.setId(Long.parseLong(event.getRegId()));
        read.setBlob(event.getBlob());

        RegistrationRecord registrant = new RegistrationRecord();
        registrant.setRegistrationId(read.getKey());
        assertEquals(read.getId(), registrant.getRegId());
        assertEquals(1700000000123L, read.getTimestamp());
        assertEquals("12345", read.getZip());
    }

    @Test
    public void registrationSurvivesTheDatabaseJson() throws Exception {
        RegistrationRecord r = new RegistrationRecord();
        r.getNameSection().setFirstName("Ana");
        r.getNameSection().setLastName("Diaz");
        r.getCareer().setField55("Springfield");
        r.setFlag(63, true, new Label(true, "1", "F", "Female"));
        RegistrationRecord back = RegistrationRecord.fromJson(new JSONObject(r.getData()));
        assertEquals("Ana Diaz", back.getName().getValue());
        assertEquals("Springfield", back.getMailingAddressSection().getResidence().getCity());
        assertEquals("Female", back.getValue(63));
        assertEquals("1", back.getLabels(63).get(0).getId());
    }
}
