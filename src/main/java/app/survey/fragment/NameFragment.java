package app.survey.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.UIElementIds;
import app.ViewIds;
import app.ui.validation.SurveyManager;
import app.form.item.ContactMessages;
import app.form.item.InputSpec;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.form.adapter.FormAdapter2;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.log.model.cert.CertRecordList;

public class NameFragment extends BaseSurveyFragment implements View.OnClickListener {

  /***********************************
   *   Saves current form values into input specs
   *   - if boolean indicates to exit form then notifies the listener
   ***********************************/
  private void saveInputs(boolean finished) {
    // Saving needs the list built in onCreateView. Without a view or a FormAdapter2 nothing is
    // stored, yet a finished call still notifies the listener below.
    if (getView() != null  &&  getView().findViewById(UIElementIds.FORM_LIST_ID) != null) {
      ListView inputList = (ListView)getView().findViewById(UIElementIds.FORM_LIST_ID) ;
      if (inputList != null  &&  inputList.getAdapter() != null  &&  inputList.getAdapter() instanceof FormAdapter2) {
        FormAdapter2    formAdapter   = (FormAdapter2) inputList.getAdapter() ;
        SparseArray<String> editMap   = formAdapter.getInputValues() ;
        if (editMap != null) {
          // A key missing from the adapter's map yields an empty string, so an absent row is saved
          // as an empty value rather than skipped.
          String line1  = editMap.get(2, "") ;
          String city   = editMap.get(3, "") ;
          String state  = editMap.get(4, "") ;
          // Each spec pairs the typed value with its row key and a record code: row 2 goes to 113,
          // row 3 to 114, row 4 to 115. Code 115 is also what onCreateView reads through
          // getField(115) to seed the state row, so the two places must agree.
          InputSpec[] inputSpecList = {
                  new InputSpec( line1, 2, 113 ),
                  new InputSpec( city,  3, 114 ),
                  new InputSpec( state, 4, 115) } ;
          SurveyManager.getInstance().saveInputs(inputSpecList);
        }
      }
    }

    // Runs whether or not anything was saved above; only the confirm path in onClick passes true.
    if (finished) {
      if (listener != null) {
        listener.handleNextStep(6);
      }
    }
  }
  /***********************************
   *   saves the inputs before leaving the screen
   ***********************************/
  @Override
  public void onHardwareBackPressed() {
    // Saving comes before the host navigation, so the typed values are already in SurveyManager
    // when the host moves to module 5. Passing false keeps the listener out of it.
    super.onHardwareBackPressed();
    hideKeyboard();
    saveInputs(false);
    if (host != null)
      host.navigateToModule(NameFragment.class.getName(), 5);
  }

  /*********************************************************************************
   *  calls base then saves the inputs on a device configuration change
   ***********************************************************************************/
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    // Stores the typed values when the device configuration changes, without notifying the
    // listener, so the records hold them if the rows are seeded from SurveyManager again.
    super.onConfigurationChanged(newConfig);
    saveInputs(false);
  }
/*********************************************************************************
 *********************************************************************************/

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    int bottom = 0 ;
    if (getArguments() != null)
      bottom = getArguments().getInt("VIEW_HEIGHT") ;

    ////////////////////////
    // header - title
    RelativeLayout.LayoutParams header_center_LP = new RelativeLayout.LayoutParams(
         ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) ;
    header_center_LP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
    header_center_LP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );

    TextView header = new TextView(getActivity());
    header.setGravity(Gravity.CENTER);
    header.setId(UIElementIds.HEADER_SMALL_TXT_ID);
    header.setLayoutParams(header_center_LP);
    header.setText(ResourceHelper.getSafeString(getActivity(), StringIds.NAME_TITLE));
    header.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.HEADER_TEXT_COLOR));
    header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);

    RelativeLayout header_bar_layout = ViewFactory.createRowLayout(
               getActivity(), UIElementIds.HEADER_LAYOUT_ID, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND_COLOR), bottom, View.NO_ID);
    header_bar_layout.addView( ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.NAME_BUTTON), this) );
    header_bar_layout.addView( header );
    header_bar_layout.addView( ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.TRAILING_TEXT), this) );


    //////////////////////////
    // progress bar
    RelativeLayout.LayoutParams progress_LP = new RelativeLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    progress_LP.addRule(RelativeLayout.BELOW, UIElementIds.DIVIDER_LINE_ID);

    ProgressBar progress_bar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
    // This id differs from the bar id used on the other survey screens. The list's BELOW rule
    // further down names it, so both must change together.
    progress_bar.setId(UIElementIds.PROGRESS_BAR_ID_2);
    progress_bar.setLayoutParams(progress_LP);
    progress_bar.setMax(150);
    // 20 of 150 fills about 13 percent; the value is fixed and not updated here.
    progress_bar.setProgress(20);
    progress_bar.setScaleY(3f);
    if (progress_bar.getProgressDrawable() != null) {
      progress_bar.getProgressDrawable().mutate();
      DrawableUtils.tintDrawable(progress_bar.getProgressDrawable(), DrawableUtils.getColorSafe(getActivity(), ColorRes.PROGRESS_COLOR), 0);
    }


    /////////////////////////
    // item fields
    CertRecordList records = SurveyManager.getInstance().getCertRecords()  ;
    // Debug output only: logs the three stored values, with empty text when there are no records.
    DebugLog.getInstance().logDebug("SNFG", "onActivityCreated"
            + " --- detail:"   + ((records != null  &&  ! "".equals(records.getLine1()))  ? records.getLine1()  : "")
            + ", "            + ((records != null  &&  ! "".equals(records.getCity()))  ? records.getCity()  : "")
            + ", "            + ((records != null  &&  ! "".equals(records.getState())) ? records.getState()  : "")  );

    // Each row is keyed 2, 3 or 4, the same keys saveInputs reads back. Rows 2 and 4 pass an extra
    // true flag that row 3 does not. The state row is read through getField(115), the code it is
    // saved under.
    ArrayList<ContactMessages> details     = new ArrayList<>();
    details.add( new ContactMessages( 2, (records != null ? records.getLine1()  : ""), true ) );
    details.add( new ContactMessages( 3, (records != null ? records.getCity()   : "")) );
    details.add( new ContactMessages( 4, (records != null ? records.getField(115)   : ""), true ) );
    // The edits map seeds the adapter's starting values under the same keys. When records is null,
    // every row starts as an empty string.
    SparseArray<String> edits = new SparseArray<>();
    edits.put(2, (records != null ? records.getLine1()  : "")  );
    edits.put(3, (records != null ? records.getCity()   : "")   );
    edits.put(4, (records != null ? records.getField(115)   : "")  );


    RelativeLayout.LayoutParams detail_list_LP = new RelativeLayout.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    detail_list_LP.addRule(RelativeLayout.BELOW, UIElementIds.PROGRESS_BAR_ID_2);
    detail_list_LP.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);

    ListView detail_list = new ListView(getActivity());
    // saveInputs finds the list by FORM_LIST_ID, so changing this id would stop values from being
    // saved.
    detail_list.setId(UIElementIds.FORM_LIST_ID);
    detail_list.setLayoutParams(detail_list_LP);
    detail_list.setAdapter(new FormAdapter2(getActivity(), details, edits));

    //////////////////////////
    RelativeLayout clickableLayout = ViewFactory.createColoredLayout(
      getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND_COLOR), this, "SosaNameFG") ;
    clickableLayout.addView( header_bar_layout );
    clickableLayout.addView( createInfoLink(NameFragment.class.getName()) );
    clickableLayout.addView( ViewFactory.createDividerLine(getActivity(), UIElementIds.DIVIDER_LINE_ID, UIElementIds.HEADER_LAYOUT_ID) );
    clickableLayout.addView( progress_bar ) ;
    clickableLayout.addView( detail_list ) ;


    return clickableLayout;
  }

  /***********************************
   *    onClick
   ***********************************/
 @Override
  public void onClick(View v) {
    if (v == null)  return ;

    // Back-type ids save without notifying and then navigate; the confirm ids below save and
    // notify the listener.
    if (v.getId() == UIElementIds.FORWARD_BUTTON_ID || v.getId() == ViewIds.relLabeledButton
            ||  v.getId() == UIElementIds.BACK_BUTTON_IMG_ID  ||  v.getId() == UIElementIds.TRAILING_TXT_ID)  {
      onHardwareBackPressed();
    }
    else if  (v.getId() == UIElementIds.BUTTON_OK_ID || v.getId() == ViewIds.txtTrailing)  {
      saveInputs(true);
    }
  }

}
