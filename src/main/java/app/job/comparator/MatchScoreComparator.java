/*
 * Orders job postings with nulls last, higher valid job score first when both are level 2, and
 * otherwise by the base class's compareByType.
 */
package app.job.comparator;

import app.job.model.JobPosting;

public class MatchScoreComparator
extends BaseJobComparator {

	public MatchScoreComparator() {
		super();
	}
	
	// best match first
	@Override
	public int compare(JobPosting lhs, JobPosting rhs) {
		if (lhs == null && rhs == null) return 0;
		if (lhs != null && rhs == null) return -1;
		if (lhs == null) return 1;
		// Scores are compared only when both postings are level 2, and equal scores return 0.
		if (lhs.getLevel() == 2 && rhs.getLevel() == 2) {
			float score0 = lhs.getValidJobScore();
			float score1 = rhs.getValidJobScore();
			if (score0 > score1) return -1;
			if (score0 < score1) return 1;
			return 0;
		}
		return compareByType(lhs, rhs);
	}
	
}
