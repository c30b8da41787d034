/*
 * Orders postings with nulls last. Between two level-2 rows a swiped one precedes an unswiped one
 * and two alike tie, while any other pair uses the inherited level ranking.
 */
package app.job.comparator;

import app.job.model.JobPosting;

public class FeaturedComparator
extends BaseJobComparator {

	public FeaturedComparator() {
		super();
	}
	
	// swiped first
	@Override
	public int compare(JobPosting lhs, JobPosting rhs) {
		if (lhs == null && rhs == null) return 0;
		if (lhs != null && rhs == null) return -1;
		if (lhs == null) return 1;
		if (lhs.getLevel() == 2 && rhs.getLevel() == 2) {
			if (!lhs.isSwiped() && rhs.isSwiped()) return 1;
			if (lhs.isSwiped() && !rhs.isSwiped()) return -1;
			return 0;
		}
		return compareByType(lhs, rhs);
	}
	
}
