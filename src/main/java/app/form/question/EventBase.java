package app.form.question;

/**
 * Base of the field-intake list rows (events, headers, fields, actions, registrant groups): each
 * row has a title.
 */
public class EventBase {
	private String title;

	public EventBase() {
	}

	public EventBase(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
