package app.session;

import java.util.ArrayList;

import app.log.model.node.ListNode;
import app.menu.model.MenuEntry;
import app.response.data.ResumeData;
import app.response.data.ResumePart;
import app.response.data.ResumeTemplate;

/**
 * The résumé builder's session state: what is being edited and sent (SessionMode), the lists the
 * forms pick from (CurrentItem), a picked date (DateEntry) and the list entries read from the
 * server (CipEntry, RfdtEntry).
 */
public final class NodeDialog {

    private NodeDialog() {
    }

    /**
     * The mode of the session (0 view, 1 create, 2 edit, 3 edit template), the résumé and template
     * being worked on, and the parts still to send.
     */
    public static class SessionMode {
        private int mode;
        private ResumeData resumeData;
        private ResumeTemplate template;
        private ArrayList<ResumePart> tasks = new ArrayList<>();
        private int taskCount;
        private int taskIndex;
        private int activeCount;
        private boolean dataSent;
        private int lastResumeId;
        private int lastTemplateId;
        private ListNode selectedNode;

        public SessionMode(int mode) {
            this.mode = mode;
        }

        public int getMode() { return mode; }
        public void setMode(int mode) { this.mode = mode; }
        /**
         * A new résumé (mode 1) is edited from the start; a stored one opened to view (mode 0) once
         * it is named in the name screen, which its save goes through.
         */
        public boolean isEditing() { return mode != 0 || (resumeData != null && resumeData.isNamed()); }

        public ResumeData getResumeData() { return resumeData; }
        public ResumeData getSummary() { return resumeData != null ? resumeData : new ResumeData(); }
        public void setResume(ResumeData data) { resumeData = data; }
        public void setResumeData(ResumeData data) { resumeData = data; }

        public ResumeTemplate getTemplate() { return template; }
        public void setTemplate(ResumeTemplate t) { template = t; }

        public ArrayList<ResumePart> getTasks() { return tasks; }
        public void setTasks(ArrayList<ResumePart> parts) {
            tasks = parts != null ? parts : new ArrayList<ResumePart>();
            taskCount = tasks.size();
            taskIndex = 0;
        }
        public int getTaskCount() { return taskCount; }
        public void setTaskCount(int n) { taskCount = n; }
        public int getTaskIndex() { return taskIndex; }
        public void setTaskIndex(int i) { taskIndex = i; }
        public int getActiveCount() { return activeCount; }
        public void setActiveCount(int n) { activeCount = n; }
        /** Every part has been sent. */
        public boolean isComplete() { return taskIndex >= taskCount; }
        public boolean isDataSent() { return dataSent; }
        public void setDataSent(boolean b) { dataSent = b; }

        public int getLastResumeId() { return lastResumeId; }
        public void setLastResumeId(int id) { lastResumeId = id; }
        public int getLastTemplateId() { return lastTemplateId; }
        public void setLastTemplateId(int id) { lastTemplateId = id; }

        public ListNode getSelectedNode() { return selectedNode; }
        public void setSelectedNode(ListNode node) { selectedNode = node; }

        /** Moves a template section (by code) to a display position. */
        public void setNodePosition(int code, int position) {
            ResumeTemplate.Section s = template != null ? template.findSection(code) : null;
            if (s != null && s.getDisplayOrder() != position) {
                template.addSection(code, s.getName(), position, s.isEnabled());
                template.getSections().remove(s);
                template.setEdited(true);
            }
        }

        /** Shows or hides the node's section as the node is ticked, under the given name, at the node's position. */
        public void updateNodeState(ListNode node, String name) {
            ResumeTemplate.Section s = template != null && node != null ? template.findSection(node.getNodeId()) : null;
            if (s != null && (s.isEnabled() != node.getSelectionStatus() || s.getDisplayOrder() != node.getDisplayOrder() || (name != null && !name.equals(s.getName())))) {
                template.addSection(s.getCode(), name != null ? name : s.getName(), node.getDisplayOrder(), node.getSelectionStatus());
                template.getSections().remove(s);
                template.setEdited(true);
            }
        }
    }

    /** The lists the résumé forms pick from. */
    public static class CurrentItem {
        private ArrayList<MenuEntry> cipItems;
        private ArrayList<MenuEntry> reasons;
        private ArrayList<MenuEntry> levelTwoEntries;
        private ArrayList<MenuEntry> levelThreeEntries;
        private ArrayList<MenuEntry> entries;
        private ArrayList<MenuEntry> employmentStatuses;
        private ArrayList<MenuEntry> cipCategories;
        private ArrayList<MenuEntry> formData;

        public ArrayList<MenuEntry> getCipItems() { return cipItems; }
        public void setCipItems(ArrayList<MenuEntry> l) { cipItems = l; }
        public ArrayList<MenuEntry> getReasons() { return reasons; }
        public void setReasons(ArrayList<MenuEntry> l) { reasons = l; }
        /** The CIP list the major picker (field type 21) shows: the CIP items. */
        public ArrayList<MenuEntry> getLevelOneEntries() { return cipItems; }
        public void setLevelOneEntries(ArrayList<MenuEntry> l) { cipItems = l; }
        public ArrayList<MenuEntry> getLevelTwoEntries() { return levelTwoEntries; }
        public void setLevelTwoEntries(ArrayList<MenuEntry> l) { levelTwoEntries = l; }
        public ArrayList<MenuEntry> getLevelThreeEntries() { return levelThreeEntries; }
        public void setLevelThreeEntries(ArrayList<MenuEntry> l) { levelThreeEntries = l; }
        public ArrayList<MenuEntry> getEntries() { return entries; }
        public void setEntries(ArrayList<MenuEntry> l) { entries = l; }
        /** The leaving-reason list (field type 5): the reasons. */
        public ArrayList<MenuEntry> getStandardEntries() { return reasons; }
        public void setStandardEntries(ArrayList<MenuEntry> l) { reasons = l; }
        public ArrayList<MenuEntry> getEmploymentStatuses() { return employmentStatuses; }
        public void setEmploymentStatuses(ArrayList<MenuEntry> l) { employmentStatuses = l; }
        public ArrayList<MenuEntry> getCipCategories() { return cipCategories; }
        public void setCipCategories(ArrayList<MenuEntry> l) { cipCategories = l; }
        public ArrayList<MenuEntry> getFormData() { return formData; }
        public void setFormData(ArrayList<MenuEntry> l) { formData = l; }

        /** True when the code is one of the loaded CIP codes. */
        public boolean isCipCode(String code) {
            if (code == null || cipItems == null) {
                return false;
            }
            for (MenuEntry e : cipItems) {
                if (e != null && code.trim().equals(e.getKey())) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A date picked in the résumé date screen for a field (selection code). */
    public static class DateEntry {
        private final String date;
        private final String raw;
        private final String label;
        private final int code;

        public DateEntry(String date, String raw, String label, int code) {
            this.date = date;
            this.raw = raw;
            this.label = label;
            this.code = code;
        }

        public String getDate() { return date; }
        public String getRaw() { return raw; }
        public String getLabel() { return label; }
        public int getCode() { return code; }

        @Override
        public String toString() {
            return "DateEntry[date=" + date + ",label=" + label + ",code=" + code + "]";
        }
    }

    /** A CIP code (key) and title (data). */
    public static class CipEntry extends MenuEntry {
        public CipEntry() {
            super("", "");
        }
    }

    /** A reason for leaving a job: id (key) and description (data) of a list type. */
    public static class RfdtEntry extends MenuEntry {
        public RfdtEntry(int type) {
            super("", "", type);
        }
    }
}
