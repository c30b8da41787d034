/*
 * Mutable paging and matching parameters for a job search: row count, offset, an exact-match flag,
 * title and location. The no-argument constructor gives zero rows, offset zero, exact match on,
 * and null title and location; any field can be changed afterwards through its setter.
 */
package app.jobsearch.filter;

public class SearchCriteria {

	private int rowCount;
	private boolean exactMatch;
	private String location;
	private String title;
	private int offset;
	
	// default constructor
	public SearchCriteria() {
		// Arguments follow the constructor's order: rowCount, exactMatch, offset, title, location.
		this(0, true, 0, null, null);
	}

	public SearchCriteria(int rowCount, boolean exactMatch, int offset, String title, String location) {
		this.title = title;
		this.location = location;
		this.offset = offset;
		this.rowCount = rowCount;
		this.exactMatch = exactMatch;
	}
	
	public int getRowCount() {
		return rowCount;
	}

	public String getLocation() {
		return location;
	}
	
	public String getTitle() {
		return title;
	}

	public int getOffset() {
		return offset;
	}

	public boolean isExactMatch() {
		return exactMatch;
	}
	
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public void setExactMatch(boolean exactMatch) {
		this.exactMatch = exactMatch;
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setOffset(int offset) {
		this.offset = offset;
	}

}
