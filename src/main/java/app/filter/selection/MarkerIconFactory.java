/*
 * Picks Google Maps marker bitmaps for job postings. createMarkerIcon works out whether any
 * posting in the list matches the selected id and gives a list of two or more postings a cluster
 * icon; a single posting goes to getIconIndex. getIconIndex reads a two-digit group number from
 * the posting's O*NET code, resolveStyle turns it into a style record through buildStyle or
 * defaultStyle, and pickIconIndex reads one of four drawable values from that record. Nothing is
 * cached, so every call builds a fresh record and looks up its label string again.
 */
package app.filter.selection;

import android.content.Context;

import app.DrawableIds;
import app.StringIds;
import app.core.util.ResourceHelper;
import app.job.model.JobPosting;
import app.onet.selection.OptionRecord;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.util.Iterator;
import java.util.List;

public class MarkerIconFactory {
    // Icon set per two-digit occupation group prefix; null for unknown groups.
    private static OptionRecord buildStyle(Context context, int group) {
        // Only odd groups from 11 to 55 have a case. An even or out-of-range value such as 12 or
        // 57 reaches default and yields null, which resolveStyle replaces with the default style.
        switch (group) {
            case 11:
                return new OptionRecord(11, ResourceHelper.getSafeString(context, StringIds.onetGroup11), DrawableIds.markerOnet11, DrawableIds.markerOnet11Selected, DrawableIds.markerOnet11Vos, DrawableIds.markerOnet11VosSelected);
            case 13:
                return new OptionRecord(13, ResourceHelper.getSafeString(context, StringIds.onetGroup13), DrawableIds.markerOnet13, DrawableIds.markerOnet13Selected, DrawableIds.markerOnet13Vos, DrawableIds.markerOnet13VosSelected);
            case 15:
                return new OptionRecord(15, ResourceHelper.getSafeString(context, StringIds.onetGroup15), DrawableIds.markerOnet15, DrawableIds.markerOnet15Selected, DrawableIds.markerOnet15Vos, DrawableIds.markerOnet15VosSelected);
            case 17:
                return new OptionRecord(17, ResourceHelper.getSafeString(context, StringIds.onetGroup17), DrawableIds.markerOnet17, DrawableIds.markerOnet17Selected, DrawableIds.markerOnet17Vos, DrawableIds.markerOnet17VosSelected);
            case 19:
                return new OptionRecord(19, ResourceHelper.getSafeString(context, StringIds.onetGroup19), DrawableIds.markerOnet19, DrawableIds.markerOnet19Selected, DrawableIds.markerOnet19Vos, DrawableIds.markerOnet19VosSelected);
            case 21:
                return new OptionRecord(21, ResourceHelper.getSafeString(context, StringIds.onetGroup21), DrawableIds.markerOnet21, DrawableIds.markerOnet21Selected, DrawableIds.markerOnet21Vos, DrawableIds.markerOnet21VosSelected);
            case 23:
                return new OptionRecord(23, ResourceHelper.getSafeString(context, StringIds.onetGroup23), DrawableIds.markerOnet23, DrawableIds.markerOnet23Selected, DrawableIds.markerOnet23Vos, DrawableIds.markerOnet23VosSelected);
            case 25:
                return new OptionRecord(25, ResourceHelper.getSafeString(context, StringIds.onetGroup25), DrawableIds.markerOnet25, DrawableIds.markerOnet25Selected, DrawableIds.markerOnet25Vos, DrawableIds.markerOnet25VosSelected);
            case 27:
                return new OptionRecord(27, ResourceHelper.getSafeString(context, StringIds.onetGroup27), DrawableIds.markerOnet27, DrawableIds.markerOnet27Selected, DrawableIds.markerOnet27Vos, DrawableIds.markerOnet27VosSelected);
            case 29:
                return new OptionRecord(29, ResourceHelper.getSafeString(context, StringIds.onetGroup29), DrawableIds.markerOnet29, DrawableIds.markerOnet29Selected, DrawableIds.markerOnet29Vos, DrawableIds.markerOnet29VosSelected);
            case 31:
                return new OptionRecord(31, ResourceHelper.getSafeString(context, StringIds.onetGroup31), DrawableIds.markerOnet31, DrawableIds.markerOnet31Selected, DrawableIds.markerOnet31Vos, DrawableIds.markerOnet31VosSelected);
            case 33:
                return new OptionRecord(33, ResourceHelper.getSafeString(context, StringIds.onetGroup33), DrawableIds.markerOnet33, DrawableIds.markerOnet33Selected, DrawableIds.markerOnet33Vos, DrawableIds.markerOnet33VosSelected);
            case 35:
                return new OptionRecord(35, ResourceHelper.getSafeString(context, StringIds.onetGroup35), DrawableIds.markerOnet35, DrawableIds.markerOnet35Selected, DrawableIds.markerOnet35Vos, DrawableIds.markerOnet35VosSelected);
            case 37:
                return new OptionRecord(37, ResourceHelper.getSafeString(context, StringIds.onetGroup37), DrawableIds.markerOnet37, DrawableIds.markerOnet37Selected, DrawableIds.markerOnet37Vos, DrawableIds.markerOnet37VosSelected);
            case 39:
                return new OptionRecord(39, ResourceHelper.getSafeString(context, StringIds.onetGroup39), DrawableIds.markerOnet39, DrawableIds.markerOnet39Selected, DrawableIds.markerOnet39Vos, DrawableIds.markerOnet39VosSelected);
            case 41:
                return new OptionRecord(41, ResourceHelper.getSafeString(context, StringIds.onetGroup41), DrawableIds.markerOnet41, DrawableIds.markerOnet41Selected, DrawableIds.markerOnet41Vos, DrawableIds.markerOnet41VosSelected);
            case 43:
                return new OptionRecord(43, ResourceHelper.getSafeString(context, StringIds.onetGroup43), DrawableIds.markerOnet43, DrawableIds.markerOnet43Selected, DrawableIds.markerOnet43Vos, DrawableIds.markerOnet43VosSelected);
            case 45:
                return new OptionRecord(45, ResourceHelper.getSafeString(context, StringIds.onetGroup45), DrawableIds.markerOnet45, DrawableIds.markerOnet45Selected, DrawableIds.markerOnet45Vos, DrawableIds.markerOnet45VosSelected);
            case 47:
                return new OptionRecord(47, ResourceHelper.getSafeString(context, StringIds.onetGroup47), DrawableIds.markerOnet47, DrawableIds.markerOnet47Selected, DrawableIds.markerOnet47Vos, DrawableIds.markerOnet47VosSelected);
            case 49:
                return new OptionRecord(49, ResourceHelper.getSafeString(context, StringIds.onetGroup49), DrawableIds.markerOnet49, DrawableIds.markerOnet49Selected, DrawableIds.markerOnet49Vos, DrawableIds.markerOnet49VosSelected);
            case 51:
                return new OptionRecord(51, ResourceHelper.getSafeString(context, StringIds.onetGroup51), DrawableIds.markerOnet51, DrawableIds.markerOnet51Selected, DrawableIds.markerOnet51Vos, DrawableIds.markerOnet51VosSelected);
            case 53:
                return new OptionRecord(53, ResourceHelper.getSafeString(context, StringIds.onetGroup53), DrawableIds.markerOnet53, DrawableIds.markerOnet53Selected, DrawableIds.markerOnet53Vos, DrawableIds.markerOnet53VosSelected);
            case 55:
                return new OptionRecord(55, ResourceHelper.getSafeString(context, StringIds.onetGroup55), DrawableIds.markerOnet55, DrawableIds.markerOnet55Selected, DrawableIds.markerOnet55Vos, DrawableIds.markerOnet55VosSelected);
            default:
                return null;
        }
    }

    /**
     * The list must not be empty, since the first posting is read before anything else and
     * List.get(0) throws on an empty list. Example: three postings whose second id is "AB12", with
     * selectedId "ab12", give the selected cluster marker; a one-item list goes to getIconIndex
     * instead, carrying its own selected flag.
     */
    public static BitmapDescriptor createMarkerIcon(Context context, List<JobPosting> postings, String selectedId) {
        boolean selected;
        JobPosting jobPosting = postings.get(0);
        if (selectedId != null) {
            Iterator<JobPosting> iterator = postings.iterator();
            // The loop stops at the first posting whose id matches ignoring case, and reaching the
            // end without a match leaves selected false. equalsIgnoreCase returns false for a null
            // id, so a posting without an id is passed over rather than failing.
            while (true) {
                if (!iterator.hasNext()) {
                    selected = false;
                    break;
                } else if (selectedId.equalsIgnoreCase(iterator.next().getId())) {
                    selected = true;
                    break;
                }
            }
        } else {
            selected = false;
        }
        // Any list of two or more postings gets the cluster drawable whatever their occupation
        // codes; only the selected state changes which one.
        if (postings.size() > 1) {
            return BitmapDescriptorFactory.fromResource(selected ? DrawableIds.markerClusterSelected : DrawableIds.markerCluster);
        }
        return BitmapDescriptorFactory.fromResource(getIconIndex(context, jobPosting, selected));
    }

    /**
     * Null and 0 both mean no group, and a group that buildStyle does not know also falls back to
     * the default, so the result is never null.
     */
    private static OptionRecord resolveStyle(Context context, Integer group) {
        if (group != null && group.intValue() != 0) {
            OptionRecord style = buildStyle(context, group);
            return style == null ? defaultStyle(context) : style;
        }
        return defaultStyle(context);
    }

    /**
     * The two flags pick one of four positions in the style record: 0 for plain, 1 for selected, 2
     * for the VOS-or-PE source, 3 for both. Example: selected true with vosOrPe false reads
     * position 1.
     */
    private static int pickIconIndex(OptionRecord style, boolean selected, boolean vosOrPe) {
        if (selected) {
            return style.valueAt(vosOrPe ? 3 : 1);
        }
        return style.valueAt(vosOrPe ? 2 : 0);
    }

    private static OptionRecord defaultStyle(Context context) {
        return new OptionRecord(null, ResourceHelper.getSafeString(context, StringIds.onetGroupDefault), DrawableIds.markerOnetDefault, DrawableIds.markerOnetDefaultSelected, DrawableIds.markerOnetDefaultVos, DrawableIds.markerOnetDefaultVosSelected);
    }

    /**
     * Returns the value that createMarkerIcon passes to BitmapDescriptorFactory.fromResource. A
     * code is parsed only when it is non-null, non-blank and longer than 3 characters. Examples:
     * "15-1132.00" gives group 15 and that group's icons; "151" is too short and "ab-123" throws
     * NumberFormatException (its stack trace is printed), so both fall back to group 0 and the
     * default icons.
     */
    public static int getIconIndex(Context context, JobPosting jobPosting, boolean selected) {
        Integer defaultGroup = 0;
        Integer group;
        // The first two digits of the O*NET code pick the group style.
        if (jobPosting.getOnetCode() != null && !"".equals(jobPosting.getOnetCode().trim()) && jobPosting.getOnetCode().length() > 3) {
            try {
                group = Integer.valueOf(jobPosting.getOnetCode().substring(0, 2));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                group = defaultGroup;
            }
        } else {
            group = defaultGroup;
        }
        // A parsed value that is not positive, such as -5 from a code starting "-5", also gets the
        // default style, because only values above 0 are passed through. A value like 5 from "05"
        // passes this test but then falls back inside resolveStyle.
        return pickIconIndex(group.intValue() > 0 ? resolveStyle(context, group) : resolveStyle(context, defaultGroup), selected, jobPosting.isVosOrPeSource());
    }
}
