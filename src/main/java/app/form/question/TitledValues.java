/*
 * Pairs a title string with an int array; the no-argument constructor gives an empty title and a
 * null array.
 */
package app.form.question;

public class TitledValues {
	
	
	private int[] values;
	
	private String title;
	
	
	public TitledValues() {
		this("",null);
	}

	public TitledValues(String title, int[] values) {
		super();
		this.values = values;
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
