package app.form.question;

import android.content.Context;
import android.util.SparseArray;

/**
 * One editable field of an intake event. The id is also the field type: 2 title, 3 organizer,
 * 4 location, 6 county, 7 city, 8 state, 9 ZIP code, 10 country.
 */
public class EntryItem extends EventBase {
	private static final String[] LABELS = { "", "", "Event name", "Organizer", "Location", "", "County", "City",
			"State", "ZIP code", "Country" };

	private final int id;
	private String value;

	public EntryItem(int id, String label, String value) {
		super(label);
		this.id = id;
		this.value = value;
	}

	public int getId() {
		return id;
	}

	public int getFieldType() {
		return id;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/** @return the label of a field type, "" for an unknown one */
	public static String getFieldLabel(Context context, int fieldType) {
		return (fieldType >= 0 && fieldType < LABELS.length) ? LABELS[fieldType] : "";
	}

	/** @return the input hint of a field type */
	public static String getFieldHint(Context context, int fieldType) {
		String label = getFieldLabel(context, fieldType);
		return "".equals(label) ? "" : "Enter " + label.toLowerCase();
	}

	/** @return the label of a field type, as getFieldLabel */
	public static String getLabel(Context context, int fieldType) {
		return getFieldLabel(context, fieldType);
	}

	/** @return the event's values by field type */
	public static SparseArray<String> buildValues(Context context, IntakeEvent event) {
		SparseArray<String> values = new SparseArray<>();
		if (event == null) {
			return values;
		}
		values.put(2, event.getTitle());
		values.put(3, event.getOrganizer());
		values.put(4, event.getLocation());
		values.put(6, event.getCounty());
		values.put(7, event.getCity());
		values.put(8, event.getState());
		values.put(9, event.getZip());
		values.put(10, event.getCountry());
		return values;
	}
}
