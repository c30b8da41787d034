/*
 * Shows a checkable list of resume parts for one section, picked by the "resumeSectionMode"
 * argument (3 certifications, 5 education, 6 employment, 10 references), and writes the check
 * marks back into the session. onCreateView builds the header, notice banner and list in code, and
 * onActivityCreated then fills the list through setupAdapter and buildItems. Check toggles reach
 * setItemChecked, which updates the row objects and their modified flags, while row clicks reach
 * openItemEditor, which asks the callback to open an editor. Both back paths run refreshAll, so
 * updateResumeParts copies row selections into the session details and the summary's references
 * mode before navigateAway dismisses the fragment.
 */
package app.resume.form;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.session.SessionManager;
import app.session.StringResources;
import app.ui.adapter2.SelectableListAdapter;
import app.ui.layout.LayoutFactory2;
import app.ui.layout.ScanViews;
import app.ui.layout.ViewFactory;
import app.response.data.CourseItem;
import app.response.data.DetailItem;
import app.response.data.Certification;
import app.response.data.GroupItem;
import app.response.data.ResumePart;
import app.core.util.NumberUtils;

public class ResumeNodePartsFragment extends FormSectionFragment {

  /**
   * Log tag for every DebugLog call in this class, including the one made from the anonymous click
   * listener.
   */
  private static final String TAG = "RNPFG";

  /**
   * Writes each adapter row's toString to the resume debug log, with an empty string for null
   * rows. It is reached only from the header long-click, which exists only in debug mode. It
   * returns quietly when the view, the list, the adapter or its rows are missing.
   */
  private void logAdapterItems() {
    if (getView() == null || getView().findViewById(ViewIds.parts_list) == null) {
      return;
    }
    ListView lvwResumes = getView().findViewById(ViewIds.parts_list);
    if (lvwResumes.getAdapter() == null
        || lvwResumes.getAdapter().getCount() <= 0) {
      return;
    }
    for (int i = 0; i < lvwResumes.getAdapter().getCount(); i++) {
      DebugLog.getInstance().logIfResumeModule(
          TAG,
          "analyzeAdapterCollection --- data:" + (lvwResumes.getAdapter().getItem(i) != null
              ? lvwResumes.getAdapter().getItem(i).toString()
              : ""));
    }
  }

  /**
   * Returns a new list for the adapter, headed by one placeholder row built with -100 and then
   * every non-null session entry for the section. An unknown section type gives an empty list.
   * Example: section 5 with education history [A, null, B] gives [DetailItem(-100), A, B].
   */
  private ArrayList<ResumePart> buildItems(int sectionType) {
    ArrayList<ResumePart> itemList = new ArrayList<>();

    switch (sectionType) {
      case 3: // certs
        // The placeholder goes in before the null checks, so the list has at least one row even
        // when the session holds no details.
        itemList.add(new Certification(-100));
        if (SessionManager.getInstance().getDetails() == null
            || SessionManager.getInstance().getDetails()
            .getCertifications() == null ||
            SessionManager.getInstance().getDetails()
                .getCertifications()
                .size() <= 0) {
          break;
        }
        for (Certification cert : SessionManager.getInstance().getDetails().getCertifications()) {
          if (cert == null) {
            continue;
          }
          itemList.add(cert);
        }
        break;
      case 5: // education
        itemList.add(new DetailItem(-100));
        if (SessionManager.getInstance().getDetails() == null
            || SessionManager.getInstance().getDetails()
            .getEducationHistory() == null ||
            SessionManager.getInstance().getDetails()
                .getEducationHistory()
                .size() <= 0) {
          break;
        }
        for (DetailItem item : SessionManager.getInstance().getDetails()
            .getEducationHistory()) {
          if (item == null) {
            continue;
          }
          itemList.add(item);
        }
        break;
      case 6: // employment
        itemList.add(
            (new CourseItem(-100)));
        if (SessionManager.getInstance().getDetails() == null
            || SessionManager.getInstance().getDetails()
            .getEmploymentHistory() == null ||
            SessionManager.getInstance().getDetails()
                .getEmploymentHistory()
                .size() <= 0) {
          break;
        }
        // Every non-null employment entry must be a ResumePart, or this cast throws
        // ClassCastException.
        for (Object obj : SessionManager.getInstance().getDetails()
            .getEmploymentHistory()) {
          if (obj == null) {
            continue;
          }
          itemList.add(((ResumePart) obj));
        }
        break;
      case 10: // references
        // References mode comes from the summary and stays 0 when there is none. Mode 2 is tied to
        // the -98 row below.
        int iGetActive = 0;
        if (SessionManager.getInstance().getSummary() != null) {
          iGetActive = SessionManager.getInstance().getSummary()
              .getReferencesMode();
        }

        itemList.add(new GroupItem(-100));

        // the -98 row stands for "references upon request"
        GroupItem groupItem = new GroupItem(-98);
        groupItem.setSelected(iGetActive == 2);
        itemList.add(groupItem);
        if (SessionManager.getInstance().getDetails() == null
            || SessionManager.getInstance().getDetails()
            .getReferences() == null ||
            SessionManager.getInstance().getDetails()
                .getReferences()
                .size() <= 0) {
          break;
        }

        for (Object obj : SessionManager.getInstance().getDetails()
            .getReferences()) {
          if (obj == null) {
            continue;
          }
          // Each non-null reference entry must be a GroupItem, or this cast throws
          // ClassCastException.
          GroupItem item = ((GroupItem) obj);
          item.setSelected(iGetActive != 2);
          itemList.add(item);
        }
        break;
    }

    return itemList;
  }

  /**
   * Handles a row click. It checks the position against the adapter's count and requires a
   * SelectableListAdapter and a non-null row of one of the four part types. An id of 0 picks the
   * create trace and notice label, and any other id picks the view or edit ones. The row's id is
   * passed on to callback.showNotice together with a per-type number.
   */
  private void openItemEditor(int position) {
    if (getView() == null || getView().findViewById(ViewIds.parts_list) == null) {
      return;
    }
    ListView lvwResumes = getView().findViewById(ViewIds.parts_list);
    if (lvwResumes.getAdapter() == null
        || position < 0 || position >= lvwResumes.getAdapter().getCount()
        || !(lvwResumes.getAdapter() instanceof SelectableListAdapter)
        || lvwResumes.getAdapter().getItem(position) == null) {
      return;
    }
    int resourceId = 0;
    // Rows of any other type return here before a fragment trace is recorded.
    if (!(lvwResumes.getAdapter().getItem(position) instanceof Certification)
        && !((lvwResumes.getAdapter().getItem(position) instanceof DetailItem))
        && !((lvwResumes.getAdapter().getItem(position) instanceof CourseItem))
        && !(lvwResumes.getAdapter().getItem(position) instanceof GroupItem)) {
      return;
    }
    if (lvwResumes.getAdapter().getItem(position)
        instanceof Certification) {
      Certification cert = ((Certification) lvwResumes.getAdapter()
          .getItem(position));
      // The trace is recorded before the callback check, so it is kept even when no callback is
      // attached and no notice is shown.
      this.addFragmentTrace(cert.getCertificationId() == 0 ? "|createCertification" : "|viewCertification");
      if (this.callback == null) {
        return;
      }
      // The number is 30 whether the id is zero or not. The other branches give 50 for education,
      // 60 for employment and 100 for references in the same way.
      resourceId = cert.getCertificationId() == 0 ? 30 : 30;
    } else if (lvwResumes.getAdapter().getItem(position)
        instanceof DetailItem) {
      DetailItem detailItem = ((DetailItem) lvwResumes.getAdapter()
          .getItem(position));
      this.addFragmentTrace(detailItem.getId() == 0 ? "|createEducationHistory" : "|viewEducationHistory");
      if (this.callback == null) {
        return;
      }
      resourceId = detailItem.getId() == 0 ? 50 : 50;
    } else if (lvwResumes.getAdapter().getItem(position)
        instanceof CourseItem) {
      CourseItem empItem = ((CourseItem) lvwResumes.getAdapter().getItem(position));
      this.addFragmentTrace(empItem.getId() == 0 ? "|createEmploymentHistory" : "|viewEmploymentHistory");
      if (this.callback == null) {
        return;
      }
      resourceId = empItem.getId() == 0 ? 60 : 60;
    } else if (lvwResumes.getAdapter().getItem(position)
        instanceof GroupItem) {
      GroupItem item = ((GroupItem) lvwResumes.getAdapter().getItem(position));
      this.addFragmentTrace(item.getId() == 0 ? "|createResumeReference" : "|viewResumeReference");
      if (this.callback == null) {
        return;
      }
      resourceId = item.getId() == 0 ? 100 : 100;
    }

    // The type dispatch runs a second time to make the notice call. Each branch of the first chain
    // returns when callback is null, so callback is non-null from here on.
    if ((lvwResumes.getAdapter().getItem(position)
        instanceof Certification)) {
      Certification cert = ((Certification) lvwResumes.getAdapter()
          .getItem(position));
      this.callback.showNotice(
          resourceId,
          cert.getCertificationId() == 0 ? "<create_new_cert>" : "<edit_cert>",
          cert.getCertificationId());
    } else if (lvwResumes.getAdapter().getItem(position)
        instanceof DetailItem) {
      DetailItem detailItem = ((DetailItem) lvwResumes.getAdapter()
          .getItem(position));
      this.callback.showNotice(
          resourceId,
          detailItem.getId() == 0 ? "<create_new_edu>" : "<edit_edu>",
          detailItem.getId());
    } else if (lvwResumes.getAdapter().getItem(position)
        instanceof CourseItem) {
      CourseItem empItem = ((CourseItem) lvwResumes.getAdapter().getItem(position));
      this.callback.showNotice(
          resourceId,
          empItem.getId() == 0 ? "<create_new_emp>" : "<edit_emp>",
          empItem.getId());
    } else if (lvwResumes.getAdapter().getItem(position) instanceof GroupItem) {
      GroupItem item = ((GroupItem) lvwResumes.getAdapter().getItem(position));
      this.callback.showNotice(
          resourceId,
          item.getId() == 0 ? "<create_new_ref>" : "<edit_ref>",
          item.getId());
    }
  }

  /**
   * Applies one checkbox change from the adapter, which sends the position as a string. The string
   * must be numeric after trimming and within the adapter's count, or nothing happens. Rows with a
   * positive id get the modified flag only when the selection really flips, so placeholder rows
   * and new rows with id 0 or below are never flagged.
   */
  private void setItemChecked(String pos, boolean bChecked) {
    if (pos == null
        || "".equals(pos.trim())
        || !NumberUtils.isNumeric(pos.trim())
        || getView() == null
        || getView().findViewById(ViewIds.parts_list) == null) {
      return;
    }
    Integer
        position =
        Integer.valueOf(pos.trim());
    ListView lvwResumes = getView().findViewById(ViewIds.parts_list);
    if (lvwResumes.getAdapter() == null
        || lvwResumes.getAdapter().getCount() == 0
        || position < 0 || position >= lvwResumes.getAdapter().getCount()) {
      return;
    }

    if (lvwResumes.getAdapter().getItem(position) == null) {
      return;
    }

    if ((lvwResumes.getAdapter().getItem(position) instanceof GroupItem)) {
      GroupItem item = (GroupItem) lvwResumes.getAdapter()
          .getItem(position);
      // A reference row already marked modified keeps the flag. Example: saved reference id 7 is
      // checked, and unchecking it sets modified and then selected false.
      if (item.getId() > 0 && !item.isModified()) {
        if ((item.isSelected() && !bChecked)
            || (!item.isSelected() && bChecked)) {
          item.setModified(true);
        }
      }

      item.setSelected(bChecked);
      // Checking the -98 row clears every other checked reference row and flags those with a
      // positive id. Example: with rows -98, 4 (checked) and 9 (checked), checking -98 leaves 4
      // and 9 unchecked and modified. Unchecking -98 restores nothing.
      if (item.getId() == -98 && bChecked) {
        for (int i = 0; i < lvwResumes.getAdapter().getCount(); i++) {
          if (lvwResumes.getAdapter().getItem(i) == null
              || !(lvwResumes.getAdapter().getItem(i) instanceof GroupItem)) {
            continue;
          }

          GroupItem item1 = (GroupItem) lvwResumes.getAdapter().getItem(i);
          if (item1.getId() == -98
              || !item1.isSelected()) {
            continue;
          }

          if (item1.getId() > 0) {
            item1.setModified(true);
          }

          item1.setSelected(false);
        }
      } else if (bChecked) {
        for (int i = 0; i < lvwResumes.getAdapter().getCount(); i++) {
          if (lvwResumes.getAdapter().getItem(i) == null
              || !(lvwResumes.getAdapter().getItem(i) instanceof GroupItem)) {
            continue;
          }

          GroupItem item1 = (GroupItem) lvwResumes.getAdapter().getItem(i);

          if (item1.getId() == -98) {
            item1.setSelected(false);
            break;
          }
        }
      }
      // The adapter is refreshed because rows other than the tapped one may have changed.
      if (lvwResumes.getAdapter() != null && (lvwResumes.getAdapter()
          instanceof SelectableListAdapter)) {
        ((SelectableListAdapter) lvwResumes.getAdapter()).notifyDataSetChanged();
      }
    } else if ((lvwResumes.getAdapter().getItem(position) instanceof Certification)) {

      Certification cert = (Certification) lvwResumes.getAdapter().getItem(position);
      if (cert.getCertificationId() > 0) {
        if (!cert.isSelected() && bChecked
            || cert.isSelected() && !bChecked) {
          cert.setModified(true);
        }
      }

      cert.setSelected(bChecked);
    } else if ((lvwResumes.getAdapter().getItem(position)
        instanceof CourseItem)) {

      CourseItem item = (CourseItem) lvwResumes.getAdapter().getItem(position);
      if (item.getId() > 0) {
        if (!item.isSelected() && bChecked
            || item.isSelected() && !bChecked) {
          item.setModified(true);
        }
      }

      item.setSelected(bChecked);
    } else if ((lvwResumes.getAdapter().getItem(position)
        instanceof DetailItem)) {

      DetailItem detail = (DetailItem) lvwResumes.getAdapter().getItem(position);
      if (detail.getId() > 0) {
        if (!detail.isSelected() && bChecked
            || detail.isSelected() && !bChecked) {
          detail.setModified(true);
        }
      }

      detail.setSelected(bChecked);
    }
    // Redraws the list so the checkboxes match the row objects after any of the branches above.
    if (lvwResumes.getAdapter() != null
        && (lvwResumes.getAdapter() instanceof SelectableListAdapter)) {
      ((SelectableListAdapter) lvwResumes.getAdapter()).notifyDataSetChanged();
    }
  }

  /**
   * The session must be updated from the rows before navigateAway runs, since hideKeyboard and
   * the callback come after. Both the hardware back key and the header back button come through
   * here.
   */
  private void refreshAll() {
    // Session writes must finish before the dismissal in navigateAway.
    this.updateResumeParts();
    this.navigateAway();
  }

  /**
   * Copies row selections into the session lists. For sections 3, 5 and 6, each non-null session
   * entry is matched to the adapter row with the same non-zero id. Its selection is then copied,
   * and the entry is flagged modified when the value changes. Rows with id 0 are never matched. A
   * missing argument gives -1, which matches no case.
   */
  private void updateResumeParts() {
    DebugLog.getInstance().logIfResumeModule(TAG, "updateResumeParts --- START");
    if (getView() == null || getView().findViewById(
        ViewIds.parts_list) == null) {
      return;
    }
    ListView lvwResumes = getView().findViewById(ViewIds.parts_list);
    if (lvwResumes.getAdapter() == null
        || lvwResumes.getAdapter().getCount() == 0) {
      return;
    }

    int sectionType = -1;
    if (getArguments() != null) {
      sectionType = getArguments().getInt("resumeSectionMode", -1);
    }

    DebugLog.getInstance()
        .logIfResumeModule(TAG, "updateResumeParts --- START --- mode:" + sectionType);

    // Without session details nothing is written, and that includes the summary's references mode.
    if (SessionManager.getInstance().getDetails() == null) {
      return;
    }

    switch (sectionType) {
      case 3: // certs
        if (SessionManager.getInstance().getDetails()
            .getCertifications() == null ||
            SessionManager.getInstance().getDetails()
                .getCertifications()
                .size() <= 0) {
          break;
        }

        for (Certification cert : SessionManager.getInstance().getDetails().getCertifications()) {
          if (cert == null) {
            continue;
          }

          for (int i = 0; i < lvwResumes.getAdapter().getCount(); i++) {
            if (lvwResumes.getAdapter().getItem(i) == null
                || !(lvwResumes.getAdapter().getItem(i) instanceof Certification)) {
              continue;
            }

            Certification item = (Certification) lvwResumes.getAdapter()
                .getItem(i);
            if ((item.getCertificationId() == 0
                || cert.getCertificationId() != item.getCertificationId())) {
              continue;
            }

            if ((cert.isSelected() && !item.isSelected())
                || (!cert.isSelected() && item.isSelected())) {
              cert.setModified(true);
            }

            cert.setSelected(item.isSelected());
            break;
          }
        }

        break;

      case 5: // dets
        if (SessionManager.getInstance().getDetails()
            .getEducationHistory() == null ||
            SessionManager.getInstance().getDetails()
                .getEducationHistory()
                .size() <= 0) {
          break;
        }

        for (DetailItem detailItem : SessionManager.getInstance().getDetails()
            .getEducationHistory()) {
          if (detailItem == null) {
            continue;
          }

          for (int i = 0; i < lvwResumes.getAdapter().getCount(); i++) {
            if (lvwResumes.getAdapter().getItem(i) == null
                || !(lvwResumes.getAdapter().getItem(i) instanceof DetailItem)) {
              continue;
            }

            DetailItem item = (DetailItem) lvwResumes.getAdapter().getItem(i);
            if (item.getId() == 0
                || detailItem.getId() != item.getId()) {
              continue;
            }

            if ((detailItem.isSelected() && !item.isSelected())
                || (!detailItem.isSelected() && item.isSelected())) {
              detailItem.setModified(true);
            }

            detailItem.setSelected(item.isSelected());
            break;
          }
        }
        break;

      case 6: // courses
        if (SessionManager.getInstance().getDetails()
            .getEmploymentHistory() == null ||
            SessionManager.getInstance().getDetails()
                .getEmploymentHistory()
                .size() <= 0) {
          break;
        }

        for (Object obj : SessionManager.getInstance().getDetails()
            .getEmploymentHistory()) {
          if (obj == null) {
            continue;
          }

          // Each non-null employment entry must be a CourseItem here, or this cast throws
          // ClassCastException.
          CourseItem item1 = ((CourseItem) obj);
          for (int i = 0; i < lvwResumes.getAdapter().getCount(); i++) {
            if (lvwResumes.getAdapter().getItem(i) == null
                || !(lvwResumes.getAdapter().getItem(i) instanceof CourseItem)) {
              continue;
            }

            CourseItem item = (CourseItem) lvwResumes.getAdapter().getItem(i);
            if ((item.getId() == 0
                || item1.getId() != item.getId())) {
              continue;
            }

            if ((item1.isSelected() && !item.isSelected())
                || (!item1.isSelected() && item.isSelected())) {
              item1.setModified(true);
            }

            item1.setSelected(item.isSelected());
            break;
          }
        }
        break;

      case 10: // references
        boolean bReferencesUponRequest = false;
        boolean bReferenceGroups = false;
        // When the session has no references, only the -98 row matters. If it is checked and the
        // mode is not already 2, the mode becomes 2, and the summary is flagged only when its id
        // is positive. If it is unchecked and the mode was 2, the mode drops to 0 without a
        // modified flag.
        if (SessionManager.getInstance().getDetails()
            .getReferences() == null ||
            SessionManager.getInstance().getDetails()
                .getReferences()
                .size() <= 0) {
          for (int i = 0; i < lvwResumes.getAdapter().getCount(); i++) {
            if (lvwResumes.getAdapter().getItem(i) == null
                || ((!(lvwResumes.getAdapter().getItem(i) instanceof GroupItem))
                || ((((GroupItem) lvwResumes.getAdapter().getItem(i)).getId() != -98)
                || !(((GroupItem) lvwResumes.getAdapter().getItem(i))).isSelected()))) {
              continue;
            }
            bReferencesUponRequest = true;
            break;
          }
          if (SessionManager.getInstance().getSummary() == null) {
            break;
          }
          if (bReferencesUponRequest) {
            DebugLog.getInstance()
                .logIfResumeModule(TAG, "updateResumeParts --- bReferencesUponRequest");
            if (SessionManager.getInstance().getSummary().getReferencesMode()
                != 2) {
              if (SessionManager.getInstance().getSummary().getId() > 0) {
                SessionManager.getInstance().getSummary().setModified(true);
              }
              SessionManager.getInstance().getSummary().setReferencesMode(2);
            } else {
              break;
            }
          } else if (SessionManager.getInstance().getSummary().getReferencesMode() == 2) {
            DebugLog.getInstance()
                .logIfResumeModule(TAG, "updateResumeParts --- NO bReferencesUponRequest");
            SessionManager.getInstance().getSummary().setReferencesMode(0);
          }
          break;
        }

        // Finds out whether the -98 row is checked.
        for (int i = 0; i < lvwResumes.getAdapter().getCount(); i++) {
          if (lvwResumes.getAdapter().getItem(i) == null
              || ((!(lvwResumes.getAdapter().getItem(i) instanceof GroupItem))
              || ((((GroupItem) lvwResumes.getAdapter().getItem(i)).getId() != -98)
              || !(((GroupItem) lvwResumes.getAdapter().getItem(i))).isSelected()))) {
            continue;
          }
          bReferencesUponRequest = true;
          break;
        }

        // Each reference row, including the -98 and -100 placeholders, sets bReferenceGroups when
        // checked, so a checked -98 row makes both flags true. A matching session reference takes
        // the row's selection. Only a change from selected to unselected sets its modified flag
        // here, because the other direction is flagged in setItemChecked for rows with positive
        // ids.
        for (int i = 0; i < lvwResumes.getAdapter().getCount(); i++) {
          if (lvwResumes.getAdapter().getItem(i) == null
              || (!(lvwResumes.getAdapter().getItem(i) instanceof GroupItem))) {
            continue;
          }

          GroupItem item = (GroupItem) lvwResumes.getAdapter().getItem(i);
          if (item.isSelected()) {
            bReferenceGroups = true;
          }

          for (Object obj : SessionManager.getInstance().getDetails()
              .getReferences()) {
            if (obj == null) {
              continue;
            }

            // Each non-null reference entry must be a GroupItem, or this cast throws
            // ClassCastException.
            GroupItem resItem = ((GroupItem) obj);
            if ((resItem.getId() != item.getId())) {
              continue;
            }

            if (resItem.isSelected() && !item.isSelected()) {
              resItem.setModified(true);
            }

            resItem.setSelected(item.isSelected());
            break;
          }
        }

        if (SessionManager.getInstance().getSummary() == null) {
          break;
        }

        DebugLog.getInstance()
            .logIfResumeModule(TAG, "updateResumeParts --- HAS ACTIVE RESUME");
        int iReferencesStatus = SessionManager.getInstance()
            .getSummary().getReferencesMode();
        if (SessionManager.getInstance().getSummary().getId()
            > 0) {
          DebugLog.getInstance()
              .logIfResumeModule(TAG, "updateResumeParts --- ACTIVE ID greater than 0");
          // A saved summary is flagged when its stored mode disagrees with the new state: mode 2
          // without -98 checked, mode 1 with -98 checked or nothing checked, or mode 0 with
          // anything checked.
          if ((iReferencesStatus == 2
              && !bReferencesUponRequest)
              || (iReferencesStatus == 1
              && (bReferencesUponRequest
              || !bReferenceGroups))
              || (iReferencesStatus == 0
              && (bReferenceGroups
              || bReferencesUponRequest))) {
            SessionManager.getInstance().getSummary().setModified(true);
          }
        }

        // The final mode is 2 when -98 is checked, otherwise 1 when any row is checked, otherwise
        // 0. Example: stored mode 0, the user checks reference 5 only, so the summary is flagged
        // when its id is positive and the mode becomes 1.
        if (!bReferencesUponRequest) {
          DebugLog.getInstance()
              .logIfResumeModule(TAG, "updateResumeParts --- NO bReferencesUponRequest");
          SessionManager.getInstance().getSummary()
              .setReferencesMode(bReferenceGroups ? 1 : 0);
          break;
        }

        DebugLog.getInstance()
            .logIfResumeModule(TAG, "updateResumeParts --- bReferencesUponRequest");
        SessionManager.getInstance().getSummary().setReferencesMode(2);
        break;
    }
  }

  @Override
  public void onHardwareBackPressed() {
    // The superclass handling runs first, and then the session is updated and the fragment
    // dismissed.
    super.onHardwareBackPressed();
    this.refreshAll();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The adapter is built only after super.onActivityCreated. setupAdapter does nothing if the list view cannot
    // be found at that point.
    this.setupAdapter();
  }

  /**
   * The string passed to onDismissFragment is the same one set as the root view tag in onCreateView.
   */
  protected void navigateAway() {
    DebugLog.getInstance().logIfResumeModule(TAG, "onNavigateFromFragment --- START");
    // The keyboard is hidden even when there is no callback to dismiss through.
    this.hideKeyboard();
    if (this.callback != null) {
      this.callback.onDismissFragment("ResumeNodePartsFG");
    }
  }

  /**
   * Builds the whole view in code, with a header row, divider, notice banner and list inside a
   * RelativeLayout. The header height comes from the "header_height" argument and is 0 when there
   * are no arguments.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    int headerHeight = 0;
    if (this.getArguments() != null) {
      headerHeight = this.getArguments().getInt("header_height", 0);
    }

    // This defaults to 0 where updateResumeParts uses -1. Neither value matches any of the four
    // sections.
    int sectionType = 0;

    if (this.getArguments() != null) {
      sectionType = this.getArguments().getInt("resumeSectionMode", 0);
    }
    String title = ScanViews.getSessionValue(getActivity(), sectionType);

    TextView txtHeader = ViewFactory
        .createCenteredTextView(getActivity(), 0, DrawableUtils.getThemeColor(getActivity()),
            title,
            DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
    txtHeader.setEllipsize(TextUtils.TruncateAt.END);
    txtHeader.setMaxLines(1);

    // The long-click logger exists only in debug mode. It logs stored parts only when the header's
    // tag is an Integer, and it always logs the adapter rows.
    if (DebugLog.getInstance().getResumeModuleDebug()) {
      txtHeader.setOnLongClickListener(new View.OnLongClickListener() {
        @Override // android.view.View.OnLongClickListener
        public boolean onLongClick(View v) {
          if (v != null && v.getTag() != null && (v.getTag() instanceof Integer)) {
            ScanViews.logAllParts((Integer) v.getTag());
          }
          ResumeNodePartsFragment.this.logAdapterItems();
          return true;
        }
      });
    }

    TextView btnSpacer = ViewFactory.createArrowTextButton(getActivity());
    // INVISIBLE keeps the spacer's space in the header row while not drawing it.
    btnSpacer.setVisibility(View.INVISIBLE);
    RelativeLayout relHeader = ViewFactory
        .createRowLayout(getActivity(), ViewIds.header_row,
            DrawableUtils.getColorSafe(getActivity(),
                ColorRes.background), headerHeight, View.NO_ID);
    relHeader.addView(txtHeader);
    relHeader.addView(ViewFactory.createAccessibleButton(getContext(),
        ResourceHelper.getSafeString(getContext(), StringIds.back),
        new View.OnClickListener() {
          @Override // android.view.View.OnClickListener
          public void onClick(View v) {
            ResumeNodePartsFragment.this.addFragmentTrace("|backFromResumePartList");
            // The header back button goes through the same update-then-dismiss path as the
            // hardware back key, after recording its own trace.
            ResumeNodePartsFragment.this.refreshAll();
          }
        }));
    relHeader.addView(btnSpacer);
    RelativeLayout relNotice = LayoutFactory2
        .createBannerRow(getActivity(), ViewIds.header_divider, ViewIds.notice_row,
            StringResources.getPlaceholder(getActivity(), sectionType));
    // The notice banner is shown only for the four supported sections.
    if (sectionType != 3
        && sectionType != 5
        && sectionType != 6
        && sectionType != 10) {
      relNotice.setVisibility(View.GONE);
    }
    // BELOW keeps the list under the notice row. If the notice row is GONE, RelativeLayout aligns
    // to its edge instead.
    RelativeLayout.LayoutParams
        listLayoutParams =
        new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
    listLayoutParams.addRule(RelativeLayout.BELOW, ViewIds.notice_row);
    ListView lstContent = new ListView(getActivity());
    lstContent.setId(ViewIds.parts_list);
    lstContent.setLayoutParams(listLayoutParams);
    // LayoutTransition animates rows as the list adds or removes child views.
    lstContent.setLayoutTransition(new LayoutTransition());
    RelativeLayout relMain = new RelativeLayout(getActivity()) {
      @Override // android.view.View
      public boolean performClick() {
        return super.performClick();
      }
    };
    relMain.setBackgroundColor(DrawableUtils
        .getColorSafe(getActivity(),
            ColorRes.background));
    relMain.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    relMain.setOnClickListener(new View.OnClickListener() {
      @Override // android.view.View.OnClickListener
      public void onClick(View v) {
        DebugLog.getInstance().logDebug(ResumeNodePartsFragment.TAG, "onClick --- relMain");
      }
    });
    // Every touch event on the root (down, move and up) calls performClick, so the logging click
    // listener runs for each event. performClick returns true because a click listener is
    // attached, so the touch is consumed there.
    relMain.setOnTouchListener(new View.OnTouchListener() {
      @Override // android.view.View.OnTouchListener
      public boolean onTouch(View v, MotionEvent event) {
        return v.performClick();
      }
    });
    relMain.addView(relHeader);
    relMain.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider,
        ViewIds.header_row));
    relMain.addView(relNotice);
    relMain.addView(lstContent);
    // The tag must match the name passed to onDismissFragment in navigateAway.
    relMain.setTag("ResumeNodePartsFG");
    return relMain;
  }

  /**
   * Creates a new SelectableListAdapter from buildItems and replaces any adapter already on the
   * list. It does nothing when the view or the list is missing. Checkbox events go to
   * setItemChecked with the position as a string. Row clicks arrive through onCountChanged and go
   * to openItemEditor.
   */
  public void setupAdapter() {
    if (getView() == null
        || getView().findViewById(
        ViewIds.parts_list) == null) {
      return;
    }

    int sectionType = 0;
    if (getArguments() != null) {
      sectionType = getArguments().getInt("resumeSectionMode", 0);
    }

    ListView lvwResumes = getView().findViewById(ViewIds.parts_list);
    SelectableListAdapter
        adapter =
        new SelectableListAdapter(getActivity(), buildItems(sectionType),
            new StringResources.SelectionListener() {
              @Override
              public void onItemChecked(String position, boolean bChecked) {
                ResumeNodePartsFragment.this.setItemChecked(position, bChecked);
              }

              @Override
              public void onCountChanged(int position) {
                DebugLog.getInstance()
                    .logIfResumeModule(ResumeNodePartsFragment.TAG,
                        "onItemClick --- pos:" + position);
                ResumeNodePartsFragment.this.openItemEditor(position);
              }
            });
    lvwResumes.setAdapter(adapter);
  }
}
