/*
 * Keeps one shared store of resume-editing session state: filter items, resume details, templates,
 * the session mode, the current item and a pending attachment. Setters for the main state write
 * under a shared lock, while getters read the fields directly. countPending and countCompleted
 * walk the certification, detail, group and course lists of the stored details, and add one for
 * the summary through checkMode. reset drops all of this state at once.
 */
package app.session;

import app.response.data.Certification;
import app.response.data.CourseItem;
import app.response.data.DetailItem;
import app.response.data.GroupItem;
import app.response.data.ResumeData;
import app.response.data.ResumeDetails;
import app.response.data.ResumeTemplate;
import app.message.Attachment;
import app.onet.selection.SocFilter;

import java.util.ArrayList;

public class SessionManager {

    /**
     * Guards writes made by the synchronized setters; reads do not take it.
     */
    private static final Object LOCK = new Object();
    private static SessionManager instance;

    private boolean active = false;
    private ArrayList<SocFilter> sessionItems = null;
    private ResumeDetails details = null;
    private ArrayList<ResumeTemplate> templates = null;


    private NodeDialog.SessionMode sessionMode = null;
    private NodeDialog.CurrentItem currentItem = null;
    private Attachment pendingAttachment = null;

    private SessionManager() {}

    // Counts the entries of a section (3, 5, 6, 10) that are unsaved or new; 4 checks the summary state.
    private int countPendingOf(int src) {
        if(getDetails() == null) return 0;
        int i = 0;
        switch (src) {
            case 3:
                if (getDetails().getCertifications() != null && getDetails().getCertifications().size() > 0) {
                    for (Certification item : getDetails().getCertifications()) {
                        if (item != null && (item.getId() < 0 || item.isNew())) i++;
                    }
                }
                break;
            case 5:
                if (getDetails().getDetailItems() != null && getDetails().getDetailItems().size() > 0) {
                    for (DetailItem item : getDetails().getDetailItems()) {
                        if (item != null && (item.getId() < 0 || item.isNew())) i++;
                    }
                }
                break;
            case 10:
                if (getDetails().getGroups() != null && getDetails().getGroups().size() > 0) {
                    for (GroupItem item : getDetails().getGroups()) {
                        if (item != null && (item.getId() < 0 || item.isNew())) i++;
                    }
                }
                break;
            case 6:
                if (getDetails().getCourses() != null && getDetails().getCourses().size() > 0) {
                    for (CourseItem item : getDetails().getCourses()) {
                        if (item != null && (item.getId() < 0 || item.isNew())) i++;
                    }
                }
                break;
            case 4:
                return (checkMode(4)) ? 1 : 0;
        }
        return i;
    }

    public static SessionManager getInstance() {
        // Created lazily on first use; the private constructor means only this path makes an
        // instance.
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    // Counts the saved and edited entries of a section (3, 5, 6, 10); 4 checks the summary state.
    private int countCompletedOf(int src) {
        if(getDetails() == null) return 0;
        int i = 0;
        switch (src) {
            case 3:
                if (getDetails().getCertifications() != null && getDetails().getCertifications().size() > 0) {
                    for (Certification item : getDetails().getCertifications()) {
                        if (item != null && item.getId() >= 1 && !item.isNew() && item.isEdited()) i++;
                    }
                }
                break;
            case 5:
                if (getDetails().getDetailItems() != null && getDetails().getDetailItems().size() > 0) {
                    for (DetailItem item : getDetails().getDetailItems()) {
                        if (item != null && item.getId() >= 1 && !item.isNew() && item.isEdited()) i++;
                    }
                }
                break;
            case 10:
                if (getDetails().getGroups() != null && getDetails().getGroups().size() > 0) {
                    for (GroupItem item : getDetails().getGroups()) {
                        if (item != null && item.getId() >= 1 && !item.isNew() && item.isEdited()) i++;
                    }
                }
                break;
            case 6:
                if (getDetails().getCourses() != null && getDetails().getCourses().size() > 0) {
                    for (CourseItem item : getDetails().getCourses()) {
                        if (item != null && item.getId() >= 1 && !item.isNew() && item.isEdited()) i++;
                    }
                }
                break;
            case 4:
                return (checkMode(5)) ? 1 : 0;
        }
        return i;
    }

        public void setPendingAttachment(Attachment pendingAttachment) {
        this.pendingAttachment = pendingAttachment;
    }

    /**
     * Clears all session state and the pending attachment; the active flag is left as it is.
     */
    public void reset() {
        sessionItems = null;
        details = null;
        templates = null;
        sessionMode = null;

        currentItem = null;
        setPendingAttachment(null);

    }

    /**
     * Comes from the session mode's resume data, so it is null whenever no session mode is set.
     */
    public ResumeData getSummary() {
        return (getSessionMode() != null) ? getSessionMode().getResumeData() : null;
    }

    public ResumeTemplate getTemplate() {
        return (getSessionMode() != null) ? getSessionMode().getTemplate() : null;
    }

    public boolean isActive() {
        return active;
    }

    public Attachment getPendingAttachment() {
        return pendingAttachment;
    }

    // Checks the new/edited state of the summary (0, 1, 4, 5) or of the template (2, 3).
    public boolean checkMode(int type) {
        if (getSummary() == null) return false;
        switch (type) {
            case 0:
                return getSummary().getId() <= 0 && getSummary().isNew();
            case 1:
                return getSummary().getId() > 0 && getSummary().isEdited();
            case 4:
                return getSummary() != null && getSummary().getId() <= 0 && getSummary().isNew() &&
                        getDetails().getHeader() != null;
            case 5:
                return getSummary() != null && getSummary().getId() > 0 && getDetails().getHeader() != null && getDetails().getHeader().isEdited();
            case 2:
                return getTemplate().getId() <= 0 && getTemplate().isNew();
            case 3:
                return getTemplate().getId() > 0 && getTemplate().isEdited();
        }
        return false;
    }

    public NodeDialog.CurrentItem getCurrentItem() {
        return currentItem;
    }

    public ResumeDetails getDetails() {
        return details;
    }

    public ArrayList<ResumeTemplate> getTemplates() { return templates; }

    public NodeDialog.SessionMode getSessionMode() { return sessionMode; }

    /**
     * Returns the id of the session mode's resume data, or 0 when the mode or its data is missing.
     */
    public int getCount() {
        return (getSessionMode() != null && getSessionMode().getResumeData() != null) ? getSessionMode().getResumeData().getId() : 0; }
    public ArrayList<SocFilter> getSessionItems() { return sessionItems; }

    /**
     * For example, two unsaved certifications, one new course and a new summary with a header give
     * 2 + 1 + 1 = 4.
     */
    public int countPending() {
        return countPendingOf(3) +
                countPendingOf(5) +
                countPendingOf(6) +
                countPendingOf(10) +
                countPendingOf(4);
    }

    public int countCompleted() {
        return countCompletedOf(3) +
                countCompletedOf(5) +
                countCompletedOf(6) +
                countCompletedOf(10) +
                countCompletedOf(4);
    }

    public void setCurrentItem(NodeDialog.CurrentItem data) {
        synchronized (LOCK) {
            currentItem = data;
        }
    }

    /**
     * Returns the shared instance so that calls can be chained.
     */
    public SessionManager setDetails(ResumeDetails data) {
        synchronized (LOCK) {
            details = data;
            return instance;
        }
    }

    @Override
    public String toString() {
        return SessionManager.class.getName() + "[" +
                "sessionMode=" + sessionMode +
                ", templates=" + templates +
                ", details=" + details +
                "]";
    }

    public void setTemplates(ArrayList<ResumeTemplate> data) {
        synchronized (LOCK) {
            templates = data;
        }
    }

    public void setSessionMode(NodeDialog.SessionMode data) {
        synchronized (LOCK) {
            sessionMode = data;
        }
    }

    public void setSessionItems(ArrayList<SocFilter> data) {
        synchronized (LOCK) {
            sessionItems = data;
        }
    }
}
