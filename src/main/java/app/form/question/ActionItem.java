package app.form.question;

/**
 * A row that starts an action, e.g. action 0 "new event".
 */
public class ActionItem extends EventBase {
	private final int actionType;

	public ActionItem(int actionType, String title) {
		super(title);
		this.actionType = actionType;
	}

	public int getActionType() {
		return actionType;
	}
}
