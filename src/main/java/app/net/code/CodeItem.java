package app.net.code;

/**
 * One picker entry read from a "code|description" line of an asset list; the type is the
 * picker's resource type (1000 O*NET, 1001 NAICS, ...).
 */
public class CodeItem {
	private final int type;
	private String code;
	private String description;
	private boolean checked;

	public CodeItem(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The text a picker row shows: the description. */
	public String getName() {
		return description;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public String toString() {
		return CodeItem.class.getName() + "[type=" + type + ", code=" + code + ", description=" + description
				+ ", checked=" + checked + "]";
	}
}
