/*
 * Copies a vision-library calendar event into plain strings for logging, turning every missing
 * piece into an empty string.
 */
package app.barcode.scan.model;

import com.google.android.gms.vision.barcode.Barcode;

public class CalendarEvent {
    //***************************** variables
    private String location;
    private String description;
    private String organizer;
    private String status;
    private String summary;
    private String startDateTime;
    private String endDateTime;

    //***************************** setup and instantiation

    public CalendarEvent(Barcode.CalendarEvent calendarEvent) {
        this.location = (calendarEvent != null && calendarEvent.location != null ? calendarEvent.location : "");
        this.description = (calendarEvent != null && calendarEvent.description != null ? calendarEvent.description : "");
        this.organizer = (calendarEvent != null && calendarEvent.organizer != null ? calendarEvent.organizer : "");
        this.status = (calendarEvent != null && calendarEvent.status != null ? calendarEvent.status : "");
        this.summary = (calendarEvent != null && calendarEvent.summary != null ? calendarEvent.summary : "");
        this.startDateTime = (calendarEvent != null && calendarEvent.start != null && calendarEvent.start.rawValue != null ? calendarEvent.start.rawValue : "");
        this.endDateTime = (calendarEvent != null && calendarEvent.end != null && calendarEvent.end.rawValue != null ? calendarEvent.end.rawValue : "");
    }

    //***************************** overrides
    @Override
    public String toString() {
        // Every label carries a str prefix that the field names lack, so anything reading these
        // log lines must match the labels, not the fields.
        return CalendarEvent.class.getName() + "[strLocation=" + location + ", strDescription=" + description + ", strOrganizer=" + organizer + ", strStatus=" + status + ", strSummary=" + summary + ", strStartDateTime=" + startDateTime + ", strEndDateTime=" + endDateTime + "]";
    }
}
