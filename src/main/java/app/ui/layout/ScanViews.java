/*
 * Holds static helpers for the scan flow, built around the SessionManager singleton and plain view
 * trees. Two logging helpers dump the session detail lists chosen by a part number. analyzeSession
 * and hasChanges both work out whether the session has changes, and doing so also rewrites the
 * summary's counts. The view helpers read or write the text and tags of text widgets found by id,
 * usually the first TextView-type child of a RelativeLayout. getSessionValue resolves a section
 * label from the session template, or from hints when there is no template.
 */
package app.ui.layout;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.core.util.DebugLog;
import app.response.data.Certification;
import app.response.data.CourseItem;
import app.response.data.DetailItem;
import app.response.data.FieldValueSource;
import app.response.data.GroupItem;
import app.session.SessionManager;
import app.session.StringResources;

public class ScanViews {
    /**
     * Part numbers 3, 5, 6 and 10 select certifications, detail items, course items and group
     * items. Any other number, a null details object or an empty list logs nothing.
     */
    public static void logAllParts(int part){
        if (SessionManager.getInstance().getDetails() == null){
            return;
        }
        switch (part){
            case 3:
                if (SessionManager.getInstance().getDetails().getCertifications() != null && SessionManager.getInstance().getDetails().getCertifications().size() > 0){
                    for (Certification ic : SessionManager.getInstance().getDetails().getCertifications()){
                        // A null entry still logs a line, with just the prefix and an empty
                        // suffix.
                        DebugLog.getInstance().logDebug("RFIFG", "ARPLT --- icPart:"+ (ic != null ? "edited:"+ic.isEdited()+", isCreated:"+ic.isCreated()+", data:"+ic.toString() : "" ));
                    }
                }
                break;
            case 5:
                if (SessionManager.getInstance().getDetails().getDetailItems() != null && SessionManager.getInstance().getDetails().getDetailItems().size() > 0){
                    for (DetailItem edu : SessionManager.getInstance().getDetails().getDetailItems()){
                        DebugLog.getInstance().logDebug("RFIFG", "ARPLT --- eduPart:"+ (edu != null ? "edited:"+edu.isEdited()+", isCreated:"+edu.isCreated()+", data:"+edu.toString() : "" ));
                    }
                }
                break;
            case 6:
                if (SessionManager.getInstance().getDetails().getCourseItems() != null && SessionManager.getInstance().getDetails().getCourseItems().size() > 0){
                    for (CourseItem emp : SessionManager.getInstance().getDetails().getCourseItems()){
                        DebugLog.getInstance().logDebug("RFIFG", "ARPLT --- empPart:"+ (emp != null ? "edited:"+emp.isEdited()+", isCreated:"+emp.isCreated()+", data:"+emp.toString() : "" ));
                    }
                }
                break;
            case 10:
                if (SessionManager.getInstance().getDetails().getGroupItems() != null && SessionManager.getInstance().getDetails().getGroupItems().size() > 0){
                    for (GroupItem r : SessionManager.getInstance().getDetails().getGroupItems()){
                        DebugLog.getInstance().logDebug("RFIFG", "ARPLT --- rPart:"+ (r != null ? "edited:"+r.isEdited()+", isCreated:"+r.isCreated()+", data:"+r.toString() : "" ));
                    }
                }
                break;

        }
    }

    /**
     * Uses the same part numbers as logAllParts, but logs only entries that are non-null and
     * edited, with no flag prefix.
     */
    public static void logChangedParts(int part){
        if (SessionManager.getInstance().getDetails() == null){
            return;
        }
        switch (part){
            case 3:
                if (SessionManager.getInstance().getDetails().getCertifications() != null && SessionManager.getInstance().getDetails().getCertifications().size() > 0){
                    for (Certification ic : SessionManager.getInstance().getDetails().getCertifications()){
                        if (ic != null && ic.isEdited()) {
                            DebugLog.getInstance().logDebug("RFIFG", "ARPLT --- icPart:" + ic.toString());
                        }
                    }
                }
                break;
            case 5:
                if (SessionManager.getInstance().getDetails().getDetailItems() != null && SessionManager.getInstance().getDetails().getDetailItems().size() > 0){
                    for (DetailItem edu : SessionManager.getInstance().getDetails().getDetailItems()){
                        if (edu != null && edu.isEdited()) {
                            DebugLog.getInstance().logDebug("RFIFG", "ARPLT --- eduPart:" + edu.toString());
                        }
                    }
                }
                break;
            case 6:
                if (SessionManager.getInstance().getDetails().getCourseItems() != null && SessionManager.getInstance().getDetails().getCourseItems().size() > 0){
                    for (CourseItem emp : SessionManager.getInstance().getDetails().getCourseItems()){
                        if (emp != null && emp.isEdited()) {
                            DebugLog.getInstance().logDebug("RFIFG", "ARPLT --- empPart:" + emp.toString());
                        }
                    }
                }
                break;
            case 10:
                if (SessionManager.getInstance().getDetails().getGroupItems() != null && SessionManager.getInstance().getDetails().getGroupItems().size() > 0){
                    for (GroupItem r : SessionManager.getInstance().getDetails().getGroupItems()){
                        if (r != null && r.isEdited()) {
                            DebugLog.getInstance().logDebug("RFIFG", "ARPLT --- rPart:" + r.toString());
                        }
                    }
                }
                break;

        }
    }

    /* =============== UTILITY FUNCTIONS =============== */
    private static boolean[] analyzeSession() {
        // Without both a summary and a template, all eight slots are false and the counts are left
        // untouched, so hasChanges reports false.
        if (SessionManager.getInstance().getSummary() == null || SessionManager.getInstance().getTemplate() == null) {
            return new boolean[]{false, false, false, false, false, false, false, false};
        }
        // Every call writes the counts into the summary as a side effect. The total is their
        // sum, so 2 changes and 3 edits store 5.
        int pendingCount = SessionManager.getInstance().countPending();
        // countPending feeds the change count and slot 4. countCompleted feeds the edit count,
        // slot 5 and the debug dump below.
        int completedCount = SessionManager.getInstance().countCompleted();
        SessionManager.getInstance().getSummary().setChangeCount(pendingCount);
        SessionManager.getInstance().getSummary().setEditCount(completedCount);
        SessionManager.getInstance().getSummary().setTotalCount(pendingCount+completedCount);

        // Slots 0 to 3 hold checkMode 0 to 3, slots 4 and 5 hold the two count flags, and slots 6
        // and 7 hold checkMode 4 and 5.
        boolean[] check = new boolean[8];
        check[0] = SessionManager.getInstance().checkMode(0);
        check[1] = SessionManager.getInstance().checkMode(1);
        check[2] = SessionManager.getInstance().checkMode(2);
        check[3] = SessionManager.getInstance().checkMode(3);
        // Modes 4 and 5 are stored out of index order, in slots 6 and 7, so the count flags can
        // take slots 4 and 5.
        check[6] = SessionManager.getInstance().checkMode(4);
        check[7] = SessionManager.getInstance().checkMode(5);
        check[4] = pendingCount > 0;
        check[5] = completedCount > 0;

        DebugLog.getInstance().logDebug("RRFG", "analyzeSession --- data1:"+pendingCount+", data2:"+completedCount);
        // The dump is built only when debug logging is on and at least one completed item exists.
        // Otherwise the edited items are not walked at all.
        if(DebugLog.getInstance().isDebugEnabled() && completedCount > 0) {
            StringBuilder partData = new StringBuilder();
            // Edited entries are appended in this order: certifications, course items, detail
            // items, group items. Each is followed by a newline.
            if (SessionManager.getInstance().getDetails() != null){
                if (SessionManager.getInstance().getDetails().getCertifications() != null && SessionManager.getInstance().getDetails().getCertifications().size() > 0){
                    for (Certification ic : SessionManager.getInstance().getDetails().getCertifications()){
                        if (ic != null && ic.isEdited()) {
                            partData.append(ic.toString());
                            partData.append("\n");
                        }
                    }
                }
                if (SessionManager.getInstance().getDetails().getCourseItems() != null && SessionManager.getInstance().getDetails().getCourseItems().size() > 0){
                    for (CourseItem emp : SessionManager.getInstance().getDetails().getCourseItems()){
                        if (emp != null && emp.isEdited()) {
                            partData.append(emp.toString());
                            partData.append("\n");
                        }
                    }
                }
                if (SessionManager.getInstance().getDetails().getDetailItems() != null && SessionManager.getInstance().getDetails().getDetailItems().size() > 0){
                    for (DetailItem edu : SessionManager.getInstance().getDetails().getDetailItems()){
                        if (edu != null && edu.isEdited()) {
                            partData.append(edu.toString());
                            partData.append("\n");
                        }
                    }
                }
                if (SessionManager.getInstance().getDetails().getGroupItems() != null && SessionManager.getInstance().getDetails().getGroupItems().size() > 0){
                    for (GroupItem g : SessionManager.getInstance().getDetails().getGroupItems()){
                        if (g != null && g.isEdited()) {
                            partData.append(g.toString());
                            partData.append("\n");
                        }
                    }
                }
                // The summary is added last, with no trailing newline, and only when it is marked
                // edited.
                if (SessionManager.getInstance().getSummary() != null && SessionManager.getInstance().getSummary().isEdited()){
                    partData.append(SessionManager.getInstance().getSummary().toString());
                }

            }
            DebugLog.getInstance().logDebug("RRFG", "analyzeSession --- changes:"+partData.toString());
        }
        return check;
    }

    /* =============== UTILITY FUNCTIONS =============== */
    public static String getLayoutText(View v, int layoutId) {
        // An empty string is returned when the view is null, the id is not found, the id is not a
        // RelativeLayout, or no child yields text.
        String text = "";
        if (v == null || v.findViewById(layoutId) == null) {
            return text;
        }
        // Only a RelativeLayout container is searched. A TextView found directly at layoutId gives
        // an empty string here, unlike getViewText.
        if (v.findViewById(layoutId) instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(layoutId);
            if (relativeLayout.getChildCount() > 0) {
                for (int i=0; i<relativeLayout.getChildCount(); i++) {
                    if (relativeLayout.getChildAt(i) != null) {
                        // EditText is tested first because it is a subclass of TextView. A child
                        // whose getText is null is skipped, and the loop moves on to the next
                        // child.
                        if (relativeLayout.getChildAt(i) instanceof EditText) {
                            EditText editText = (EditText) relativeLayout.getChildAt(i);
                            if (editText.getText() != null) {
                                return editText.getText().toString();
                            }
                        } else if (relativeLayout.getChildAt(i) instanceof TextView) {
                            TextView textView = (TextView) relativeLayout.getChildAt(i);
                            if (textView.getText() != null) {
                                return textView.getText().toString();
                            }
                        }
                    }
                }
            }
        }
        return text;
    }

    /**
     * Writes to the first TextView-type child of the RelativeLayout at layoutId and then stops. If
     * there is no such child, or the id is not a RelativeLayout, nothing changes.
     */
    public static void setLayoutText(View v, int layoutId, String text, Object tag, boolean shouldTag) {
        if (v == null || v.findViewById(layoutId) == null) {
            return;
        }
        if (v.findViewById(layoutId) instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(layoutId);
            if (relativeLayout.getChildCount() > 0) {
                for (int i=0; i<relativeLayout.getChildCount(); i++) {
                    if (relativeLayout.getChildAt(i) != null) {
                        if (relativeLayout.getChildAt(i) instanceof EditText) {
                            if (shouldTag) {
                                // The tag is set only when shouldTag is true, and tag may be null,
                                // which clears any existing tag.
                                relativeLayout.getChildAt(i).setTag(tag);
                            }
                            ((EditText) relativeLayout.getChildAt(i)).setText(text != null ? text : "");
                            return;
                        } else if (relativeLayout.getChildAt(i) instanceof TextView) {
                            if (shouldTag) {
                                relativeLayout.getChildAt(i).setTag(tag);
                            }
                            ((TextView) relativeLayout.getChildAt(i)).setText(text != null ? text : "");
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * With a template present, resIds 1 to 10 pick that section's name, and any other value gives an
     * empty string. Without a template, the same resId is used as the hint key instead.
     */
    public static String getSessionValue(Context context, int resId) {
        String text = "";
        if (SessionManager.getInstance().getTemplate() != null) {
            // A new FieldValueSource is built from the template on every call, so it reflects the
            // template current at that moment.
            FieldValueSource names = new FieldValueSource(SessionManager.getInstance().getTemplate());
            switch (resId) {
                case 1:
                    text = names.getNodeName(1);
                    break;
                case 2:
                    text = names.getNodeName(2);
                    break;
                case 3:
                    text = names.getNodeName(3);
                    break;
                case 4:
                    text = names.getNodeName(4);
                    break;

                case 5:
                    text = names.getNodeName(5);
                    break;
                case 6:
                    text = names.getNodeName(6);
                    break;
                case 7:
                    text = names.getNodeName(7);
                    break;
                case 8:
                    text = names.getNodeName(8);
                    break;
                case 9:
                    text = names.getNodeName(9);
                    break;
                case 10:
                    text = names.getNodeName(10);
                    break;
            }
        } else {
            text = StringResources.getHint(context, resId);
        }
        return text;
    }

    /**
     * Accepts either a RelativeLayout wrapping the widget or a TextView or EditText found directly
     * by id. In a RelativeLayout, the first TextView-type child ends the search even if its text
     * is null, giving an empty string.
     */
    public static String getViewText(View v, int resourceId) {
        String text = "";
        if (v == null || v.findViewById(resourceId) == null) {
            return text;
        }
        if (v.findViewById(resourceId) instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(resourceId);
            if (relativeLayout.getChildCount() > 0) {
                for (int i=0; i<relativeLayout.getChildCount(); i++) {
                    if (relativeLayout.getChildAt(i) != null && relativeLayout.getChildAt(i) instanceof EditText) {
                        EditText textView = (EditText) relativeLayout.getChildAt(i);
                        return textView.getText() != null ? textView.getText().toString() : text;
                    } else if (relativeLayout.getChildAt(i) != null && relativeLayout.getChildAt(i) instanceof TextView) {
                        TextView textView = (TextView) relativeLayout.getChildAt(i);
                        return textView.getText() != null ? textView.getText().toString() : text;
                    }
                }
            }
        } else if (v.findViewById(resourceId) instanceof EditText) {
            EditText textView = (EditText) v.findViewById(resourceId);
            return textView.getText() != null ? textView.getText().toString() : text;
        } else if (v.findViewById(resourceId) instanceof TextView) {
            TextView textView = (TextView) v.findViewById(resourceId);
            return textView.getText() != null ? textView.getText().toString() : text;
        }
        return text;
    }

    /**
     * Returns the first String tag found on a TextView-type child of the RelativeLayout at
     * layoutId. A child that is not a TextView, or whose tag is not a String, is skipped.
     */
    public static String getViewTag(View v, int layoutId) {
        String text = "";
        if (v == null || !(v.findViewById(layoutId) instanceof RelativeLayout)) {
            return text;
        }
        RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(layoutId);
        if (relativeLayout.getChildCount() > 0) {
            for (int i=0; i<relativeLayout.getChildCount(); i++) {
                // EditText passes the first branch because it extends TextView. A child tagged
                // with a non-String, such as Integer 0, gives false and is passed over.
                boolean stringExists = relativeLayout.getChildAt(i) != null && relativeLayout.getChildAt(i) instanceof TextView ?
                        relativeLayout.getChildAt(i).getTag() != null && relativeLayout.getChildAt(i).getTag() instanceof String :
                        relativeLayout.getChildAt(i) != null && relativeLayout.getChildAt(i) instanceof EditText &&
                                relativeLayout.getChildAt(i).getTag() != null && relativeLayout.getChildAt(i).getTag() instanceof String;
                if (stringExists) {
                    return (String) relativeLayout.getChildAt(i).getTag();
                }
            }
        }
        return text;
    }

    /**
     * This is true when any of slots 0 to 5 is set. It runs analyzeSession, so every call also
     * rewrites the summary's counts.
     */
    public static boolean hasChanges() {
        boolean[] status = analyzeSession();
        if (status.length < 8) {
            return false;
        }
        // The debug listing shows all eight slots, including 6 and 7, which do not affect the
        // result.
        if (DebugLog.getInstance().isDebugEnabled()) {
            StringBuilder resources = new StringBuilder();
            for (int i=0; i<status.length; i++) {
                resources.append(i);
                resources.append(" resource state:");
                resources.append(status[i]);
                resources.append("\n");
            }
            DebugLog.getInstance().logDebug("RRFG", "status: " + resources.toString());
        }
        // check for user changes and settings
        return (status[0] || status[1] || status[2] || status[3] || status[4] || status[5]);
    }

    /**
     * An id of 0 is rejected before any lookup. Lookup follows the same container rules as
     * getViewText.
     */
    public static boolean hasViewText(View v, int resourceId) {
        if (v == null || resourceId == 0 || v.findViewById(resourceId) == null) {
            return false;
        }
        if (v.findViewById(resourceId) instanceof RelativeLayout) {
            RelativeLayout relativeLayout = (RelativeLayout) v.findViewById(resourceId);
            if (relativeLayout.getChildCount() > 0) {
                for (int i=0; i<relativeLayout.getChildCount(); i++) {
                    if (relativeLayout.getChildAt(i) != null && relativeLayout.getChildAt(i) instanceof EditText) {
                        EditText textView = (EditText) relativeLayout.getChildAt(i);
                        // Text is trimmed before the check, so "   " counts as empty and gives
                        // false, while " a " gives true.
                        return textView.getText() != null && !"".equals(textView.getText().toString().trim());
                    } else if (relativeLayout.getChildAt(i) != null && relativeLayout.getChildAt(i) instanceof TextView) {
                        TextView textView = (TextView) relativeLayout.getChildAt(i);
                        return textView.getText() != null && !"".equals(textView.getText().toString().trim());
                    }
                }
            }
        } else if (v.findViewById(resourceId) instanceof EditText) {
            EditText textView = (EditText) v.findViewById(resourceId);
            return textView.getText() != null && !"".equals(textView.getText().toString().trim());
        } else if (v.findViewById(resourceId) instanceof TextView) {
            TextView textView = (TextView) v.findViewById(resourceId);
            return textView.getText() != null && !"".equals(textView.getText().toString().trim());
        }
        return false;
    }
}
