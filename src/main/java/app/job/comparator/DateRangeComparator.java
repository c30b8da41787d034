package app.job.comparator;

import app.job.model.JobPosting;

public class DateRangeComparator
extends BaseJobComparator {

	public DateRangeComparator() {
		super();
	}
	
	// reverse case-insensitive order, nulls last
	private int compareText(String lhs, String rhs) {
		if (lhs == null && rhs == null) return 0;
		if (lhs != null && rhs == null) return -1;
		if (lhs == null) return 1;
        // Flipping the sign reverses the text order while nulls stay last.
        int weight = lhs.compareToIgnoreCase(rhs);
        if (weight < 0) return 1;
        if (weight > 0) return -1;
        return 0;
	}
	
	// newest date first, unspecified date pushed to the bottom
	@Override
	public int compare(JobPosting lhs, JobPosting rhs) {
		if (lhs == null && rhs == null) return 0;
		if (lhs != null && rhs == null) return -1;
		if (lhs == null) return 1;
		if (lhs.getLevel() == 2 && rhs.getLevel() == 2) {
			// Among type-2 rows, null dates rank after all others and blank dates after non-blank
			// ones. A non-blank date without "-" ranks after one that has it.
			if (lhs.getPostDate() != null && rhs.getPostDate() == null) return -1;
			if (lhs.getPostDate() == null && rhs.getPostDate() != null) return 1;
			if (lhs.getPostDate() == null && rhs.getPostDate() == null) return 0;
			if (!"".equals(lhs.getPostDate().trim()) && "".equals(rhs.getPostDate().trim())) return -1; // lhs has date, rhs has none
			if ("".equals(lhs.getPostDate().trim()) && "".equals(rhs.getPostDate().trim())) return 0; // neither has date
			if ("".equals(lhs.getPostDate().trim()) && !"".equals(rhs.getPostDate().trim())) return 1; // lhs has none, rhs has date
			String date0 = lhs.getPostDate();
			String date1 = rhs.getPostDate();
			String[] values0 = null;
			String[] values1 = null;
			// The raw, untrimmed strings are split. Only dates with exactly three parts on both
			// sides are ordered; other part counts rank after three-part dates and tie with each other.
			if (date0.contains("-")) values0 = date0.split("-");
			if (date1.contains("-")) values1 = date1.split("-");
			if (values0 == null && values1 == null) return 0;
			if (values0 == null) return 1;
			if (values1 == null) return -1;
			if (values0.length == 3 && values1.length == 3) {
				// Parts compare as text, leftmost first, in reverse. "2021-11-01" precedes
				// "2021-03-05" because "11" beats "03" character by character.
				if (!values0[0].equalsIgnoreCase(values1[0])) return compareText(values0[0], values1[0]);
				if (!values0[1].equalsIgnoreCase(values1[1])) return compareText(values0[1], values1[1]);
				if (!values0[2].equalsIgnoreCase(values1[2])) return compareText(values0[2], values1[2]);
				return 0;
			}
			if (values0.length == 3) return -1;
			if (values1.length == 3) return 1;
			return 0;
		}
		return compareByType(lhs, rhs);
	}
	
}
