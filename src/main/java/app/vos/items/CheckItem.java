/*
 * Holds one list row of type code 4 with four independent option flags that start false; setting
 * one flag never changes the other three.
 */
package app.vos.items;

/**
 * A row with four option check boxes.
 */
public class CheckItem extends ListItem {
	private boolean optionOne;
	private boolean optionTwo;
	private boolean optionThree;
	private boolean optionFour;

	/**
	 * Fixes the type code at 4 with an empty value; the two-argument ListItem constructor leaves
	 * the row not highlighted.
	 */
	public CheckItem() {
		super(4, "");
	}

	public boolean isOptionOne() {
		return optionOne;
	}

	public void setOptionOne(boolean optionOne) {
		this.optionOne = optionOne;
	}

	public boolean isOptionTwo() {
		return optionTwo;
	}

	public void setOptionTwo(boolean optionTwo) {
		this.optionTwo = optionTwo;
	}

	public boolean isOptionThree() {
		return optionThree;
	}

	public void setOptionThree(boolean optionThree) {
		this.optionThree = optionThree;
	}

	public boolean isOptionFour() {
		return optionFour;
	}

	public void setOptionFour(boolean optionFour) {
		this.optionFour = optionFour;
	}
}
