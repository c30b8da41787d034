/*
 * Search criteria that add an industry and an occupation to the base fields; both constructors
 * reset title, location and offset whatever the base defaults are.
 */
package app.jobsearch.filter;

public class ExtendedSearchCriteria extends SearchCriteria {

	private String industry;
	private String occupation;

	// default constructor
	public ExtendedSearchCriteria() {
		// Defaults are empty industry and occupation, partial match and zero rows.
		this("", "", false, 0);
	}

	public ExtendedSearchCriteria(String industry, String occupation, boolean exactMatch, int rowCount) {
		super();
		// Title becomes an empty string while location stays null, unlike the base default where
		// both are null.
		setTitle("");
		setLocation(null);
		setOffset(0);
		setExactMatch(exactMatch);
		setRowCount(rowCount);
		this.industry = industry;
		this.occupation = occupation;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getIndustry() {
		return industry;
	}
}
