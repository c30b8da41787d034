/*
 * Finds the device location through LocationManager, keeps the results in the shared AppSession,
 * and starts or stops location updates delivered to the calling context. refreshUserLocation runs
 * detectLocation, which records permissions, provider state, the best enabled provider and
 * possibly a last known fix in a LocationState. It then stores that fix as the user location and
 * registers for updates on the provider. When no usable coordinates exist, the default latitude
 * and longitude from string resources are stored instead, and isDefaultLocation and
 * shouldUpdateLocation compare the session against those defaults. A zero latitude or longitude
 * counts throughout as no location.
 */
package app.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import app.geo.model.LocationState;
import app.geo.model2.GeoCoordinates;
import app.StringIds;

public class LocationUtils {

    /**
     * Either coordinate equal to zero makes the point invalid, so (0.0, 12.5) returns false just
     * as null does.
     */
    public static boolean isValid(final GeoCoordinates location) {
        if ((location == null) || (location.getLatitude() == 0) || (location.getLongitude() == 0)) {
            return false;
        }
        return true;
    }//method

    private static void fetchLastKnownLocation(final Context context, final LocationManager locManager, final LocationState locDetails, final String strBestProvider) {
        // Leaves locDetails untouched unless fine or coarse permission is granted.
        // getLastKnownLocation can still return null, and that null is stored as is.
        if ((ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        final Location locationObject = locManager.getLastKnownLocation(strBestProvider);
        locDetails.setLocation(locationObject);
    }//method

    public static void refreshUserLocation(final Context context) {
        // detectLocation never returns null, because its failure paths return a fresh
        // LocationState.
        final LocationState locDetails = detectLocation(context);
        DebugLog.getInstance().logDebug("GLM", "detect User Location---details" + locDetails.toString());
        if (locDetails.getLocation() != null) {
            // Type 6 in setLocation writes the session's user location; only the fix's latitude
            // and longitude are copied.
            setLocation(6, new GeoCoordinates(locDetails.getLocation().getLatitude(), locDetails.getLocation().getLongitude()));
        }

        // Registration needs a best provider, which detectLocation records only when
        // getBestProvider returns a non-blank name.
        if (locDetails.hasBestProvider()) {
            updateLocationListener(context, true, locDetails.getBestProvider());
        }
    }//method

    private static LocationState detectLocation(final Context context) {
        final LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locManager == null) {
            return new LocationState();
        }

        try {
            final LocationState locDetails = new LocationState();
            boolean locationEnabled;
            // isLocationEnabled needs API 28, so earlier devices always report location as
            // disabled here.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                locationEnabled = locManager.isLocationEnabled();
            } else {
                locationEnabled = false;
            }

            // permission group 2 is fine location, 1 is coarse location
            final boolean hasFinePermission = PermissionUtils.hasPermissionGroup(context, 2);
            final boolean hasCoarsePermission = PermissionUtils.hasPermissionGroup(context, 1);
            // With fine permission, GPS is recorded in slot 1, passive in slot 3 and network in
            // slot 2. Coarse permission alone records only network, and with neither permission no
            // provider state is set.
            if (hasFinePermission) {
                locDetails.setLocationEnabled(locationEnabled)
                        .setProviderEnabled(1, isProviderEnabled(locManager, LocationManager.GPS_PROVIDER))
                        .setProviderEnabled(3, isProviderEnabled(locManager, LocationManager.PASSIVE_PROVIDER));
                final boolean networkProviderEnabled = isProviderEnabled(locManager, LocationManager.NETWORK_PROVIDER);
                locDetails.setProviderEnabled(2, networkProviderEnabled);
            } else if (hasCoarsePermission) {
                locDetails.setLocationEnabled(locationEnabled);
                final boolean networkProviderEnabled = isProviderEnabled(locManager, LocationManager.NETWORK_PROVIDER);
                locDetails.setProviderEnabled(2, networkProviderEnabled);
            }

            // Low speed accuracy and low power steer getBestProvider toward cheaper providers;
            // passing true limits the choice to enabled ones.
            final Criteria criteria = new Criteria();
            criteria.setSpeedAccuracy(Criteria.ACCURACY_LOW);
            criteria.setPowerRequirement(Criteria.POWER_LOW);
            final String strBestProvider = locManager.getBestProvider(criteria, true);
            if ((strBestProvider == null) || ("".equals(strBestProvider.trim()))) {
                return locDetails;
            }
            locDetails.setBestProvider(strBestProvider);

            DebugLog.getInstance().logDebug("GLM", "assignLocation --- details" + locDetails.toString() + ", strBestProvider:" + strBestProvider);
            // The provider name decides which permission a last known fix needs. gps and passive
            // require fine permission, network accepts either, and any other provider gets no fix.
            if (("gps".equals(strBestProvider.trim())) || "passive".equals(strBestProvider.trim())) {
                if (hasFinePermission) {
                    fetchLastKnownLocation(context, locManager, locDetails, strBestProvider);
                }
            } else if (("network".equals(strBestProvider.trim())) && (hasFinePermission || hasCoarsePermission)) {
                fetchLastKnownLocation(context, locManager, locDetails, strBestProvider);
            }

            return locDetails;
        } catch (Exception e) {
            // Any exception discards the partly filled state and returns an empty one.
            e.printStackTrace();
            return new LocationState();
        }
    }//method

    public static GeoCoordinates loadSavedLocation(final Context context) {
        try {
            // Both coordinates come from string resources. Text that does not parse as a double
            // throws NumberFormatException, and the no-argument GeoCoordinates is returned
            // instead.
            final double dblLatitude = Double.valueOf(ResourceHelper.getSafeString(context, StringIds.default_latitude));
            final double dblLongitude = Double.valueOf(ResourceHelper.getSafeString(context, StringIds.default_longitude));
            return new GeoCoordinates(dblLatitude, dblLongitude);
        } catch (Exception e) {
            e.printStackTrace();
            return new GeoCoordinates();
        }
    }//method

    public static boolean isDefaultLocation(final Context context) {
        DebugLog.getInstance().logDebug("GLM", "hasDefaultLocationData --- START");

        // Without usable session coordinates the answer is false, so a missing location never
        // counts as the default.
        if (hasLocationData()) {
            final double curDblLat = AppSession.getInstance().getUserLocation().getLatitude();
            final double curDblLong = AppSession.getInstance().getUserLocation().getLongitude();
            final GeoCoordinates savedLocation = loadSavedLocation(context);
            // Compares against the parsed defaults with exact double equality, so any difference
            // at all means not default. Zero defaults never match.
            if ((savedLocation.getLatitude() != 0) && (savedLocation.getLongitude() != 0) &&
                    (savedLocation.getLatitude() == curDblLat) && (savedLocation.getLongitude() == curDblLong)) {

                return true;
            } else {
                return false;
            }
        }

        return false;
    }//method

    public static boolean hasLocationData() {
        DebugLog.getInstance().logDebug("GLM", "hasLocationData --- START");

        // A null user location, or one with a zero coordinate, counts as no data.
        GeoCoordinates userLoc = AppSession.getInstance().getUserLocation();
        if (userLoc == null) {
            return false;
        }

        final double curDblLat = AppSession.getInstance().getUserLocation().getLatitude();
        final double curDblLong = AppSession.getInstance().getUserLocation().getLongitude();
        if ((curDblLat == 0) || (curDblLong == 0)) {
            return false;
        }

        return true;
    }//method

    public static boolean shouldUpdateLocation(final Context context) {
        // Returns false only when the session holds real coordinates that differ from the
        // defaults. Both no data and the default coordinates ask for an update.
        if (hasLocationData() && !isDefaultLocation(context)) {
            return false;
        }

        return true;
    }//method

    /**
     * A null or blank provider name, a null manager, or any exception from the check all read as
     * disabled.
     */
    private static boolean isProviderEnabled(final LocationManager locManager, final String strProvider) {
        try {
            if ((strProvider == null) || ("".equals(strProvider.trim()))) {
                return false;
            }
            if (locManager != null && locManager.isProviderEnabled(strProvider)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }//method

    public static void removeLocationUpdates(final Context context) {
        // Passes "" rather than null because updateLocationListener returns early on null; with
        // bAdd false the call reaches removeUpdates.
        updateLocationListener(context, false, "");
    }//method

    /**
     * Falls back to the resource defaults: it always overwrites the user location, and also the
     * search location when bSearch is true.
     */
    private static void storeSearchLocation(final Context context, final boolean bSearch) {
        DebugLog.getInstance().logDebug("GLM", "SDLD --- START");
        final GeoCoordinates savedLocation = loadSavedLocation(context);
        AppSession.getInstance().setUserLocation(savedLocation);

        if (bSearch) {
            AppSession.getInstance().setSearchLocation(savedLocation);
        }
        DebugLog.getInstance().logDebug("GLM", "SDLD --- search coordinates:" + (AppSession.getInstance().getSearchLocation() != null ? AppSession.getInstance().getSearchLocation().toString() : "") +
                ", user coordinates:" + (AppSession.getInstance().getUserLocation() != null ? AppSession.getInstance().getUserLocation().toString() : ""));
    }//method

    /**
     * Valid numbers become the user location only, leaving the search location unchanged. A blank
     * or unparsable value, such as "abc", sets both to the defaults.
     */
    public static void storeLocationFromStrings(final Context context, final String strLatitude, final String strLongitude) {
        DebugLog.getInstance().logDebug("GLM", "SDLD --- START");

        if (strLatitude == null || strLongitude == null ||
                "".equals(strLatitude.trim()) || "".equals(strLongitude.trim())) {
            storeSearchLocation(context, true);
            return;
        }

        try {
            final double dblLat = Double.valueOf(strLatitude.trim());
            final double dblLong = Double.valueOf(strLongitude.trim());
            final GeoCoordinates userLocation = new GeoCoordinates(dblLat, dblLong);
            AppSession.getInstance().setUserLocation(userLocation);
        } catch (Exception e) {
            e.printStackTrace();
            storeSearchLocation(context, true);
        }
    }//method

    /**
     * Updates are delivered to the context itself, so it must implement LocationListener. If it
     * does not, or coarse permission is missing, nothing is added or removed.
     */
    private static void updateLocationListener(final Context context, final boolean bAdd, final String strProvider) {
        if (strProvider == null) {
            return;
        }
        try {
            final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            final boolean hasPermission = PermissionUtils.hasPermissionGroup(context, 1);
            if (!hasPermission || !(context instanceof LocationListener)) {
                return;
            }
            // Only network and GPS are registered, at most every 3000 ms and after a 1000 m move.
            // A true bAdd with any other provider, such as passive, falls through to removing the
            // listener.
            if (bAdd && (LocationManager.NETWORK_PROVIDER.equals(strProvider) || LocationManager.GPS_PROVIDER.equals(strProvider))) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager.requestLocationUpdates(strProvider, 3000L, 1000f, (LocationListener) context);
            } else {
                locationManager.removeUpdates((LocationListener) context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }//method

    /**
     * Type 4 sets the current location and type 6 the user location; any other type is ignored.
     */
    public static void setLocation(int locationType, final GeoCoordinates coordinates) {
        switch (locationType) {
            case 4:
                AppSession.getInstance().setCurrentLocation(coordinates);
                break;
            case 6:
                AppSession.getInstance().setUserLocation(coordinates);
                break;
            default:
        }
    }//method
}
