/*
 * Builds a survey screen that lists personal-information rows read from the shared SurveyManager
 * records and lets the user pick a new value for each. onCreateView stacks a header row, an info
 * link, a divider, a progress bar fixed near its end, and a ListView whose rows come from
 * PersonalInfoItem.createItems. Tapping a row asks the inherited listener to open either a choice
 * list or a date picker, both tagged with screen code 18. refreshList rebuilds the rows from the
 * records. onClick sends back-type buttons to onHardwareBackPressed, which asks the host for
 * module 17, and confirm-type buttons to sendResult, which asks the listener for step 18.
 */
package app.survey.fragment;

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
import app.UIElementIds;
import app.ViewIds;
import app.ui.validation.SurveyManager;
import app.form.item.FormItem;
import app.form.item.PersonalInfoItem;
import app.core.util.ResourceHelper;
import app.form.adapter.SurveyListAdapter;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.log.model.cert.CertRecordList;

/******************************************************************************
*
*   MilitarySurveyFragment is the frontend UI screen that displays a list of form fields
*   and values that user can change as desired
*     - includes header, item fields, footer and buttons
*
******************************************************************************/
public class MilitarySurveyFragment extends BaseSurveyFragment implements View.OnClickListener {

   /**
    * Runs the base handling first, then hides the keyboard and asks the host to show module 17 for
    * this class. With no host attached, only the first two steps happen. Four of the header button
    * ids in onClick also land here.
    */
   @Override
  public void onHardwareBackPressed() {
    super.onHardwareBackPressed();
     hideKeyboard();
    if (host != null)
      host.navigateToModule(MilitarySurveyFragment.class.getName(), 17);
  }


  /***************************************************
   *   sendResult()
   *      notifies the listener that the input of this screen is done
   ***************************************************/
  protected void sendResult(boolean hideKeyboard) {
    // Only a true argument reaches the listener, so sendResult(false) does nothing; onClick always
    // passes true. With no listener the call is dropped.
    if (hideKeyboard) {
      if (listener != null) {
        listener.handleNextStep(18);
      }
    }
  }


  /***********************************
   *  refreshList()  - reloads the detail items and updates the detail listview
   **********************************/
  public void refreshList() {
    // Records are read again on every call, so values saved into SurveyManager after the screen
    // was built show up in the rows.
    CertRecordList services = SurveyManager.getInstance().getCertRecords();
    ArrayList<PersonalInfoItem> details = PersonalInfoItem.createItems(services);
    SparseArray<String> keyValueMap = PersonalInfoItem.getFieldValues(services);

    // Before the view exists, or after it is torn down, nothing is updated and the items built
    // above are thrown away.
    if (getView() != null  &&  getView().findViewById(UIElementIds.VIEW_LIST_ID) != null) {
      ListView services_list = (ListView) getView().findViewById(UIElementIds.VIEW_LIST_ID);
      // An existing SurveyListAdapter is reused by clearing it and passing it the new items.
      // keyValueMap is only given to a newly created adapter, which happens when the list has no
      // adapter or one of a different kind.
      if (services_list.getAdapter() != null  &&  services_list.getAdapter() instanceof SurveyListAdapter) {
        SurveyListAdapter listAdapter = (SurveyListAdapter) services_list.getAdapter();
        listAdapter.clear();
        listAdapter.update(false, details);
      }
      else services_list.setAdapter(new SurveyListAdapter(getActivity(), details, keyValueMap));
    }
  }


/*********************************************************************************
 *********************************************************************************/

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // Bundle.getInt returns 0 when the key is absent, so bottom is 0 both with no arguments and
    // with arguments lacking VIEW_HEIGHT; the value is handed to the header row layout.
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
    header.setText(ResourceHelper.getSafeString(getActivity(), StringIds.MILITARY_SURVEY_TITLE));
    header.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.HEADER_TEXT_COLOR));
    header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);

    RelativeLayout header_bar_layout = ViewFactory.createRowLayout(
              getActivity(), UIElementIds.HEADER_LAYOUT_ID, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND_COLOR), bottom, View.NO_ID);
    // The button, title and trailing text all report clicks to this fragment's onClick, which
    // tells them apart by view id.
    header_bar_layout.addView( ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.MILITARY_SURVEY_BUTTON), this) );
    header_bar_layout.addView( header );
    header_bar_layout.addView( ViewFactory.createTrailingText(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.TRAILING_TEXT), this) );


    //////////////////////////
    // progress bar
    RelativeLayout.LayoutParams progress_LP = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // The divider named here is only added to the parent further down. RelativeLayout resolves
    // BELOW and ABOVE by id at layout time, so the rule works as long as the divider carries
    // DIVIDER_LINE_ID in the same parent.
    progress_LP.addRule(RelativeLayout.BELOW, UIElementIds.DIVIDER_LINE_ID);

    ProgressBar progress_bar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
    progress_bar.setId(UIElementIds.PROGRESS_BAR_ID);
    progress_bar.setLayoutParams(progress_LP);
    // The bar is static: 140 of 150 fills about 93 percent (140 / 150 = 0.933), and nothing in
    // this class changes it later.
    progress_bar.setMax(150);
    progress_bar.setProgress(140);
    // Scaling by 3 draws the bar three times as thick without changing the height it takes in
    // layout.
    progress_bar.setScaleY(3f);
    if (progress_bar.getProgressDrawable() != null) {
      // mutate gives this bar its own drawable state, so the tint applied next does not spread to
      // other views sharing the same drawable resource.
      progress_bar.getProgressDrawable().mutate();
      DrawableUtils.tintDrawable(progress_bar.getProgressDrawable(), DrawableUtils.getColorSafe(getActivity(), ColorRes.PROGRESS_COLOR), 0);
    }

    /////////////////////////
    // item fields
    CertRecordList  services     = SurveyManager.getInstance().getCertRecords()  ;
    // Built the same way as in refreshList, so the first build and a later refresh show the same
    // rows for the same records.
    ArrayList<PersonalInfoItem> details  = PersonalInfoItem.createItems(services) ;
    SparseArray<String> detailsMap = PersonalInfoItem.getFieldValues(services) ;

    RelativeLayout.LayoutParams detail_list_LP = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    detail_list_LP.addRule(RelativeLayout.BELOW, UIElementIds.PROGRESS_BAR_ID);
    detail_list_LP.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);

    ListView detail_list = new ListView(getActivity());
    detail_list.setId(UIElementIds.VIEW_LIST_ID);
    detail_list.setLayoutParams(detail_list_LP);
    detail_list.setAdapter(new SurveyListAdapter(getActivity(), details, detailsMap));
    detail_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View v, int posn, long id) {
      // The instanceof test guards the cast: a tap on an empty list, or on any item that is not a
      // PersonalInfoItem, is ignored.
      if (parent != null  &&  parent.getCount() != 0  &&
          parent.getItemAtPosition(posn) != null  &&  parent.getItemAtPosition(posn) instanceof PersonalInfoItem)  {
          FormItem item  = (PersonalInfoItem) parent.getItemAtPosition(posn) ;
          // input types 3, 4, 7 and 8 are chosen from a drop down
          boolean isDropDown = (item.getTypeId() == 3  ||
                          item.getTypeId() == 4 ||
                          item.getTypeId() == 7   ||
                          item.getTypeId() == 8) ;

          // Either input screen gets screen code 18 and the row's type id, which names its field
          // in the record and comes back with the value picked. Nothing opens without a listener.
          if (isDropDown) {
            if (listener != null)
              listener.displayInputOptions(MilitarySurveyFragment.class.getName(), 18, item.getTypeId());
          }
          else {
            if (listener != null)
              listener.displayDateOptions(MilitarySurveyFragment.class.getName(), 18, item.getTypeId());
          }
        }
      }
    } );

    //////////////////////////
    RelativeLayout clickableLayout = ViewFactory.createColoredLayout(
        getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND_COLOR), this, "SosaMilitarySurveyFG") ;
    clickableLayout.addView( header_bar_layout );
    clickableLayout.addView( createInfoLink(MilitarySurveyFragment.class.getName()) );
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

    // These four ids all mean leave backwards; the confirm ids below instead finish the step
    // through sendResult.
    if (v.getId() == UIElementIds.FORWARD_BUTTON_ID || v.getId() == ViewIds.relLabeledButton  ||  v.getId() == UIElementIds.BACK_BUTTON_IMG_ID  ||  v.getId() == UIElementIds.TRAILING_TXT_ID)  {
      onHardwareBackPressed();
    }
    else if  (v.getId() == UIElementIds.BUTTON_OK_ID || v.getId() == ViewIds.txtTrailing)  {
      sendResult(true);
    }
  }

}
