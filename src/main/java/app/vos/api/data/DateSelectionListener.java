package app.vos.api.data;

/**
 * Receives the date picked on the date screen, tagged with the date type it was opened for.
 */
public interface DateSelectionListener {
	void onDateSelected(int dateType, String date);
}
