package app.job.comparator;

import app.job.model.JobPosting;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Shared base for the job-row comparators. It is Serializable so a sorted collection holding one
 * can itself be serialized; the subclasses keep no state.
 */
public class BaseJobComparator
implements Comparator<JobPosting>, Serializable {

	// orders rows of different view types against each other
	protected int compareByType(JobPosting lhs, JobPosting rhs) {
		// Fixed rank of view types, earliest first: 3, 1, 2, 4, 0. These pairs all return 0: same
		// types, two type-2 rows, nulls, and any type outside 0–4. Subclasses must therefore order
		// type-2 pairs themselves before falling back here.
		if ((lhs != null && lhs.getType() == 2) && (rhs != null && rhs.getType() == 0)) {
			return -1;
		} else if ((lhs != null && lhs.getType() == 2) && (rhs != null && rhs.getType() == 1)) {
			return 1;
		} else if ((lhs != null && lhs.getType() == 2) && (rhs != null && rhs.getType() == 3)) {
			return 1;
		} else if ((lhs != null && lhs.getType() == 2) && (rhs != null && rhs.getType() == 4)) {
			return -1;
		} else if ((lhs != null && lhs.getType() == 0) && (rhs != null && rhs.getType() == 0)) {
			return 0;
		} else if ((lhs != null && lhs.getType() == 0) && (rhs != null && rhs.getType() == 1)) {
			return 1;
		} else if ((lhs != null && lhs.getType() == 0) && (rhs != null && rhs.getType() == 3)) {
			return 1;
		} else if ((lhs != null && lhs.getType() == 0) && (rhs != null && rhs.getType() == 4)) {
			return 1;
		} else if ((lhs != null && lhs.getType() == 1) && (rhs != null && rhs.getType() == 0)) {
			return -1;
		} else if ((lhs != null && lhs.getType() == 1) && (rhs != null && rhs.getType() == 1)) {
			return 0;
		} else if ((lhs != null && lhs.getType() == 1) && (rhs != null && rhs.getType() == 3)) {
			return 1;
		} else if ((lhs != null && lhs.getType() == 1) && (rhs != null && rhs.getType() == 4)) {
			return -1;
		} else if ((lhs != null && lhs.getType() == 3) && (rhs != null && rhs.getType() == 0)) {
			return -1;
		} else if ((lhs != null && lhs.getType() == 3) && (rhs != null && rhs.getType() == 1)) {
			return -1;
		} else if ((lhs != null && lhs.getType() == 3) && (rhs != null && rhs.getType() == 3)) {
			return 0;
		} else if ((lhs != null && lhs.getType() == 3) && (rhs != null && rhs.getType() == 4)) {
			return -1;
		} else if ((lhs != null && lhs.getType() == 4) && (rhs != null && rhs.getType() == 0)) {
			return -1;
		} else if ((lhs != null && lhs.getType() == 4) && (rhs != null && rhs.getType() == 1)) {
			return 1;
		} else if ((lhs != null && lhs.getType() == 4) && (rhs != null && rhs.getType() == 3)) {
			return 1;
		} else if ((lhs != null && lhs.getType() == 4) && (rhs != null && rhs.getType() == 4)) {
			return 0;
		} else if ((lhs != null && lhs.getType() == 0) && (rhs != null && rhs.getType() == 2)) {
			return 1;
		} else if ((lhs != null && lhs.getType() == 1) && (rhs != null && rhs.getType() == 2)) {
			return -1;
		} else if ((lhs != null && lhs.getType() == 3) && (rhs != null && rhs.getType() == 2)) {
			return -1;
		} else if ((lhs != null && lhs.getType() == 4) && (rhs != null && rhs.getType() == 2)) {
			return 1;
		} 
		
		return 0;
	}
	
}
