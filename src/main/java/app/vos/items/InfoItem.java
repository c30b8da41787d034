package app.vos.items;

/**
 * A named row that can be ticked; a ticked row shows as selected.
 */
public class InfoItem extends ListItem {
	private String name;
	private boolean checked;

	public InfoItem() {
		super(3, "");
	}

	public String getName() {
		return name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public boolean isSelected() {
		return checked;
	}
}
