/*
 * Base fragment for survey screens. It tracks whether the screen is in the foreground, holds the
 * SurveyListener taken from the hosting context, and keeps the last ItemActionDialog opened from a
 * bottom info link. isActive becomes true in onStart and onResume, and false in onPause, onStop,
 * onDestroyView, onDestroy and onDetach; the link opens a dialog only while it is true. The
 * fragment also acts as a KeyListener that treats Enter, Navigate Next and numpad Enter as a
 * request to hide the keyboard. Subclasses place their lists above the bar that createInfoLink
 * returns, whose id is ViewIds.bottomBarId.
 */
package app.survey.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.method.KeyListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.validation.LinkClickListener;
import app.ui.validation.SurveyListener;
import app.form.item.LinkItem;
import app.applyoptions.HostAwareFragment;
import app.ui.dialog.ItemActionDialog;
import app.core.ext.DrawableUtils;
import app.core.ext.TextViewBuilder;

public class BaseSurveyFragment extends HostAwareFragment implements KeyListener {

	private static final String CLASS_TAG = "SoSt_FG";
	
	/**
	 * This is checked by the info link before opening a dialog.
	 */
	protected boolean isActive = true;
	
	/**
	 * Set from the context in onAttach; it is null before that.
	 */
	protected SurveyListener listener = null;
	
	/**
	 * The most recently opened dialog. It is dismissed on pause, on stop and before a new one
	 * opens.
	 */
	private ItemActionDialog dialog = null;
	
	
	/**
	 * Rebuilds the screen from SurveyManager's record by detaching and attaching the fragment.
	 */
	public void reloadSurvey() {
		// Detaching and re-attaching destroys and recreates the view, which runs onCreateView
		// again and rereads SurveyManager's records. commitAllowingStateLoss lets the commit go
		// through even after state was saved. Nothing happens when the fragment is not added or is
		// being removed.
		if ( isAdded() && !isRemoving() ) {
			getParentFragmentManager().beginTransaction().detach( this ).attach( this ).commitAllowingStateLoss();
		}
	}

	protected void dismissDialog() {
		// With no dialog, or one that is already closed, this does nothing, so repeated calls are
		// harmless.
		if ( ( null != this.dialog ) && this.dialog.isShowing() ) {
			this.dialog.dismiss();
		}
	}
	
	
	/**
	 * 
	 * @param contextName
	 * @return a new RelativeLayout containing a helpful TextView of information.
	 */
	protected RelativeLayout createInfoLink( final String contextName ) {
		
		// The LinkItem carries contextName and 4 into the click listener, which reads them back as
		// linkName and linkCode.
		final LinkItem link = new LinkItem( contextName, 4 );
		
		// 10 units scaled by the display scale, applied on all four sides of the label.
		final int infoPadding = DrawableUtils.scaleDimension( 10, AppSettings.getInstance().getDisplayScale() );

		final RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		labelParams.addRule( RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE );

		final TextView infoLabel = new TextViewBuilder( getActivity() )
		.setBackgroundColor( DrawableUtils.getThemeColor( getActivity() ) )
		.setGravity( Gravity.CENTER )
		.setLayoutParams( labelParams )
		.setOnClickListener( new LinkClickListener( link ) {
			/* (non-Javadoc)
			 * @see android.view.View.OnClickListener#onClick(android.view.View)
			 */
			@Override
			public void onClick( final View view ) {
				super.onClick( view );
				
				
				// super.onClick always runs first. A dialog opens only while the screen is active,
				// getActivity() is non-null and both isRemoving() and isDetached() return false.
				if ( isActive && ( null != getActivity() ) && !isRemoving() && !isDetached()
						) {

					// Any earlier dialog is closed before the field is overwritten, so no shown
					// dialog is left without a reference.
					dismissDialog();

					// linkName and linkCode are fields of the LinkClickListener, set from the
					// LinkItem above. The host is passed along unchanged.
					dialog = new ItemActionDialog( getActivity(),
							this.linkName, this.linkCode, host );
					dialog.show();

				}
			}
		})
		.setPadding( new int[] { infoPadding, infoPadding, infoPadding, infoPadding } )
		.setText( ResourceHelper.getSafeString( getActivity(), StringIds.linkLabel ) )
		.setTextColor( DrawableUtils.getColorSafe( getActivity(), ColorRes.accentColor ) )
		.setTypeface( Typeface.create( Typeface.DEFAULT, Typeface.BOLD ) )
		.setTextSize( 18.0f )
		.build();
		
		final RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		bottomParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE );
		
		final RelativeLayout infoText = new RelativeLayout( getActivity() );
		// Subclasses anchor their lists ABOVE this id, so the id and the bottom alignment must
		// stay as they are.
		infoText.setId( ViewIds.bottomBarId );
		infoText.setLayoutParams( bottomParams );
		infoText.addView( infoLabel );

		return infoText;
	}
	
	
	/* (non-Javadoc)
	 * @see android.text.method.KeyListener#clearMetaKeyState(android.view.View, android.text.Editable, int)
	 */
	@Override
	public void clearMetaKeyState( final View view, final Editable content, final int states ) {
	}
	
	
	@Override
	public void onActivityCreated( final Bundle savedInstanceState ) {
		super.onActivityCreated( savedInstanceState );
		
		DebugLog.getInstance().logDebug( CLASS_TAG, "OAC --- START" );
	}
	
	
	/* (non-Javadoc)
	 * @see android.text.method.KeyListener#getInputType()
	 */
	@Override
	public int getInputType() {
		// TYPE_NULL reports no editable text type for this listener.
		return InputType.TYPE_NULL;
	}
	

	@Override
	public void onAttach( final Context ctx ) {
		super.onAttach( ctx );
		// The hosting context must implement SurveyListener; otherwise this cast throws
		// ClassCastException during attach.
		this.listener = ( ( SurveyListener ) ctx );
	}
	
	
	@Override
	public void onCreate( final Bundle savedInstanceState ) {
		DebugLog.getInstance().logDebug( CLASS_TAG, "onCreate --- START" );
		super.onCreate( savedInstanceState );
	}
	
	
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		DebugLog.getInstance().logDebug( CLASS_TAG, "onCreateView --- START" );
		return super.onCreateView( inflater, container, savedInstanceState );
	}
	
	
	@Override
	public void onConfigurationChanged( final Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );
		DebugLog.getInstance().logDebug( CLASS_TAG,
				"onConfigurationChanged --- START, newConfig:" + ( ( newConfig == null ) ? "" : newConfig ) );
	}
	
	
	/* (non-Javadoc)
	 * @see android.text.method.KeyListener#onKeyDown(android.view.View, android.text.Editable, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown( final View view, final Editable content, final int keyCode, final KeyEvent event ) {
		
		// check if soft-keyboard submit was selected
		if ( ( KeyEvent.KEYCODE_ENTER == keyCode ) ||
				 ( KeyEvent.KEYCODE_NAVIGATE_NEXT == keyCode ) || ( KeyEvent.KEYCODE_NUMPAD_ENTER == keyCode ) ) {
			
			// Returning true marks the key as handled; any other key returns false and is left to
			// default handling.
			hideKeyboard();
			
			return true;
		}
		return false;
	}
	
	
	/* (non-Javadoc)
	 * @see android.text.method.KeyListener#onKeyOther(android.view.View, android.text.Editable, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyOther( final View view, final Editable content, final KeyEvent event ) {
		return false;
	}
	
	
	/* (non-Javadoc)
	 * @see android.text.method.KeyListener#onKeyUp(android.view.View, android.text.Editable, int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyUp( final View view, final Editable content, final int keyCode, final KeyEvent event ) {
		return false;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Any teardown step clears isActive, so a late link click cannot open a dialog.
		this.isActive = false;
		DebugLog.getInstance().logDebug( CLASS_TAG, "onDestroy --- START" );
	}
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		this.isActive = false;
		DebugLog.getInstance().logDebug( CLASS_TAG, "onDestroyView --- START" );
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		this.isActive = false;
		DebugLog.getInstance().logDebug( CLASS_TAG, "onDetach --- START" );
	}
	
	
	@Override
	public void onStart() {
		super.onStart();
		this.isActive = true;
		DebugLog.getInstance().logDebug( CLASS_TAG, "onStart --- START" );
	}
	
	
	@Override
	public void onStop() {
		super.onStop();
		this.isActive = false;
		// Pause and stop both close the dialog; the second dismissDialog call finds nothing
		// showing and does nothing.
		dismissDialog();
		DebugLog.getInstance().logDebug( CLASS_TAG, "onStop --- START" );
	}
	
	
	@Override
	public void onPause() {
		super.onPause();
		this.isActive = false;
		dismissDialog();
		DebugLog.getInstance().logDebug( CLASS_TAG, "onPause --- START" );
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		this.isActive = true;
		DebugLog.getInstance().logDebug( CLASS_TAG, "onResume --- START" );
	}
	
}
