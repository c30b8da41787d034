/*
 * Orders postings with nulls last, and two level-2 rows by getValidMaximumSalary, highest first,
 * so 50000 precedes 40000. Other pairs, and a NaN salary that fails all three tests, go to
 * compareByType.
 */
package app.job.comparator;

import app.job.model.JobPosting;

public class ScoreComparator
extends BaseJobComparator {

	public ScoreComparator() {
		super();
	}
	
	// highest first
	@Override
	public int compare(JobPosting lhs, JobPosting rhs) {
		if (lhs == null && rhs == null) return 0;
		if (lhs != null && rhs == null) return -1;
		if (lhs == null) return 1;
		if (lhs.getLevel() == 2 && rhs.getLevel() == 2) {
			float salary0 = lhs.getValidMaximumSalary();
			float salary1 = rhs.getValidMaximumSalary();
			if (salary0 > salary1) return -1;
			if (salary0 < salary1) return 1;
			if (salary0 == salary1) return 0;
		}
		return compareByType(lhs, rhs);
	}
	
}
