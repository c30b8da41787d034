package app.form.question;

/**
 * A header or action row of the event detail list. The row type selects its layout (1 event
 * info, 5 location, 11 registrants with the event key and timestamp, 12 save).
 */
public class HeaderItem extends EventBase {
	private final int rowType;
	private String key = "";
	private long timestamp = 0L;

	public HeaderItem(int rowType, String title) {
		super(title);
		this.rowType = rowType;
	}

	public HeaderItem(int rowType, String title, String key, long timestamp) {
		this(rowType, title);
		this.key = key;
		this.timestamp = timestamp;
	}

	public int getRowType() {
		return rowType;
	}

	@Override
	public String toString() {
		return HeaderItem.class.getName() + "[rowType=" + rowType + ", title=" + getTitle() + ", key=" + key
				+ ", timestamp=" + timestamp + "]";
	}
}
