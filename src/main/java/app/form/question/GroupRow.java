package app.form.question;

import app.form.lang.RegistrationRecord;

/**
 * A registrant row of an event: the record and the marks shown beside it.
 */
public class GroupRow extends EventBase {

    private final RegistrationRecord record;

    public GroupRow(RegistrationRecord record) {
        super(record != null && record.getName() != null ? record.getName().getValue() : "");
        this.record = record;
    }

    public RegistrationRecord getRecord() {
        return record;
    }

    /** Registered in a session (it has a registration id). */
    public boolean isChecked() {
        return record != null && record.getRecordId() != null && !record.getRecordId().trim().isEmpty();
    }

    /** The registrant asked to be contacted. */
    public boolean isFlagged() {
        return record != null && record.isPreference();
    }

    /** A registration kept on the device while offline. */
    public boolean isLocked() {
        return record != null && "EVENT_ID_OFFLINE".equals(record.getEventId());
    }

    /** The registrant has a birth date, so the age can be shown. */
    public boolean isStarred() {
        return record != null && record.getBirth().getAge() > 0;
    }

    /** The record lacks a name. */
    public boolean hasAlert() {
        return record == null || record.getName().getValue().trim().isEmpty();
    }

    @Override
    public String toString() {
        return "GroupRow[" + (record != null ? record.toString() : "") + "]";
    }
}
