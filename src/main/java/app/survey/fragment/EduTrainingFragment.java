/*
 * Lists the stored education records and lets the user open or remove them. Both onCreateView and
 * loadItems read the education entries from SurveyManager. Each puts a header item (view id 1)
 * first and then adds one row per entry with a usable id and title. A tap hands the row to the
 * listener, and a long press opens a DetailsDialog whose remove button deletes the entry and
 * reloads the list through loadItems. The paused flag keeps that dialog from opening or acting
 * while the fragment is not resumed.
 */
package app.survey.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.ui.validation.SurveyManager;
import app.form.item.TrainingItem;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.TrainingAdapter;
import app.ui.dialog.DetailsDialog;
import app.ui.layout.ViewFactory;
import app.core.ext.DrawableUtils;
import app.log.model.cert.CertRecordList;

public class EduTrainingFragment extends BaseSurveyFragment implements View.OnClickListener {


  /**
   * This is the open remove dialog, if any; dismissDialog closes it and sets it back to null.
   */
  private DetailsDialog dialog = null;
  /**
   * True after onPause() or onStop(), false after onResume(). While true, a long press opens no dialog and the
   * remove button does nothing.
   */
  private boolean paused = false;

  /**
   * Rebuilds the row list from the current records and pushes it into the list view. An existing
   * TrainingAdapter is updated in place with setRecords and notifyDataSetChanged; otherwise a new
   * adapter is set. The screen is left untouched while the view or list does not exist.
   */
  private void loadItems(){
      CertRecordList records = SurveyManager.getInstance().getCertRecords();

      ArrayList<TrainingItem> items = new ArrayList<>();
      items.add(new TrainingItem(1));

      if(records != null && records.getEduEntries()!=null && records.getEduEntries().size() > 0) {

          for(int i = 0; i < records.getEduEntries().size(); i++) {
              // Skips entries that are null or whose title or id is null.
              if(records.getEduEntries().get(i) == null || ( records.getEduEntries().get(i) != null && records.getEduEntries().get(i).getTitle() == null || records.getEduEntries().get(i).getId() == null)){
                  continue;
              }

              String title = records.getEduEntries().get(i).getId().trim();

              // Entries whose trimmed id is empty or "0" are not listed.
              if(   "".equals(title)  || "0".equals(records.getEduEntries().get(i).getId().trim()))
              {
                  continue;
              }
              // title switches here from holding the id to holding the label. A blank title
              // becomes "", and any other title is used untrimmed, so " BSc " stays " BSc ".
              title = "";

              title = "".equals(records.getEduEntries().get(i).getTitle().trim()) ? title : records.getEduEntries().get(i).getTitle();



              // Each row is of type 2 and carries the untrimmed entry id as its key, which the tap
              // and remove handlers read back.
              items.add(new TrainingItem(2,  -1, title, "", records.getEduEntries().get(i).getId(), false));
          }
      }

      if(getView() != null && getView().findViewById(ViewIds.training_list
      ) != null) {
          ViewGroup view = (ViewGroup) getView().findViewById(ViewIds.training_list
          );
          if(view instanceof ListView
                  && ((ListView)view).getAdapter() !=null && ((ListView)view).getAdapter() instanceof TrainingAdapter) {
              TrainingAdapter adapter = (TrainingAdapter) ((ListView) view).getAdapter();
              adapter.setRecords(true, items);
              adapter.notifyDataSetChanged();
          } else {
              ((ListView)view).setAdapter(new TrainingAdapter(getActivity(), items, new SparseArray<String>()));
          }
      }

  }

  /**
   * The own dialog is dismissed and paused is set only after the base class has paused.
   */
  @Override
  public void onPause() {
      super.onPause();

      dismissDialog();
      paused = true;
  }

    @Override
    public void onResume() {
        super.onResume();

        paused = false;
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        hideKeyboard();

        if(host != null) {
            host.navigateToModule(EduTrainingFragment.class.getName(), 12);
        }

    }

    /**
     * onStop sets paused as well; only onResume clears it.
     */
    @Override
    public void onStop() {
        super.onStop();

        paused = true;
    }

    /**
     * Runs the base dismissal, then closes this fragment's DetailsDialog if it is showing and
     * drops the reference, so the next long press starts with no dialog.
     */
    @Override
  protected void dismissDialog(){
      super.dismissDialog();

      if(dialog!=null && dialog.isShowing()){
          dialog.dismiss();
      }

      dialog = null;

  }

  /**
   * Reloads the rows from the current records through loadItems.
   */
  public void refresh(){
    loadItems();
  }

    /**
     * Stacks the header bar (back button, title, action label), an info link, a divider, a
     * horizontal progress bar, and the record list below the bar.
     */
    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {


        int height = 0;
        if(getArguments()!= null) {
            height = getArguments().getInt("VIEW_HEIGHT");
        }

        // title
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        TextView tx = new TextView(getActivity());
        tx.setGravity(Gravity.CENTER);
        tx.setId(ViewIds.header_title);
        tx.setLayoutParams(rp);
        tx.setText(ResourceHelper.getSafeString(getActivity(), StringIds.education_title));
        tx.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.title_text));
        tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

        RelativeLayout layout = ViewFactory.createRowLayout(getActivity(), ViewIds.header_bar, DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background), height,  View.NO_ID);

        layout.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.training_back_label), this));
        layout.addView(tx);
        layout.addView(ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.training_action_label), this));


        // progress indicator
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
        ProgressBar progress = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        progress.setId(ViewIds.progress_bar);
        progress.setLayoutParams(progressParams);


        // The bar shows fixed values set here and is stretched to three times its height.
        progress.setMax(150);
        progress.setProgress(90);
        progress.setScaleY(3);
        if( progress.getProgressDrawable() != null){
            // mutate() gives this bar its own drawable state, so the tint does not reach other
            // views that share the same drawable.
            progress.getProgressDrawable().mutate();
            DrawableUtils.tintDrawable(progress.getProgressDrawable(), DrawableUtils.getColorSafe(getActivity(), ColorRes.progress_tint), 0);
        }

      // The rows are built inline with the same rules as loadItems, because loadItems needs
      // getView(), which is still null while onCreateView runs.
      CertRecordList records = SurveyManager.getInstance().getCertRecords();

      ArrayList<TrainingItem> items = new ArrayList<>();
      items.add(new TrainingItem(1));

      if(records != null && records.getEduEntries()!=null && records.getEduEntries().size() > 0) {

          for(int i = 0; i < records.getEduEntries().size(); i++) {
              if(records.getEduEntries().get(i) == null || ( records.getEduEntries().get(i) != null && records.getEduEntries().get(i).getTitle() == null || records.getEduEntries().get(i).getId() == null)){
                  continue;
              }

              String title = records.getEduEntries().get(i).getId().trim();

              if(   "".equals(title)  || "0".equals(records.getEduEntries().get(i).getId().trim()))
              {
                  continue;
              }
              title = "";

              title = "".equals(records.getEduEntries().get(i).getTitle().trim()) ? title : records.getEduEntries().get(i).getTitle();



              items.add(new TrainingItem(2,  -1, title, "", records.getEduEntries().get(i).getId(), false));
          }
      }



        RelativeLayout.LayoutParams listParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        listParams.addRule(RelativeLayout.BELOW, ViewIds.progress_bar);
        listParams.addRule(RelativeLayout.ABOVE, ViewIds.bottom_bar);


        ListView list = new ListView(getActivity());
        list.setId(ViewIds.training_list);
        list.setLayoutParams(listParams);

        list.setAdapter(new TrainingAdapter(getActivity(), items, new SparseArray<String>()));

        /**
         * Handle list item click
         */
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                 // Every row, the header included, goes to showModuleInfo with its view id, its
                 // key and 26.
                 if (adapter != null && adapter.getCount() != 0 && adapter.getItemAtPosition(position) != null &&
                     adapter.getItemAtPosition(position) instanceof TrainingItem) {


                   TrainingItem field = (TrainingItem) adapter.getItemAtPosition(position);

                    DebugLog.getInstance().logDebug("SEduT_FG", "processSosaRequest --- START, field:" + field.toString());

                    if (listener != null) {
                    	listener.showModuleInfo(field.getViewId(), field.getKey(), 26);
                    }
                }
            }
        });

      /**
       * Handle long click
       */
      list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
          @Override
          public boolean onItemLongClick(AdapterView<?> adapter, View view, int position, long id) {

              if (adapter != null && adapter.getCount() != 0 && adapter.getItemAtPosition(position) != null &&  adapter.getItemAtPosition(position) instanceof TrainingItem ) {

                  TrainingItem field = (TrainingItem) adapter.getItemAtPosition(position);

                  // The header row and rows without a key return false, which leaves the long
                  // press unhandled.
                  if(field.getViewId() == 1) {
                      return false;
                  }

                  if( field.getKey() == null || "".equals(field.getKey().trim())){
                      return false;
                  }

                  // Any previous dialog is closed first. While paused, the press is consumed but
                  // no dialog opens.
                  dismissDialog();

                  if (paused) {
                      return true;
                  }

                      // The dialog shows the pressed item, and the remove button reads that item
                      // back from the dialog instead of from field.
                      dialog = new DetailsDialog(getActivity(), field);

                      dialog.setButton(AlertDialog.BUTTON_POSITIVE, ResourceHelper.getSafeString(getContext(), StringIds.remove_entry), new DialogInterface.OnClickListener() {
                          @Override
                          public void onClick(DialogInterface dialog, int which) {


                              // The button is ignored if the fragment has paused while the dialog
                              // was open.
                              if (paused)
                                  return;

                              if (dialog instanceof DetailsDialog) {
                                  DetailsDialog detailsDialog = (DetailsDialog) dialog;


                                  if (detailsDialog.getItem() != null && detailsDialog.getItem() instanceof TrainingItem) {

                                      TrainingItem item = (TrainingItem) detailsDialog.getItem();


                                      // Deletion uses the trimmed key, and the list is then
                                      // reloaded so the removed row disappears.
                                      if( item.getKey() != null && !"".equals(item.getKey().trim())){
                                          SurveyManager.getInstance().deleteEduEntry(item.getKey().trim());
                                          loadItems();
                                      }



                                  }

                              }


                          }
                      });

                      dialog.show();
                      // Returning true consumes the long press, so the row's click handler does
                      // not also fire.
                      return true;

              }

              return false;
          }

          });

        RelativeLayout parent =  ViewFactory.createColoredLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.screen_background), this, "SosaEduTrainingFG");
        parent.addView(layout);
        parent.addView(createInfoLink(EduTrainingFragment.class.getName()));
        parent.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider, ViewIds.header_bar));
        parent.addView(progress);
        parent.addView(list);



        return parent;
    }

  /**
   * The back controls return to module 12 through onHardwareBackPressed, and the action label asks
   * the listener for next step 13. Null and other views do nothing.
   */
  @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        if(v.getId() == ViewIds.back_button || v.getId() == ViewIds.back_icon
                || v.getId() == ViewIds.back_label ) {


            onHardwareBackPressed();
        } else
        if(v.getId() == ViewIds.action_button){

            if(listener != null) {
                listener.handleNextStep(13);
            }

        }

    }
}
