/*
 * Shows job search results as markers on a Google map and reports map events to the hosting
 * activity through a LoginHost listener. onCreateView builds the layout with an empty container,
 * onActivityCreated then places a SupportMapFragment in it, and the async map callback stores the
 * map and wires its listeners. Until that callback runs, the map field is null, and setResults and
 * moveCamera do nothing. setResults groups postings that share a coordinate into JobPin objects,
 * one marker per group. Marker taps are matched back against the session's search results to
 * decide whether one job or a group is passed to the listener.
 */
package app.intake.detail;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.files.view.BaseFragment;
import app.filter.selection.MarkerIconFactory;
import app.geo.model.JobPin;
import app.geo.model2.GeoCoordinates;
import app.job.model.JobPosting;
import app.ui.listeners.LoginHost;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class SearchResultMapFragment extends BaseFragment
{
    /**
     * Set only by onMapReady; every method that touches the map checks it for null first, so calls
     * made before the map is ready are silently dropped.
     */
    private GoogleMap map = null;

    /**
     * Assigned in onAttach from the hosting context; every callback still checks it for null
     * before use.
     */
    protected LoginHost listener = null;

    /**
     * Groups postings by exact coordinate in two passes: the first creates one pin per distinct
     * "latitude,longitude" key, the second appends each posting to the pin with its key. For
     * example, A(1.5,2.5), B(1.5,2.5) and C(3.0,4.0) give pins "1.5,2.5" holding [A,B] and
     * "3.0,4.0" holding [C]. Returns null rather than an empty list when the input is null or
     * empty, or when every posting is skipped.
     */
    private ArrayList<JobPin> buildPins(ArrayList<JobPosting> headers)
    {
        DebugLog.getInstance().logDebug("SRMFG", "getPins --- start, headers:" + (headers == null ? "" : headers.toString()));

        if (headers == null || headers.size() == 0)
        {
            return null;
        }

        ArrayList<JobPin> pins = new ArrayList<JobPin>();

        for (JobPosting jp : headers)
        {
            // Null and suppressed postings are dropped, and so is any posting with a latitude or
            // longitude of exactly 0, which this code treats as having no location.
            if (jp == null || jp.isSuppressed() || jp.getLatitude() == 0 || jp.getLongitude() == 0)
            {
                continue;
            }

            // Linear search of the pins built so far keeps keys unique, so this pass is quadratic
            // in the number of distinct locations.
            boolean found = false;

            if (pins.size() > 0)
            {
                for (JobPin lp : pins)
                {
                    if (lp == null || lp.getKey() == null || "".equals(lp.getKey().trim()))
                    {
                        continue;
                    }

                    // The key is built by string concatenation, so two postings share a pin only
                    // when their coordinates print identically.
                    if (lp.getKey().equals(jp.getLatitude() + "," + jp.getLongitude()))
                    {
                        found = true;
                        break;
                    }
                }
            }

            if (!found)
            {
                JobPin lp = new JobPin();
                lp.setKey(jp.getLatitude() + "," + jp.getLongitude());
                lp.setJobs(new ArrayList<JobPosting>());
                pins.add(lp);
            }
        }

        if (pins.size() == 0)
        {
            return null;
        }

        DebugLog.getInstance().logDebug("SRMFG", "getPins --- pins:" + pins.toString());

        int count = 0;

        // This second pass must use the same skip rules and key format as the first, or a posting
        // could find no pin.
        for (JobPosting jp : headers)
        {
            if (jp == null || jp.isSuppressed() || jp.getLatitude() == 0 || jp.getLongitude() == 0)
            {
                continue;
            }

            for (int i = 0; i < pins.size(); i++)
            {
                if (pins.get(i) == null || pins.get(i).getKey() == null || "".equals(pins.get(i).getKey().trim()))
                {
                    continue;
                }

                // Keys are unique after the first pass, so each posting is added to at most one
                // pin and count ends equal to the number of postings kept.
                if (pins.get(i).getKey().equals(jp.getLatitude() + "," + jp.getLongitude()))
                {
                    count++;

                    // The first pass always sets an empty list, so the else branch only runs if a
                    // pin's list was cleared in between.
                    if (pins.get(i).getJobs() != null)
                    {
                        pins.get(i).getJobs().add(jp);
                    }
                    else
                    {
                        ArrayList<JobPosting> alJobs = new ArrayList<JobPosting>();
                        alJobs.add(jp);
                        pins.get(i).setJobs(alJobs);
                    }
                }
            }
        }

        DebugLog.getInstance().logDebug("SRMFG", "getPins --- added headers count:" + count);

        return pins;
    }

    /**
     * Maps a tapped marker back to postings in AppSession's key data. A posting matches if its id
     * equals the marker snippet, which setResults fills only for single-job markers, or if its
     * coordinate key equals the marker's position key. One match sends code 7 with the "lat,lng"
     * string to onTextEntered. Several matches are regrouped with buildPins and sent to
     * onItemsLoaded. No match, or no session results, ends with nothing sent.
     */
    private void handleMarkerSelected(Marker marker)
    {
        if (marker == null || marker.getPosition() == null)
        {
            DebugLog.getInstance().logDebug("SRMF", "HME --- START AND END");
            return;
        }

        DebugLog.getInstance().logDebug("SRMF", "HME --- marker ->" + (marker.getPosition() == null ? "" : marker.getPosition().toString()) + ", title:" + (marker.getTitle() == null ? "" : marker.getTitle()) + ", snippet:" + (marker.getSnippet() == null ? "" : marker.getSnippet()) + ", id:" + (marker.getId() == null ? "" : marker.getId()));

        ArrayList<JobPosting> headers = new ArrayList<JobPosting>();

        // Built the same way as the pin keys, so a group marker with no snippet is still matched
        // through its position.
        String latLngKey = marker.getPosition().latitude + "," + marker.getPosition().longitude;
        String id = (marker.getSnippet() == null ? "" : marker.getSnippet().trim());

        if ("".equals(latLngKey))
        {
            return;
        }

        if (AppSession.getInstance().getKeyData() != null)
        {
            DebugLog.getInstance().logDebug("SRMF", "HME ---- search results have been assigned to key data");

            if (AppSession.getInstance().getKeyData().getResults() != null && AppSession.getInstance().getKeyData().getResults().size() > 0)
            {
                DebugLog.getInstance().logDebug("SRMF", "HME --- search results are valid");

                for (JobPosting jp : AppSession.getInstance().getKeyData().getResults())
                {
                    // Suppressed postings are not skipped here; in the multiple-match branch
                    // buildPins drops them, but a single match is reported as it stands.
                    if (jp == null || jp.getLatitude() == 0 || jp.getLongitude() == 0 || jp.getId() == null || "".equals(jp.getId().trim()))
                    {
                        continue;
                    }

                    if (id.equals(jp.getId().trim()))
                    {
                        DebugLog.getInstance().logDebug("SRMF", "HME --- ids match");
                        headers.add(jp);
                    }
                    else if (latLngKey.equals(jp.getLatitude() + "," + jp.getLongitude()))
                    {
                        DebugLog.getInstance().logDebug("SRMF", "HME --- lat lng key matches");
                        headers.add(jp);
                    }
                }
            }
        }

        if (headers.size() == 1)
        {
            DebugLog.getInstance().logDebug("SRMF", "HME --- headers.size()==1");

            if (listener != null)
            {
                // Passes the marker's position, not the matched posting's id, so the receiver gets
                // a coordinate string.
                listener.onTextEntered(7, marker.getPosition().latitude + "," + marker.getPosition().longitude);
            }
        }
        else if (headers.size() > 1)
        {
            DebugLog.getInstance().logDebug("SRMF", "HME --- headers.size() greater than 1");

            // If every match is suppressed, buildPins returns null and the listener is not called.
            ArrayList<JobPin> pins = buildPins(headers);

            if (pins != null && pins.size() != 0)
            {
                if (listener != null)
                {
                    listener.onItemsLoaded(pins);
                }
            }
        }
        else
        {
            DebugLog.getInstance().logDebug("SRMF", "HME ---- headers collection invalid --- END");
        }
    }

    /**
     * Must run after onCreateView, because the map fragment is added into ViewIds.map_container,
     * which that view hierarchy creates. An existing fragment with the tag "SupportMapFragment" is
     * reused so the activity does not hold two map fragments. commit() is asynchronous, and the
     * map arrives later through getMapAsync.
     */
    private void setupMapUI()
    {
        DebugLog.getInstance().logDebug("SRMFG", "setupMapUI --- START");

        SupportMapFragment smf = null;

        if (getActivity() != null && getActivity().getSupportFragmentManager().findFragmentByTag("SupportMapFragment") == null)
        {
            smf = new SupportMapFragment();
            getActivity().getSupportFragmentManager().beginTransaction().add(ViewIds.map_container, smf, "SupportMapFragment").commit();
        }
        else if (getActivity() != null)
        {
            smf = (SupportMapFragment) getActivity().getSupportFragmentManager().findFragmentByTag("SupportMapFragment");
        }

        if (smf == null)
        {
            return;
        }

        // Everything below runs once the map is ready. It stores the map, sets its UI options and
        // listeners, and centres the camera on the default location when the camera has no usable
        // target. It then calls onReset2 so the host knows the map can take results.
        smf.getMapAsync(new OnMapReadyCallback()
        {
            @Override
            public void onMapReady(GoogleMap googleMap)
            {
                DebugLog.getInstance().logDebug("SRMFG", "onMapReady --- START, googleMap:" + (googleMap != null));

                map = googleMap;

                if (map == null)
                {
                    return;
                }

                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                map.setBuildingsEnabled(true);
                map.getUiSettings().setCompassEnabled(false);
                map.getUiSettings().setMapToolbarEnabled(false);
                map.getUiSettings().setRotateGesturesEnabled(true);
                map.getUiSettings().setScrollGesturesEnabled(true);
                map.getUiSettings().setZoomControlsEnabled(false);
                map.getUiSettings().setZoomGesturesEnabled(true);
                map.getUiSettings().setTiltGesturesEnabled(false);

                // Together with the marker-click listener this splits selection: with
                // accessibility on, selection happens only when the info window is tapped;
                // otherwise the marker tap itself selects. Each tap path therefore selects at most
                // once.
                map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener()
                {
                    @Override
                    public void onInfoWindowClick(Marker marker)
                    {
                        addFragmentTrace("|InfoWindowClick");
                        DebugLog.getInstance().logDebug("SRMFG", "onInfoWindowClick --- START");

                        if (getActivity() != null && DeviceHelper.isAccessibilityEnabled(getActivity()))
                        {
                            handleMarkerSelected(marker);
                        }
                    }
                });

                // This later call overrides the earlier setZoomControlsEnabled(false), so the zoom
                // buttons end up shown.
                map.getUiSettings().setZoomControlsEnabled(true);

                map.setOnMapClickListener(new GoogleMap.OnMapClickListener()
                {
                    @Override
                    public void onMapClick(LatLng latLng)
                    {
                        addFragmentTrace("|onMapClick");
                        DebugLog.getInstance().logDebug("SRMFG", "MCD --- START --- Ll:" + (latLng == null ? "" : latLng));

                        // A plain map tap asks the host to switch to perspective 3, but only while
                        // the session's current index is 0 or 3.
                        if (AppSession.getInstance().getCurrentIndex() == 3 || AppSession.getInstance().getCurrentIndex() == 0)
                        {
                            if (listener != null)
                            {
                                listener.onPerspectiveChange(3);
                            }
                        }
                    }
                });

                map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener()
                {
                    @Override
                    public boolean onMarkerClick(Marker marker)
                    {
                        DebugLog.getInstance().logDebug("SRMFG", "onMarkerClick --- START --- marker:" + (marker == null ? "" : marker.toString()));

                        addFragmentTrace("|onMarkerClick");

                        // Returning true consumes the click. Returning false lets the map apply
                        // its default marker behaviour, which opens the info window.
                        if (getActivity() != null && DeviceHelper.isAccessibilityEnabled(getActivity()))
                        {
                            DebugLog.getInstance().logDebug("SRMFG", "onMarkerClick --- isAccessible, info window handles selection");
                            return false;
                        }
                        else
                        {
                            DebugLog.getInstance().logDebug("SRMFG", "onMarkerClick --- is not accessible");
                            handleMarkerSelected(marker);
                            // Both branches return false, so the default info window still opens
                            // after the marker is handled directly.
                            return false;
                        }
                    }
                });

                // Each time the camera stops moving, the centre is reported to the host as code 4
                // with its coordinates.
                map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener()
                {
                    @Override
                    public void onCameraIdle()
                    {
                        if (map == null || map.getCameraPosition() == null)
                        {
                            return;
                        }

                        CameraPosition cp = map.getCameraPosition();

                        DebugLog.getInstance().logDebug("SRMFG", "onCameraIdle --- START, cameraPosition:" + (cp == null ? "" : cp.toString()));

                        if (cp != null && cp.target != null)
                        {
                            if (listener != null)
                            {
                                listener.onPageLoaded(4, new GeoCoordinates(cp.target.latitude, cp.target.longitude));
                            }
                        }
                    }
                });

                map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener()
                {
                    @Override
                    public void onMapLongClick(LatLng latLng)
                    {
                        addFragmentTrace("|onMapLongPress");

                        // Zoom out to the lowest level, or back in to the highest once already there
                        if (map.getCameraPosition().zoom > 7f)
                        {
                            // moveCamera clamps to the range 7 to 16, so these two targets are the
                            // ends of that range.
                            moveCamera(1, null, true, 7f);
                        }
                        else if (map.getCameraPosition().zoom < 16f)
                        {
                            moveCamera(1, null, true, 16f);
                        }
                    }
                });

                // The camera starts at 0,0 until something moves it, so a zero target here means
                // nothing has positioned it yet. The -1 zoom passes through the clamp but case 0
                // always uses 16.
                if (map.getCameraPosition() == null || map.getCameraPosition().target == null || map.getCameraPosition().target.latitude == 0 || map.getCameraPosition().target.longitude == 0)
                {
                    DebugLog.getInstance().logDebug("SRMFG", "onMapReady --- condition 0, default lat lng pair");
                    moveCamera(0, null, false, -1);
                }

                if (listener != null)
                {
                    listener.onReset2();
                }
            }
        });
    }

    /**
     * Replaces every marker on the map with one marker per location group from buildPins. Nothing
     * is stored, so results passed before the map is ready are not drawn later; the caller must
     * call again after onReset2.
     */
    @SuppressWarnings("ConstantConditions")
    public void setResults(ArrayList<JobPosting> headers)
    {
        DebugLog.getInstance().logDebug("SRMFG", "setResults --- START");

        if (map != null)
        {
            // clear() also removes any other markers or shapes on the map, not just the earlier
            // results.
            map.clear();
        }

        ArrayList<JobPin> pins = buildPins(headers);

        if (map != null && pins != null && pins.size() != 0)
        {
            DebugLog.getInstance().logDebug("SRMFG", "setResults --- GoogleMap is initialized, pins collection is not null and has a size greater than 0");

            for (JobPin pin : pins)
            {
                if (pin == null || pin.getJobs() == null || pin.getJobs().size() == 0)
                {
                    continue;
                }

                MarkerOptions mo = new MarkerOptions();

                // A single-job marker carries the job title and puts the job id in the snippet,
                // which handleMarkerSelected uses to match by id.
                if (pin.getJobs().size() == 1)
                {
                    mo.icon(MarkerIconFactory.createMarkerIcon(getActivity(), pin.getJobs(), null));
                    mo.title(pin.getJobs().get(0).getJobTitle() == null ? "" : pin.getJobs().get(0).getJobTitle());
                    mo.snippet(pin.getJobs().get(0).getId() == null ? "" : pin.getJobs().get(0).getId());
                    // The coordinate is converted through its string form into a double for
                    // LatLng.
                    mo.position(new LatLng(Double.valueOf(String.valueOf(pin.getJobs().get(0).getLatitude())), Double.valueOf(String.valueOf(pin.getJobs().get(0).getLongitude()))));
                }
                else
                {
                    // A group marker gets a shared title and no snippet, so selecting it relies on
                    // the position-key match.
                    mo.icon(MarkerIconFactory.createMarkerIcon(getActivity(), pin.getJobs(), null))
                            .title(ResourceHelper.getSafeString(getActivity(), StringIds.multiple_jobs_title));
                    mo.position(new LatLng(Double.valueOf(String.valueOf(pin.getJobs().get(0).getLatitude())), Double.valueOf(String.valueOf(pin.getJobs().get(0).getLongitude()))));
                }

                map.addMarker(mo);
            }
        }
    }

    /**
     * position picks the camera action: 0 animates to the default location from string resources
     * at zoom 16; 1 changes only the zoom; 2 pans to gc at the current zoom; 3 pans to gc at
     * zoomLevel; 4 pans to gc at zoom 10. Other values do nothing. Only cases 1 and 3 use
     * zoomLevel, and only cases 2 to 4 use gc and animate.
     */
    public void moveCamera(int position, GeoCoordinates gc, boolean animate, float zoomLevel)
    {
        if (map == null)
        {
            return;
        }

        // Clamps the zoom to 7 through 16; for example 20 becomes 16 and -1 becomes 7.
        if (zoomLevel > 16)
        {
            zoomLevel = 16;
        }
        else if (zoomLevel < 7)
        {
            zoomLevel = 7;
        }

        switch (position)
        {
            case 0:

                String lat = ResourceHelper.getSafeString(getActivity(), StringIds.default_latitude);
                String lng = ResourceHelper.getSafeString(getActivity(), StringIds.default_longitude);

                if ("".equals(lat.trim()) || "".equals(lng.trim()))
                {
                    return;
                }

                DebugLog.getInstance().logDebug("SRMFG", "changeMapDisplay display map --- lat:" + lat + ", lng:" + lng);

                // Double.valueOf throws NumberFormatException if a default coordinate string is
                // not numeric; only empty strings are screened out above.
                double latitude = Double.valueOf(lat);
                double longitude = Double.valueOf(lng);

                DebugLog.getInstance().logDebug("SRMFG", "changeMapDisplay display map --- lat:" + latitude + ", lng:" + longitude);

                map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16f));

                break;
            case 1:

                if (!animate)
                {
                    map.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
                }
                else
                {
                    map.animateCamera(CameraUpdateFactory.zoomTo(zoomLevel));
                }

                break;
            case 2:

                // A zero latitude or longitude is treated as no location and ends the call without
                // moving the camera.
                if (gc == null || gc.getLatitude() == 0 || gc.getLongitude() == 0)
                {
                    return;
                }
                else
                {
                    if (animate)
                    {
                        map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(gc.getLatitude(), gc.getLongitude())));
                    }
                    else
                    {
                        map.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(gc.getLatitude(), gc.getLongitude())));
                    }
                }

                break;
            case 3:

                if (gc == null || gc.getLatitude() == 0 || gc.getLongitude() == 0)
                {
                    return;
                }
                else
                {
                    if (animate)
                    {
                        map.animateCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().zoom(zoomLevel).target(new LatLng(gc.getLatitude(), gc.getLongitude())).build()));
                    }
                    else
                    {
                        map.moveCamera(CameraUpdateFactory.newCameraPosition(CameraPosition.builder().zoom(zoomLevel).target(new LatLng(gc.getLatitude(), gc.getLongitude())).build()));
                    }
                }

                break;
            case 4:

                if (gc == null || gc.getLatitude() == 0 || gc.getLongitude() == 0)
                {
                    return;
                }
                else
                {
                    if (animate)
                    {
                        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gc.getLatitude(), gc.getLongitude()), 10f));
                    }
                    else
                    {
                        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(gc.getLatitude(), gc.getLongitude()), 10f));
                    }
                }

                break;
            default:

                break;
        }
    }

    @Override public void onStart()
    {
        DebugLog.getInstance().logDebug("SRMFG", "onStart --- START");
        super.onStart();
    }

    @Override public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the map container already exists when setupMapUI adds the
        // map fragment to it.
        setupMapUI();
    }

    @Override public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast throws ClassCastException if the host context does not implement LoginHost.
        listener = (LoginHost) context;
    }

    /**
     * Builds the view tree in code. A bottom-aligned root holds the map container, a highlight
     * strip with a shadow strip below it, an attribution label at top right and a centred icon.
     * Children are added in that order, so later ones draw on top of the map.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        RelativeLayout mapLayer = new RelativeLayout(getActivity());
        mapLayer.setId(ViewIds.map_container);

        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        mapLayer.setLayoutParams(rlp);

        TextView mapAttribution = new TextView(getActivity());
        mapAttribution.setText(ResourceHelper.getSafeString(getActivity(), StringIds.map_label));
        mapAttribution.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        mapAttribution.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.map_label_text));

        RelativeLayout.LayoutParams rlpA = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpA.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        rlpA.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        // The 10-unit margins and the 2-unit strip padding below are scaled by the stored screen
        // density.
        rlpA.topMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScreenDensity());
        rlpA.rightMargin = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScreenDensity());

        mapAttribution.setLayoutParams(rlpA);

        RelativeLayout.LayoutParams rlpB = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlpB.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rlpB.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        ImageView focusImageView = new ImageView(getActivity())
        {
            @Override public boolean performClick()
            {
                return super.performClick();
            }
        };

        focusImageView.setId(ViewIds.img_center);
        focusImageView.setScaleType(ImageView.ScaleType.CENTER);
        focusImageView.setLayoutParams(rlpB);
        focusImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                DebugLog.getInstance().logDebug("SRMPFG", "onClick --- imgCenter");
            }
        });
        // The listener returns performClick's result, which is true because a click listener is
        // set. Every touch event the view receives, not only a completed tap, runs the click
        // listener and is consumed.
        focusImageView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override public boolean onTouch(View view, MotionEvent motionEvent)
            {
                return view.performClick();
            }
        });
        // Screen readers skip the center icon.
        focusImageView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

        DrawableUtils.setViewBackground(focusImageView, DrawableUtils.loadTintedDrawable(
            getActivity(), DrawableIds.center_icon, ColorRes.center_icon_tint, true));

        int dpi = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getScreenDensity());

        RelativeLayout relHighLightLayer = new RelativeLayout(getActivity());
        relHighLightLayer.setId(ViewIds.highlight_layer);

        relHighLightLayer.setBackgroundColor(0xffe6c477);

        relHighLightLayer.setPadding(0, dpi, 0, dpi);

        // Both strips are a fixed 10 pixels tall, not density-scaled, and the shadow is placed
        // below the highlight by its id.
        RelativeLayout.LayoutParams rlpHigh = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);
        relHighLightLayer.setLayoutParams(rlpHigh);

        RelativeLayout relShadowLayer = new RelativeLayout(getActivity());

        relShadowLayer.setBackgroundColor(0x44000000);

        relShadowLayer.setPadding(0, dpi, 0, dpi);

        RelativeLayout.LayoutParams rlpLshadow = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 10);
        rlpLshadow.addRule(RelativeLayout.BELOW, ViewIds.highlight_layer);
        relShadowLayer.setLayoutParams(rlpLshadow);

        RelativeLayout relMainMapLayer = new RelativeLayout(getActivity())
        {
            @Override public boolean performClick()
            {
                return super.performClick();
            }
        };

        relMainMapLayer.setId(ViewIds.main_map_layer);

        RelativeLayout.LayoutParams rlpP = null;

        if (getActivity() != null && getActivity().getWindowManager() != null && getActivity().getWindowManager().getDefaultDisplay() != null)
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            // The root's height is half the shorter screen side: on a 1080 by 1920 portrait screen
            // it is 1080 / 2 = 540 pixels.
            if (displayMetrics.heightPixels > displayMetrics.widthPixels)
            {
                rlpP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displayMetrics.widthPixels / 2);
            }
            else
            {
                rlpP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels / 2);
            }

            relMainMapLayer.setVisibility(View.VISIBLE);
        }

        // Falls back to filling the parent when the display metrics cannot be read.
        if (rlpP == null)
        {
            rlpP = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        }

        rlpP.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        relMainMapLayer.setLayoutParams(rlpP);

        relMainMapLayer.addView(mapLayer);
        relMainMapLayer.addView(relHighLightLayer);
        relMainMapLayer.addView(relShadowLayer);
        relMainMapLayer.addView(mapAttribution);
        relMainMapLayer.addView(focusImageView);

        relMainMapLayer.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                DebugLog.getInstance().logDebug("SRMPFG", "onClick --- relMainMapLayer");
            }
        });
        // Same pattern as the centre icon: it only sees touches the map and other children did not
        // consume, and returns true so they go no further.
        relMainMapLayer.setOnTouchListener(new View.OnTouchListener()
        {
            @Override public boolean onTouch(View view, MotionEvent motionEvent)
            {
                return view.performClick();
            }
        });

        relMainMapLayer.setTag("SearchResultMapFG");

        return relMainMapLayer;
    }
}
