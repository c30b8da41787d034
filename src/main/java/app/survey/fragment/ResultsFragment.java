/*
 * Shows the outcome of an application. onActivityCreated takes the ApplyResponse held by the
 * hosting activity, which onAttach captures as a ViewListener. It puts the response's next-steps
 * text, or its error message when that is blank, into a message view built in onCreateView. Back
 * and header buttons finish the whole activity instead of navigating to another module.
 */
package app.survey.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.UIElementIds;
import app.ViewIds;
import app.geo.service.ViewListener;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.api.response.ApplyResponse;

public class ResultsFragment extends BaseSurveyFragment implements View.OnClickListener {

  // references via interfaces
  private ViewListener applyHost = null ;

  @Override
  public void onHardwareBackPressed() {
    super.onHardwareBackPressed();
    hideKeyboard();
    // Finishes the hosting activity instead of asking a host for another module, so this screen
    // ends the flow.
    if (getActivity() != null)
      getActivity().finish();
  }






  /***************************************************
   *   onActivityCreated
   *      inits window  text etc
   ****************************************************/
  @Override
  public void onActivityCreated(Bundle savedInstanceState){
    super.onActivityCreated(savedInstanceState);

    String nextSteps = "" ;
    // Falls back to a fresh ApplyResponse when there is no host or the host holds no result, so
    // the checks below always run on an object.
    ApplyResponse response = ((applyHost != null  &&  applyHost.getResult() != null) ? applyHost.getResult() : new ApplyResponse()) ;

    // Next steps win over the error message, and text made only of spaces counts as blank. For
    // example, next steps of "  " with an error of "failed" shows "failed". The chosen text is
    // shown untrimmed, and with neither present the view shows empty text.
    if (response != null  &&  response.getNextSteps() != null  &&  ! "".equals(response.getNextSteps().trim()))
      nextSteps = response.getNextSteps() ;
    else if (response != null  &&  response.getErrorMessage() != null  &&  ! "".equals(response.getErrorMessage().trim()))
      nextSteps = response.getErrorMessage() ;

    if (getView() != null  &&  getView().findViewById(UIElementIds.MESSAGE_TXT_ID) != null) {
      TextView msgTxtView  = (TextView)getView().findViewById(UIElementIds.MESSAGE_TXT_ID) ;
      msgTxtView.setText(nextSteps) ;
    }
  }


  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
    // The cast throws ClassCastException if the activity does not implement ViewListener, so any
    // host activity must implement it.
    applyHost = (ViewListener) activity; // register the given listener at the activity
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
    // Unlike the other screens' titles, this one is only centered horizontally, so it sits at the
    // top of the header row.
    header_center_LP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );

    TextView header = new TextView(getActivity());
    header.setGravity(Gravity.CENTER);
    header.setId(UIElementIds.HEADER_SMALL_TXT_ID);
    header.setLayoutParams(header_center_LP);
    header.setText(ResourceHelper.getSafeString(getActivity(), StringIds.RESULTS_TITLE));
    header.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.HEADER_TEXT_COLOR));
    header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0F);

    RelativeLayout header_bar_layout = ViewFactory.createRowLayout(
              getActivity(), UIElementIds.HEADER_LAYOUT_ID, DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND_COLOR), bottom, View.NO_ID);
    header_bar_layout.addView( header );
    header_bar_layout.addView( ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.RESULTS_BUTTON), this) );

    //////////////////////////
    // item fields
    RelativeLayout.LayoutParams detail_layout_LP = new RelativeLayout.LayoutParams(
         ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    detail_layout_LP.addRule(RelativeLayout.BELOW, UIElementIds.DIVIDER_LINE_ID);
    detail_layout_LP.addRule(RelativeLayout.ABOVE, ViewIds.bottomBarId);

    // Starts with no text; onActivityCreated fills it once the response is read.
    TextView messages = new TextView(getActivity());
    messages.setId(UIElementIds.MESSAGE_TXT_ID);
    messages.setLayoutParams(detail_layout_LP);

    //////////////////////////
    RelativeLayout clickableLayout = ViewFactory.createColoredLayout(
            getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.BACKGROUND_COLOR), this, "SosaResultsFG") ;
    clickableLayout.addView( header_bar_layout );
    clickableLayout.addView( createInfoLink(ResultsFragment.class.getName()) );
    clickableLayout.addView( ViewFactory.createDividerLine(getActivity(), UIElementIds.DIVIDER_LINE_ID, UIElementIds.HEADER_LAYOUT_ID) );
    clickableLayout.addView( messages );

    return clickableLayout;
  }

  /***********************************
   *    onClick
   ***********************************/
   @Override
  public void onClick(View v) {
    if (v == null)  return ;

    // Every handled id, including the cancel button, goes through onHardwareBackPressed and so
    // finishes the activity.
    if (v.getId() == UIElementIds.BACK_BUTTON_IMG_ID  ||  v.getId() == UIElementIds.FORWARD_BUTTON_ID
            ||  v.getId() == UIElementIds.CANCEL_BUTTON_ID || v.getId() == UIElementIds.TRAILING_TXT_ID)  {
      onHardwareBackPressed();
    }

  }


}
