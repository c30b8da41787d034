package app.util.geo;

import java.util.Locale;

/**
 * Great-circle distance between two latitude/longitude points, in miles.
 */
public class DistanceCalculator {
	private static final double EARTH_RADIUS_MILES = 3958.8;

	/**
	 * @return the haversine distance in miles between (lat1, lng1) and (lat2, lng2)
	 */
	public static double distanceBetween(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return EARTH_RADIUS_MILES * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/**
	 * @return the distance in miles with one decimal, e.g. "12.3"
	 */
	public static String calculateDistance(double lat1, double lng1, double lat2, double lng2) {
		return String.format(Locale.US, "%.1f", distanceBetween(lat1, lng1, lat2, lng2));
	}
}
