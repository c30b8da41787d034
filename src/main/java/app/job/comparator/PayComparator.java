package app.job.comparator;

import app.job.model.JobPosting;

public class PayComparator
extends BaseJobComparator {

	public PayComparator() {
		super();
	}
	
	// nearest first
	@Override
	public int compare(JobPosting lhs, JobPosting rhs) {
		if (lhs == null && rhs == null) return 0;
		if (lhs != null && rhs == null) return -1;
		if (lhs == null) return 1;
		if (lhs.getLevel() == 2 && rhs.getLevel() == 2) {
			// Among type-2 rows, a non-blank distance comes first, ordered ascending. Blank
			// distance comes next, then null. A NaN distance makes the pair compare equal.
			if (lhs.getAddress2() != null && rhs.getAddress2() == null) return -1;
			if (lhs.getAddress2() == null && rhs.getAddress2() != null) return 1;
			if (lhs.getAddress2() == null && rhs.getAddress2() == null) return 0;
			if ("".equals(lhs.getAddress2().trim()) && "".equals(rhs.getAddress2().trim())) return 0;
			if (!"".equals(lhs.getAddress2().trim()) && "".equals(rhs.getAddress2().trim())) return -1;
			if ("".equals(lhs.getAddress2().trim()) && !"".equals(rhs.getAddress2().trim())) return 1;
			double miles0 = lhs.getDistance();
			double miles1 = rhs.getDistance();
			if (miles0 > miles1) return 1;
			if (miles0 < miles1) return -1;
			return 0;
		}
		return compareByType(lhs, rhs);
	}
	
}
