package app.job.comparator;

import app.job.model.Office;

import java.util.Comparator;

/**
 * Orders offices ascending by the numeric value of the summary, with null and blank summaries
 * last. Any other summary must parse as a double, or Double.valueOf throws NumberFormatException
 * out of the sort.
 */
public class NumericSummaryComparator
implements Comparator<Office> {

	@Override
	public int compare(Office lhs, Office rhs) {
		if (lhs == null && rhs == null) return 0;
		if (lhs != null && rhs == null) return -1;
		if (lhs == null) return 1;
		if (lhs.getSummary() == null && rhs.getSummary() == null) return 0;
		if (lhs.getSummary() == null) return 1;
		if (rhs.getSummary() == null) return -1;
		if ("".equals(lhs.getSummary().trim()) && "".equals(rhs.getSummary().trim())) return 0;
		if ("".equals(lhs.getSummary().trim())) return 1;
		if ("".equals(rhs.getSummary().trim())) return -1;
		double distance1 = Double.valueOf(lhs.getSummary().trim());
		double distance2 = Double.valueOf(rhs.getSummary().trim());
		if (distance1 > distance2) return 1;
		if (distance2 > distance1) return -1;
		return 0;
	}
	
}
