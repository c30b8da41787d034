/*
 * Shows a survey screen with a header row, a progress bar, a ListView of InterpreterItem rows
 * built from SurveyManager's cert records, and the bottom info link from BaseSurveyFragment. The
 * list's value under key 2 is saved to SurveyManager on both back and submit. After saving, submit
 * calls handleNextStep(16) and back asks the host for module 15. Tapping a row does not save; it
 * asks the listener to show input options for that row's type id. refreshList keeps an existing
 * adapter and only resets it and reloads its items.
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
import app.ViewIds;
import app.core.util.ResourceHelper;
import app.ui.validation.SurveyManager;
import app.form.item.InputSpec;
import app.form.item.InterpreterItem;
import app.form.adapter.StateListAdapter;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.log.model.cert.CertRecordList;

/**
 * Survey screen listing the state field.
 */
public class StateSurveyFragment extends BaseSurveyFragment implements View.OnClickListener {
	
	/**
	 * Saves the adapter's value under key 2, or "" when absent, as InputSpec(value, 2, 117); a
	 * value "X" becomes InputSpec("X", 2, 117). Saving needs the view, the list and a
	 * StateListAdapter. The handleNextStep(16) call made when isSubmit is true does not need them,
	 * only a listener.
	 */
	private void submitSelection( final boolean isSubmit ) {

		if ( ( null != getView() ) && ( null != getView().findViewById( ViewIds.stateList ) ) ) {
			final ListView listView = ( ListView ) getView().findViewById( ViewIds.stateList );
			if ( ( null != listView.getAdapter() ) && ( listView.getAdapter() instanceof StateListAdapter ) ) {
				final StateListAdapter listAdapter = ( StateListAdapter ) listView.getAdapter();
				final SparseArray< String > dataSparse = listAdapter.getValues();
				if ( null != dataSparse ) {
					final String stateCode = dataSparse.get( 2, "" );
					final InputSpec[] dataSpecs = new InputSpec[] {
						new InputSpec( stateCode, 2, 117 ),
					};
					SurveyManager.getInstance().saveInputs( dataSpecs );
				}
			}
		}
		if ( isSubmit && ( null != this.listener ) ) {
			this.listener.handleNextStep( 16 );
		}
	}
	
	
	@Override
	public void onHardwareBackPressed() {
		// Saves without advancing, then asks the host for module 15 if one is set.
		super.onHardwareBackPressed();
		hideKeyboard();
		submitSelection( false );
		if ( null != this.host ) {
			this.host.navigateToModule( StateSurveyFragment.class.getName(), 15 );
		}
	}
	
	
	/**
	 * Refreshes the ListView rows, reusing the adapter when present.
	 */
	public void refreshList() {
		
		// valuesArr is used only when a new adapter has to be created. An existing adapter keeps
		// its instance, has its values reset and receives the new items through updateItems(false,
		// items).
		final CertRecordList cert = SurveyManager.getInstance().getCertRecords();
		final SparseArray< String > valuesArr = InterpreterItem.getFieldValues( cert );
		final ArrayList< InterpreterItem > items = InterpreterItem.createItems( cert );

		// Nothing is refreshed when the view or the list is gone, although the records are still
		// read above.
		if ( ( null != getView() ) && ( null != getView().findViewById( ViewIds.stateList ) ) ) {
			final ListView listView = ( ListView ) getView().findViewById( ViewIds.stateList );
			if ( ( null != listView.getAdapter() ) && ( listView.getAdapter() instanceof StateListAdapter ) ) {
				final StateListAdapter adapter = ( StateListAdapter ) listView.getAdapter();
				adapter.resetValues();
				adapter.updateItems( false, items );
			}
			else {
				final StateListAdapter adapter = new StateListAdapter( getActivity(), items, valuesArr );
				listView.setAdapter( adapter );
			}
		}
	}
	
	
	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {

		// Stays 0 when getArguments() is null.
		int buttonHeight = 0;
		if ( null != getArguments() ) {
			// getInt also returns 0 when the "VIEW_HEIGHT" key is missing.
			buttonHeight = getArguments().getInt( "VIEW_HEIGHT" );
		}
		// ---  build header section  ---
		final RelativeLayout.LayoutParams messageParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		messageParams.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );
		messageParams.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
		final TextView messageText = new TextView( getActivity() );
		messageText.setGravity( Gravity.CENTER );
		messageText.setId( ViewIds.messageText );
		messageText.setLayoutParams( messageParams );
		messageText.setText( ResourceHelper.getSafeString( getActivity(), StringIds.emptyStateText ) );
		messageText.setTextColor( DrawableUtils.getColorSafe( getActivity(), ColorRes.textColor ) );
		messageText.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18f );

		// ---  default button order:  left closebutton | submitbutton right  ---
		final RelativeLayout header = ViewFactory.createRowLayout( getActivity(), ViewIds.rowId,
				DrawableUtils.getColorSafe( getActivity(), ColorRes.accentColor ),
				buttonHeight, View.NO_ID );
		header.addView( ViewFactory.createAccessibleButton( getActivity(),
				ResourceHelper.getSafeString( getActivity(), StringIds.stateLeftButtonLabel ), this ) );
		header.addView( messageText );
		header.addView( ViewFactory.createTrailingText( getActivity(),
				ResourceHelper.getSafeString( getActivity(), StringIds.rightButtonLabel ), this ) );

		final RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		// The vertical chain is: header row (rowId), divider below it, this bar below the divider,
		// and the list between the bar and bottomBarId.
		progressParams.addRule( RelativeLayout.BELOW, ViewIds.dividerId );
		final ProgressBar pb = new ProgressBar( getActivity(), null, android.R.attr.progressBarStyleHorizontal );
		pb.setId( ViewIds.stateProgressBarId );
		pb.setLayoutParams( progressParams );
		pb.setMax( 150 );
		// A progress of 130 out of a max of 150 shows the bar about 87% full.
		pb.setProgress( 130 );
		pb.setScaleY( 3f );
		if ( null != pb.getProgressDrawable() ) {
			// mutate() keeps the tint on this bar's own drawable state and off any drawable it
			// shares.
			pb.getProgressDrawable().mutate();
			DrawableUtils.tintDrawable( pb.getProgressDrawable(), DrawableUtils.getColorSafe( getActivity(), ColorRes.progressColor ), 0 );
		}

		// Rows and their starting values come from the same cert record, as in refreshList.
		final CertRecordList cert = SurveyManager.getInstance().getCertRecords();
		final SparseArray< String > valuesArr = InterpreterItem.getFieldValues( cert );
		final ArrayList< InterpreterItem > items = InterpreterItem.createItems( cert );

		final RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		rowParams.addRule( RelativeLayout.BELOW, ViewIds.stateProgressBarId );
		rowParams.addRule( RelativeLayout.ABOVE, ViewIds.bottomBarId );

		final ListView listView = new ListView( getActivity() );
		listView.setId( ViewIds.stateList );
		listView.setLayoutParams( rowParams );
		final StateListAdapter adapter = new StateListAdapter( getActivity(), items, valuesArr );
		listView.setAdapter( adapter );
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick( final AdapterView< ? > parent, final View view, final int position, final long id ) {
				// Any non-null InterpreterItem row is passed on. There is no disabled check, and
				// the list's values are not saved on a tap.
				if ( ( null != parent ) && ( null != parent.getItemAtPosition( position ) ) ) {
					if ( parent.getItemAtPosition( position ) instanceof InterpreterItem ) {
						final InterpreterItem item = ( InterpreterItem ) parent.getItemAtPosition( position );

						if ( null != StateSurveyFragment.this.listener ) {
							// The listener receives this class name, 16 and the row's type id.
							StateSurveyFragment.this.listener.displayInputOptions( StateSurveyFragment.class.getName(),
									16, item.getTypeId() );
						}
					}
				}
			}
		});


		final RelativeLayout contentView = ViewFactory.createColoredLayout( getActivity(),
				DrawableUtils.getColorSafe( getActivity(), ColorRes.accentColor ),
				this, "SosaStateEmpSurveyFG" );

		// The RelativeLayout rules above tie the progress bar and the list to the divider and
		// bottom bar ids added here.
		contentView.addView( header );
		contentView.addView( createInfoLink( StateSurveyFragment.class.getName() ) );
		contentView.addView( ViewFactory.createDividerLine( getActivity() , ViewIds.dividerId, ViewIds.rowId ) );
		contentView.addView( pb );
		contentView.addView( listView );

		return contentView;
	}
	
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick( final View view ) {
		if ( null == view ) {
			return;
		}
		// The back, relabeled, cancel and close buttons take the back path. The submit button and
		// the trailing text save and advance. Any other id, or a null view, does nothing.
		if ( ( view.getId() == ViewIds.backButton || view.getId() == ViewIds.relLabeledButton ) || ( view.getId() == ViewIds.cancelButton ) || ( view.getId() == ViewIds.closeButton ) ) {
			onHardwareBackPressed();
		}
		else if ( view.getId() == ViewIds.submitButton || view.getId() == ViewIds.txtTrailing ) {
			submitSelection( true );
		}
	}
	
}
