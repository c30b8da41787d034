package app.job.comparator;

import app.job.model.Office;

import java.util.Comparator;

/**
 * Orders offices ascending by the numeric value of the distance, with null and blank distances
 * last. Any other distance must parse as a double, or Double.valueOf throws NumberFormatException
 * out of the sort.
 */
public class NumericSummaryComparator
implements Comparator<Office> {

	@Override
	public int compare(Office lhs, Office rhs) {
		if (lhs == null && rhs == null) return 0;
		if (lhs != null && rhs == null) return -1;
		if (lhs == null) return 1;
		if (lhs.getDistance() == null && rhs.getDistance() == null) return 0;
		if (lhs.getDistance() == null) return 1;
		if (rhs.getDistance() == null) return -1;
		if ("".equals(lhs.getDistance().trim()) && "".equals(rhs.getDistance().trim())) return 0;
		if ("".equals(lhs.getDistance().trim())) return 1;
		if ("".equals(rhs.getDistance().trim())) return -1;
		double distance1 = Double.valueOf(lhs.getDistance().trim());
		double distance2 = Double.valueOf(rhs.getDistance().trim());
		if (distance1 > distance2) return 1;
		if (distance2 > distance1) return -1;
		return 0;
	}
	
}
