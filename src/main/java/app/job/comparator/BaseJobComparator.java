/*
 * Supplies the shared tie-break that every job-posting comparator here falls back on when the two
 * rows are not both at level 2. compareByType ranks levels as 3, 1, 2, 4, 0, so sorting levels [0,
 * 2, 3, 4, 1] gives [3, 1, 2, 4, 0]. Subclasses handle null postings and level-2 pairs themselves
 * and pass every other pair here.
 */
package app.job.comparator;

import app.job.model.JobPosting;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Subclasses supply compare(). This class holds no state, and Serializable lets instances be
 * serialized along with whatever holds them.
 */
public abstract class BaseJobComparator
implements Comparator<JobPosting>, Serializable {

	// orders rows of different view types against each other
	protected int compareByType(JobPosting lhs, JobPosting rhs) {
		// Each branch tests one ordered pair of levels, and the pairs agree in both directions.
		// For example, 2 vs 4 gives -1 and 4 vs 2 gives 1, so the results form one consistent
		// total order over levels 0 to 4.
		if ((lhs != null && lhs.getLevel() == 2) && (rhs != null && rhs.getLevel() == 0)) {
			return -1;
		} else if ((lhs != null && lhs.getLevel() == 2) && (rhs != null && rhs.getLevel() == 1)) {
			return 1;
		} else if ((lhs != null && lhs.getLevel() == 2) && (rhs != null && rhs.getLevel() == 3)) {
			return 1;
		} else if ((lhs != null && lhs.getLevel() == 2) && (rhs != null && rhs.getLevel() == 4)) {
			return -1;
		} else if ((lhs != null && lhs.getLevel() == 0) && (rhs != null && rhs.getLevel() == 0)) {
			return 0;
		} else if ((lhs != null && lhs.getLevel() == 0) && (rhs != null && rhs.getLevel() == 1)) {
			return 1;
		} else if ((lhs != null && lhs.getLevel() == 0) && (rhs != null && rhs.getLevel() == 3)) {
			return 1;
		} else if ((lhs != null && lhs.getLevel() == 0) && (rhs != null && rhs.getLevel() == 4)) {
			return 1;
		} else if ((lhs != null && lhs.getLevel() == 1) && (rhs != null && rhs.getLevel() == 0)) {
			return -1;
		} else if ((lhs != null && lhs.getLevel() == 1) && (rhs != null && rhs.getLevel() == 1)) {
			return 0;
		} else if ((lhs != null && lhs.getLevel() == 1) && (rhs != null && rhs.getLevel() == 3)) {
			return 1;
		} else if ((lhs != null && lhs.getLevel() == 1) && (rhs != null && rhs.getLevel() == 4)) {
			return -1;
		} else if ((lhs != null && lhs.getLevel() == 3) && (rhs != null && rhs.getLevel() == 0)) {
			return -1;
		} else if ((lhs != null && lhs.getLevel() == 3) && (rhs != null && rhs.getLevel() == 1)) {
			return -1;
		} else if ((lhs != null && lhs.getLevel() == 3) && (rhs != null && rhs.getLevel() == 3)) {
			return 0;
		} else if ((lhs != null && lhs.getLevel() == 3) && (rhs != null && rhs.getLevel() == 4)) {
			return -1;
		} else if ((lhs != null && lhs.getLevel() == 4) && (rhs != null && rhs.getLevel() == 0)) {
			return -1;
		} else if ((lhs != null && lhs.getLevel() == 4) && (rhs != null && rhs.getLevel() == 1)) {
			return 1;
		} else if ((lhs != null && lhs.getLevel() == 4) && (rhs != null && rhs.getLevel() == 3)) {
			return 1;
		} else if ((lhs != null && lhs.getLevel() == 4) && (rhs != null && rhs.getLevel() == 4)) {
			return 0;
		} else if ((lhs != null && lhs.getLevel() == 0) && (rhs != null && rhs.getLevel() == 2)) {
			return 1;
		} else if ((lhs != null && lhs.getLevel() == 1) && (rhs != null && rhs.getLevel() == 2)) {
			return -1;
		} else if ((lhs != null && lhs.getLevel() == 3) && (rhs != null && rhs.getLevel() == 2)) {
			return -1;
		} else if ((lhs != null && lhs.getLevel() == 4) && (rhs != null && rhs.getLevel() == 2)) {
			return 1;
		} 
		
		// Reached for a null argument, for a level outside 0 to 4, or for two level-2 rows, since
		// no branch covers 2 vs 2. All of these compare as equal.
		return 0;
	}
	
}
