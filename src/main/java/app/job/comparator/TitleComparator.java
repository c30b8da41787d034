/*
 * Orders postings with nulls last and non-level-2 pairs by the inherited level ranking. Two
 * level-2 rows sort by employer, with a null employer after any non-null one.
 */
package app.job.comparator;

import app.job.model.JobPosting;

public class TitleComparator
extends BaseJobComparator {

	public TitleComparator() {
		super();
	}
	
	// alphabetical by employer name
	@Override
	public int compare(JobPosting lhs, JobPosting rhs) {
		if (lhs == null && rhs == null) return 0;
		if (lhs != null && rhs == null) return -1;
		if (lhs == null) return 1;
		if (lhs.getLevel() == 2 && rhs.getLevel() == 2) {
			if (lhs.getEmployer() != null && rhs.getEmployer() == null) return -1;
			if (lhs.getEmployer() == null && rhs.getEmployer() != null) return 1;
			if (lhs.getEmployer() == null && rhs.getEmployer() == null) return 0;
			// Case-insensitive ascending, so "acme" precedes "Beta".
			return lhs.getEmployer().compareToIgnoreCase(rhs.getEmployer());
		}
		return compareByType(lhs, rhs);
	}
	
}
