package app.log.model.node;

/**
 * One section node of a resume template: its name, node id, display order, whether it is
 * selected (shown), whether its selection may change, and a free text value.
 */
public class ListNode {
	private String name;
	private int nodeId;
	private int displayOrder;
	private boolean selectionStatus;
	private boolean checkable;
	private String value;

	public ListNode() {
		this("", 0);
	}

	public ListNode(String name, int nodeId) {
		this(name, nodeId, 0, false, false);
	}

	public ListNode(String name, int nodeId, int displayOrder, boolean selectionStatus, boolean checkable) {
		this.name = name;
		this.nodeId = nodeId;
		this.displayOrder = displayOrder;
		this.selectionStatus = selectionStatus;
		this.checkable = checkable;
	}

	public String getName() {
		return name;
	}

	public int getNodeId() {
		return nodeId;
	}

	public int getDisplayOrder() {
		return displayOrder;
	}

	public void setDisplayOrder(int displayOrder) {
		this.displayOrder = displayOrder;
	}

	public boolean getSelectionStatus() {
		return selectionStatus;
	}

	public void setSelectionStatus(boolean selectionStatus) {
		this.selectionStatus = selectionStatus;
	}

	/** @return whether the selection of this node may be changed */
	public boolean isCheckable() {
		return checkable;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
