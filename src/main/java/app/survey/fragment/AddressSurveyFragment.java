/*
 * Shows an address survey screen: a header row with a left button, a centred message and a
 * trailing label, then a progress bar, then a ListView of CityItem rows built from SurveyManager's
 * cert records, with an info link at the bottom. Tapping a row first saves the list's current
 * values through submitAddress. Then, depending on the row's view id and the value of the country
 * row, it asks the SurveyListener for a location input. The back path saves without advancing and
 * sends the host to module 6. The submit path saves and calls handleNextStep(7). The methods look
 * the list up again through getView() and ViewIds.addressList instead of keeping a field, so
 * saving and rebuilding the list are skipped once the view is gone.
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
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.validation.SurveyManager;
import app.ui.validation.ValidationMessages;
import app.form.item.CityItem;
import app.form.item.InputSpec;
import app.form.adapter.AddressListAdapter;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.log.model.cert.CertRecordList;

public class AddressSurveyFragment extends BaseSurveyFragment implements View.OnClickListener {

	private static final String CLASS_TAG = "SA_FG";

	
	/**
	 * Reports a row action to the listener, passing the data of the last CityItem whose view id is
	 * 4. stateValue is null when no such row exists. Nothing is sent when getView() is null or holds no
	 * address list.
	 */
	private void sendAddressChoice( final int itemType, final int viewType, final int routerAction ) {

		// Both the view and the list must exist. The lookup is repeated on each call, so it always
		// reads whichever list the current view holds.
		if ( ( null != getView() ) && ( null != getView().findViewById( ViewIds.addressList ) ) ) {
			final ListView listView = ( ListView ) getView().findViewById( ViewIds.addressList );
			String stateValue = null;
			// Take the value of the row with view type 4
			if ( ( null != listView ) && ( null != listView.getAdapter() ) &&
				 ( listView.getAdapter().getCount() > 0 ) ) {

				// The loop has no break. If several rows have view id 4, the data of the last one
				// is sent.
				for ( int i = 0; i < listView.getAdapter().getCount(); i++ ) {
					if ( ( null != listView.getAdapter().getItem( i ) ) &&
							( listView.getAdapter().getItem( i ) instanceof CityItem ) ) {
						final CityItem item = ( CityItem ) listView.getAdapter().getItem( i );
						if ( 4 == item.getViewId() ) {
							stateValue = item.getData();
						}
					}
				}
			}
			// The call goes out even when stateValue is still null, for example when the adapter
			// is empty or no row has view id 4. The 7 and routerAction are passed on unchanged,
			// and itemType and viewType come from the tapped row.
			if ( null != this.listener ) {
				this.listener.getLocationInput( AddressSurveyFragment.class.getName(),
						7, routerAction, itemType, viewType, stateValue );
			}
		}
	}


	/**
	 * Copies the adapter's values into SurveyManager and, when isSubmit is true, asks the listener
	 * for the next step. Values are read by SparseArray key (0, 1, 2, 3, 4), and a missing key
	 * gives "". Saving is skipped when the view, the list or the adapter is missing, or when the
	 * adapter is not an AddressListAdapter. The handleNextStep(7) call still happens whenever
	 * isSubmit is true and a listener is set.
	 */
	private void submitAddress( final boolean isSubmit ) {

		if ( ( null != getView() ) && ( null != getView().findViewById( ViewIds.addressList ) ) ) {

			final ListView listView = ( ListView ) getView().findViewById( ViewIds.addressList );

			if ( ( null != listView.getAdapter() ) && ( listView.getAdapter() instanceof AddressListAdapter ) ) {
				final AddressListAdapter listAdapter = ( AddressListAdapter ) listView.getAdapter();
				final SparseArray< String > data = listAdapter.getValues();
				if ( null != data ) {
					// Send data into the store
					final String address1 = data.get( 0, "" );
					final String address2 = data.get( 1, "" );
					final String zip = data.get( 2, "" );
					final String state = data.get( 4, "" );
					final String city = data.get( 3, "" );
					
					DebugLog.getInstance().logDebug( CLASS_TAG, "evaluate --- " + 
							"zip=" + ( ( null == zip ) ? "" : zip ) +
							", state=" + ( ( null == state ) ? "" : state ) +
							", city="+ ( ( null == city ) ? "" : city )
						);
					
					// Each InputSpec pairs a value with its SparseArray key and a further code for
					// saveInputs. For example, a zip of "12345" under key 2 is saved as
					// InputSpec("12345", 2, 70).
					final InputSpec[] dataSpecs = new InputSpec[] {
						new InputSpec( address1, 0, 100 ),
						new InputSpec( address2, 1, 101 ),
						new InputSpec( zip, 2, 70 ),
						new InputSpec( city, 3, 71 ),
					};

					SurveyManager.getInstance().saveInputs( dataSpecs );

				}
			}
		}

		if ( isSubmit && ( null != this.listener ) ) {
			this.listener.handleNextStep( 7 );
		}
	}

	
	/**
	 * Back handling hides the keyboard and saves the current values without advancing, so edits
	 * are kept when leaving. It then asks the host for module 6, but only if a host is set.
	 */
	@Override
	public void onHardwareBackPressed() {
		super.onHardwareBackPressed();
		hideKeyboard();
		submitAddress( false );
		if ( null != this.host ) {
			this.host.navigateToModule( AddressSurveyFragment.class.getName(), 6 );
		}
	}
	
	
	/**
	 * Rebuilds the address ListView adapter from the current record.
	 */
	public void refreshAddressList() {
		DebugLog.getInstance().logDebug( CLASS_TAG, "updateUI --- START" );
		
		// A fresh adapter is always built from the current record. Values held only in the
		// previous adapter are replaced unless submitAddress saved them first.
		final CertRecordList cert = SurveyManager.getInstance().getCertRecords();
		final ArrayList< CityItem > createdItems = CityItem.createItems( getActivity(), cert );
		final SparseArray< String > valuesArray = CityItem.getFieldValues( getActivity(), cert );

		// The records are read even when the view is gone; only the adapter swap is skipped then.
		if ( ( null != getView() ) && ( null != getView().findViewById( ViewIds.addressList ) ) ) {
			DebugLog.getInstance().logDebug( CLASS_TAG, "updateUI --- has adapter --- reset internal fields" );

			final ListView listView = ( ListView ) getView().findViewById( ViewIds.addressList );

			final AddressListAdapter mCitySelectionListAdapter = new AddressListAdapter( getActivity(), createdItems, valuesArray );
			listView.setAdapter( mCitySelectionListAdapter );
		}
	}

	
	@Override
	public View onCreateView( final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState ) {
		
		// This stays 0 without arguments, and Bundle.getInt also returns 0 when the "VIEW_HEIGHT"
		// key is absent.
		int buttonHeight = 0;
		if ( null != getArguments() ) {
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
		messageText.setText( ResourceHelper.getSafeString( getActivity(), StringIds.emptyAddressText ) );
		messageText.setTextColor( DrawableUtils.getColorSafe( getActivity(), ColorRes.textColor ) );
		messageText.setTextSize( TypedValue.COMPLEX_UNIT_SP, 18f );

		// ---  default button order:  left closebutton | submitbutton right  ---
		final RelativeLayout header = ViewFactory.createRowLayout( getActivity(), ViewIds.rowId,
				DrawableUtils.getColorSafe( getActivity(), ColorRes.accentColor ),
				buttonHeight, View.NO_ID );
		header.addView( ViewFactory.createAccessibleButton( getActivity(),
				ResourceHelper.getSafeString( getActivity(), StringIds.addressLeftButtonLabel ), this ) );
		header.addView( messageText );
		header.addView( ViewFactory.createTrailingText( getActivity(),
				ResourceHelper.getSafeString( getActivity(), StringIds.rightButtonLabel ), this ) );

		final RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		// The vertical chain is: header row (rowId), divider below it, progress bar below the
		// divider, and the list between the progress bar and the bottom bar (bottomBarId) that
		// createInfoLink returns.
		progressParams.addRule( RelativeLayout.BELOW, ViewIds.dividerId );
		final ProgressBar pb = new ProgressBar( getActivity(), null, android.R.attr.progressBarStyleHorizontal );
		pb.setId( ViewIds.addressProgressBarId );
		pb.setLayoutParams( progressParams );
		// A progress of 30 out of a max of 150 fills 20% of the bar. The y scale of 3 only makes
		// the bar thicker.
		pb.setMax( 150 );
		pb.setProgress( 30 );
		pb.setScaleY( 3f );
		if ( null != pb.getProgressDrawable() ) {
			// mutate() gives this bar its own drawable state, so the tint does not spread to other
			// views sharing the same drawable.
			pb.getProgressDrawable().mutate();
			DrawableUtils.tintDrawable( pb.getProgressDrawable(), DrawableUtils.getColorSafe( getActivity(), ColorRes.progressColor ),
					0 );
		}

		// Rows and their starting values come from the same cert record, exactly as in
		// refreshAddressList.
		final CertRecordList cert = SurveyManager.getInstance().getCertRecords();
		final ArrayList< CityItem > createdItems = CityItem.createItems( getActivity(), cert );
		final SparseArray< String > valuesArray = CityItem.getFieldValues( getActivity(), cert );

		final RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		rowParams.addRule( RelativeLayout.BELOW, ViewIds.addressProgressBarId );
		rowParams.addRule( RelativeLayout.ABOVE, ViewIds.bottomBarId );

		final ListView listView = new ListView( getActivity() );
		listView.setId( ViewIds.addressList );
		listView.setLayoutParams( rowParams );
		final AddressListAdapter mCitySelectionListAdapter = new AddressListAdapter( getActivity(), createdItems, valuesArray );
		listView.setAdapter( mCitySelectionListAdapter );
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick( final AdapterView< ? > parent, final View view, final int position,
					final long id ) {

				// Empty lists and null rows are ignored.
				if ( ( null != parent ) && ( 0 != parent.getCount() ) && 
					 ( null != parent.getItemAtPosition( position ) ) ) {
					
					// the country is read from the row at position 5
					int countryPosition = 5;
					String countryValue = "";
					
					// The country row is read only when the list has at least six rows. Otherwise,
					// or when row 5 is not a CityItem with data, countryValue stays "".
					if ( parent.getCount() > countryPosition ) {
						if ( null != parent.getItemAtPosition( countryPosition ) ) {
							if ( parent.getItemAtPosition( countryPosition ) instanceof CityItem ) {
								final CityItem countryItem = ( CityItem ) parent.getItemAtPosition( countryPosition );
								if ( null != countryItem ) {
									final String countryData = countryItem.getData();
									if ( null != countryData ) {
										countryValue = countryData;
									}
								}
							}
						}
					}
					// The value is lower-cased and trimmed before comparing. " US " and "United
					// States" both give true; "USA" gives false.
					final boolean isUnitedStates = ( "us".equals( countryValue.toLowerCase().trim() ) || "united states".equals( countryValue.toLowerCase().trim() ) );
					
					
					if ( parent.getItemAtPosition( position ) instanceof CityItem ) {
						final CityItem item = ( CityItem ) parent.getItemAtPosition( position );
						// Disabled rows return before anything is saved or sent.
						if ( item.isDisabled() ) {
							return;
						}
						// Saving first means the record already holds the latest edits when the
						// listener is called below.
						submitAddress( false );
						
						switch ( item.getViewId() ) {
						case 2: {
							// View ids 2 and 3 act only when the country is the United States; in
							// any other case the tap only saves. The two cases differ only in
							// routerAction: 13 for view id 2, 11 for view id 3.
							if ( isUnitedStates ) {
								sendAddressChoice( item.getTypeId(), item.getViewId(), 13 );
							}
						}
						break;
						case 3: {
							if ( isUnitedStates ) {
								sendAddressChoice( item.getTypeId(), item.getViewId(), 11 );
							}
						}
						break;
						case 4: {
							// View id 4 needs a country accepted by isNorthAmericanCountry and a
							// required row. It sends routerAction 10 with the country passed
							// through toCountryCode, calling the listener directly rather than
							// through sendAddressChoice.
							if ( ValidationMessages.isNorthAmericanCountry( countryValue ) ) {
								if ( null != AddressSurveyFragment.this.listener ) {
									if ( item.isRequired() ) {
										AddressSurveyFragment.this.listener.getLocationInput( AddressSurveyFragment.class.getName(),
												7, 10, item.getTypeId(), item.getViewId(),
												ValidationMessages.toCountryCode( countryValue ) );
									}
								}
							}
						}
						break;
						case 5: {
							// View id 5 is sent for any country, with routerAction 20 and an empty
							// value.
							if ( null != AddressSurveyFragment.this.listener ) {
								AddressSurveyFragment.this.listener.getLocationInput( AddressSurveyFragment.class.getName(),
										7, 20, item.getTypeId(), item.getViewId(),
										"" );
							}
						}
						break;
						default:
							break;
						}
					}
				}
			}
		});


		final RelativeLayout contentView = ViewFactory.createColoredLayout( getActivity(),
				DrawableUtils.getColorSafe( getActivity(), ColorRes.accentColor ),
				this, "SosaAddressFG" );

		// The RelativeLayout rules above tie the progress bar and the list to the divider and
		// bottom bar ids added here.
		contentView.addView( header );
		contentView.addView( createInfoLink( AddressSurveyFragment.class.getName() ) );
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
		// A null view is ignored.
		if ( null == view ) {
			return;
		}

		// The cancel, relabeled, back and close buttons all take the back path. The submit button
		// and the trailing text save and advance. Any other id does nothing.
		if ( ( view.getId() == ViewIds.cancelButton || view.getId() == ViewIds.relLabeledButton ) || ( view.getId() == ViewIds.backButton ) || ( view.getId() == ViewIds.closeButton ) ) {
			onHardwareBackPressed();
		}
		else if ( view.getId() == ViewIds.submitButton || view.getId() == ViewIds.txtTrailing ) {
			submitAddress( true );
		}
	}

}
