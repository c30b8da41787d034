/*
 * Shows a column of logon option rows that slides up from the bottom, and stores the chosen option
 * in session preferences. The constructor builds a bordered column: header, subtitle, an optional
 * biometrics row, then accept, decline and cancel. Each row is placed below the one above and
 * aligned to it. Accept and biometrics both go through registerLogonOptions, which writes the
 * remember flags, the passed strings and the biometric flag, then reports to the LoginHost and
 * dismisses. Decline clears the remember entries, while cancel changes nothing. Each tappable row
 * first reports its choice through onDialogNavSupportSelected.
 */
package app.ui.dialog2;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.ui.listeners.LoginHost;

public class LogonOptionsDialog extends BaseDialog
{
	/**
	 * sCredentials may hold zero to three strings. bLogin is stored in touch and only selects the
	 * update code sent after a non-biometric accept.
	 */
	public LogonOptionsDialog(Context context, boolean bWithTouchID, boolean bLogin, String ... sCredentials)
	{
		this(context, android.R.style.Theme_DeviceDefault_Light, bWithTouchID, bLogin, sCredentials);
	}
	
	private LogonOptionsDialog(Context context, int theme, boolean bWithTouchID, boolean bLogin, String[] sCredentials)
	{
		super(context, theme);
		
		// The context must implement LoginHost, or this cast throws ClassCastException. Even so,
		// listener is null-checked before every call.
		listener = (LoginHost)context;
		credentials = sCredentials;
		touch = bLogin;

		/**
		 * BEGIN GUI CREATION
		 */
		if ( getWindow() != null )
		{
			this.getWindow().requestFeature( Window.FEATURE_NO_TITLE );
			this.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		}

		DisplayMetrics dm = DeviceHelper.getDisplayMetrics(getContext());
		// Row gap in pixels, scaled from 1 by the display density. It serves as each row's bottom
		// margin, so the border-coloured container shows through as a thin line between rows.
		int iRowAccentHeight = DrawableUtils.scaleDimension( 1, dm.density );

		TextView tvHdr = new TextView( getContext() );
		tvHdr.setBackgroundColor( DrawableUtils.getColorSafe(getContext(), ColorRes.surface) );
		tvHdr.setGravity( Gravity.CENTER_HORIZONTAL );
		tvHdr.setId( ViewIds.logonOptionsHeader );
		tvHdr.setPadding( DrawableUtils.scaleDimension( 30, AppSettings.getInstance().getDensity() ), 0,
				DrawableUtils.scaleDimension( 30, AppSettings.getInstance().getDensity() ),
				DrawableUtils.scaleDimension( 2, AppSettings.getInstance().getDensity() ));
		tvHdr.setTextColor( DrawableUtils.getColorSafe(getContext(), ColorRes.accent) );
		tvHdr.setTextSize( TypedValue.COMPLEX_UNIT_SP, 16 );
		tvHdr.setText( ResourceHelper.getSafeString(getContext(), StringIds.logonOptionsTitle) );
		tvHdr.setTypeface( Typeface.create( Typeface.DEFAULT, Typeface.BOLD ) );

		// header width is half the screen height when the metrics are known
		RelativeLayout.LayoutParams rlParamsHdr;
		// For example, a 1080 by 1920 display gives a header 960 pixels wide. If either dimension
		// is unknown, the header wraps its text instead.
		if(dm.widthPixels>0 && dm.heightPixels>0)
		{
			rlParamsHdr = new RelativeLayout.LayoutParams( dm.heightPixels/2, LayoutParams.WRAP_CONTENT);
		}
		else
		{
			rlParamsHdr = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		}
		// Every later row copies the left and right edges of the row above, so this width becomes
		// the width of the whole column.
		rlParamsHdr.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE );
		tvHdr.setLayoutParams( rlParamsHdr );
				
		
		RelativeLayout.LayoutParams rlParamsSubTitle = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		rlParamsSubTitle.addRule(RelativeLayout.BELOW, ViewIds.logonOptionsHeader);
		rlParamsSubTitle.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.logonOptionsHeader);
		rlParamsSubTitle.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.logonOptionsHeader);
		rlParamsSubTitle.bottomMargin = iRowAccentHeight;
		TextView tvHdrSub = new TextView( getContext() );
		tvHdrSub.setBackgroundColor( DrawableUtils.getColorSafe(getContext(), ColorRes.surface) );
		tvHdrSub.setId( ViewIds.logonOptionsSubtitle );
		tvHdrSub.setLayoutParams(rlParamsSubTitle);
		tvHdrSub.setPadding( DrawableUtils.scaleDimension( 5, AppSettings.getInstance().getDensity() ), 0,
				DrawableUtils.scaleDimension( 5, AppSettings.getInstance().getDensity() ),
				DrawableUtils.scaleDimension( 2, AppSettings.getInstance().getDensity() ));
		tvHdrSub.setText( ResourceHelper.getSafeString(getContext(), StringIds.logonOptionsSubtitle) );
		tvHdrSub.setTextColor( DrawableUtils.getColorSafe(getContext(), ColorRes.accent) );
		tvHdrSub.setTextSize( TypedValue.COMPLEX_UNIT_SP, 12 );
		tvHdrSub.setTypeface( Typeface.create( Typeface.DEFAULT, Typeface.BOLD ) );

		
		RelativeLayout.LayoutParams rlParamsTouch = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		// The accept row hangs below the biometrics row when that row exists, and below the
		// subtitle otherwise. These rules are fixed here, before the biometrics row is created
		// further down.
		rlParamsTouch.addRule(RelativeLayout.BELOW, bWithTouchID ? ViewIds.logonOptionBiometrics : ViewIds.logonOptionsSubtitle);
		rlParamsTouch.addRule(RelativeLayout.ALIGN_LEFT, bWithTouchID ? ViewIds.logonOptionBiometrics : ViewIds.logonOptionsSubtitle);
		rlParamsTouch.addRule(RelativeLayout.ALIGN_RIGHT, bWithTouchID ? ViewIds.logonOptionBiometrics : ViewIds.logonOptionsSubtitle);
		rlParamsTouch.bottomMargin = iRowAccentHeight;
		TextView tvDesc = new TextView( getContext() );
		tvDesc.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.surface));
		tvDesc.setGravity( Gravity.CENTER_HORIZONTAL );
		tvDesc.setId( ViewIds.logonOptionAccept );
		tvDesc.setLayoutParams(rlParamsTouch);
		tvDesc.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				if(listener!=null) listener.onDialogNavSupportSelected(9999, "|loginOptionsAscent");
				registerLogonOptions(false);
			}
		});
		tvDesc.setPadding( 0, DrawableUtils.scaleDimension( 5, AppSettings.getInstance().getDensity() ), 0,
				DrawableUtils.scaleDimension( 5, AppSettings.getInstance().getDensity() ));
		tvDesc.setText( ResourceHelper.getSafeString(getContext(), StringIds.logonOptionAccept) );
		tvDesc.setTextColor( DrawableUtils.getThemeColor(getContext()) );
		tvDesc.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );


		
		RelativeLayout.LayoutParams rlParamsDecline = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		rlParamsDecline.addRule(RelativeLayout.BELOW, tvDesc.getId());
		rlParamsDecline.addRule(RelativeLayout.ALIGN_LEFT, tvDesc.getId());
		rlParamsDecline.addRule(RelativeLayout.ALIGN_RIGHT, tvDesc.getId());
		rlParamsDecline.bottomMargin = iRowAccentHeight;
		TextView tvDeclineDesc = new TextView( getContext() );
		tvDeclineDesc.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.surface));
		tvDeclineDesc.setGravity( Gravity.CENTER_HORIZONTAL );
		tvDeclineDesc.setId( ViewIds.logonOptionDecline );
		tvDeclineDesc.setLayoutParams(rlParamsDecline);
		tvDeclineDesc.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				// Decline sets both remember flags to false and overwrites the three stored string
				// entries with empty strings. It then reports update 49 and closes. The biometric
				// flag is left as it was.
				if(listener!=null) listener.onDialogNavSupportSelected(9999, "|loginOptionsDecline");

				ResourceHelper.SessionPrefs.setBooleanByResId(getContext(), StringIds.prefRememberCredentials, false);
				ResourceHelper.SessionPrefs.setBooleanByResId(getContext(), StringIds.prefRememberLogin, false);
				
				ResourceHelper.SessionPrefs.setStringPref(getContext(), "rme_key0","");
				ResourceHelper.SessionPrefs.setStringPref(getContext(), "rme_key1","");
				ResourceHelper.SessionPrefs.setStringPref(getContext(), "rme_key_scid","");

				if(listener!=null) listener.onDialogTriggeredUpdate(49);
				dismiss();
				
			}
		});
		tvDeclineDesc.setPadding( 0, DrawableUtils.scaleDimension( 5, AppSettings.getInstance().getDensity() ), 0,
				DrawableUtils.scaleDimension( 5, AppSettings.getInstance().getDensity() ));
		tvDeclineDesc.setText( ResourceHelper.getSafeString(getContext(), StringIds.logonOptionDecline) );
		tvDeclineDesc.setTextColor( DrawableUtils.getThemeColor(getContext()) );
		tvDeclineDesc.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
		
		
		RelativeLayout.LayoutParams rlParamsCancel = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		rlParamsCancel.addRule(RelativeLayout.BELOW, tvDeclineDesc.getId());
		rlParamsCancel.addRule(RelativeLayout.ALIGN_LEFT, tvDeclineDesc.getId());
		rlParamsCancel.addRule(RelativeLayout.ALIGN_RIGHT, tvDeclineDesc.getId());
		rlParamsCancel.bottomMargin = iRowAccentHeight;
		TextView tvCancelDesc = new TextView( getContext() );
		tvCancelDesc.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.surface));
		tvCancelDesc.setGravity( Gravity.CENTER_HORIZONTAL );
		tvCancelDesc.setId( ViewIds.logonOptionCancel );
		tvCancelDesc.setLayoutParams(rlParamsCancel);
		tvCancelDesc.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// Cancel only reports the choice and update 49; no preference is written.
				if(listener!=null) listener.onDialogNavSupportSelected(9999, "|loginOptionsCancel");
				if(listener!=null) listener.onDialogTriggeredUpdate(49);
				dismiss();
				
			}
		});
		tvCancelDesc.setPadding( 0, DrawableUtils.scaleDimension( 5, AppSettings.getInstance().getDensity() ), 0,
				DrawableUtils.scaleDimension( 5, AppSettings.getInstance().getDensity() ));
		tvCancelDesc.setText( ResourceHelper.getSafeString(getContext(), StringIds.logonOptionCancel) );
		tvCancelDesc.setTextColor( DrawableUtils.getThemeColor(getContext()) );
		tvCancelDesc.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );


		/************************************************************
		 * LAST STEP TO ASSEMBLY OF WHOLE DIALOG GUI
		 ************************************************************
		 */
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		// One scaled unit of padding on each side lets the border colour frame the column,
		// matching the gaps between rows.
		int pad = DrawableUtils.scaleDimension( 1, AppSettings.getInstance().getDensity() );
		RelativeLayout rlOptionList = new RelativeLayout( getContext() );
		rlOptionList.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.border));
		rlOptionList.setPadding( pad, pad, pad, pad);
		RelativeLayout.LayoutParams rlOptionListParams = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		// Anchors the column to the bottom centre of the full-screen transparent parent created
		// below.
		rlOptionListParams.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); 
		rlOptionListParams.addRule( RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		rlOptionList.setLayoutParams( rlOptionListParams );
		rlOptionList.addView( tvHdr );
		rlOptionList.addView( tvHdrSub );

		TextView tvTouchDesc = null;
		if(bWithTouchID)
		{
			// A fresh params object is built here. The accept row keeps the object it was given
			// earlier, so reusing the variable does not move that row.
			rlParamsTouch = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
			rlParamsTouch.addRule(RelativeLayout.BELOW, tvHdrSub.getId());
			rlParamsTouch.addRule(RelativeLayout.ALIGN_LEFT, tvHdrSub.getId());
			rlParamsTouch.addRule(RelativeLayout.ALIGN_RIGHT, tvHdrSub.getId());
			rlParamsTouch.bottomMargin = iRowAccentHeight;
			tvTouchDesc = new TextView( getContext() );
			tvTouchDesc.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.surface));
			tvTouchDesc.setGravity( Gravity.CENTER_HORIZONTAL );
			tvTouchDesc.setId( ViewIds.logonOptionBiometrics );
			tvTouchDesc.setLayoutParams( rlParamsTouch);
			tvTouchDesc.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					if(listener!=null) listener.onDialogNavSupportSelected(9999, "|loginOptionsBiometrics");
					registerLogonOptions(true);
				}
			});

			tvTouchDesc.setPadding( 0, DrawableUtils.scaleDimension( 2, AppSettings.getInstance().getDensity() ), 0,
					DrawableUtils.scaleDimension( 2, AppSettings.getInstance().getDensity() ) );
			tvTouchDesc.setText( ResourceHelper.getSafeString(getContext(), StringIds.logonOptionBiometrics) );
			tvTouchDesc.setTextSize( TypedValue.COMPLEX_UNIT_SP, 14 );
			tvTouchDesc.setTextColor( DrawableUtils.getThemeColor(getContext()) );
		}
		
		// Rows are added top to bottom. The biometrics row is only added when bWithTouchID built
		// it, which matches the accept row's BELOW rule chosen earlier.
		if(tvTouchDesc!=null) rlOptionList.addView( tvTouchDesc );
		rlOptionList.addView( tvDesc );
		rlOptionList.addView( tvDeclineDesc );
		rlOptionList.addView( tvCancelDesc );

		RelativeLayout.LayoutParams rlPU2= new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		rlPU2.topMargin = DrawableUtils.scaleDimension( 1, AppSettings.getInstance().getDensity() );
		RelativeLayout rl2 = new RelativeLayout( getContext() );
		rl2.setBackgroundColor(Color.TRANSPARENT);
		rl2.setLayoutParams( rlPU2 );
		rl2.addView( rlOptionList );
		rl2.startAnimation( DrawableUtils.createSlideFromBottom( getContext(), dm, new int[] {500,0,0} ));
		
		setContentView( rl2 );
	}
	
	/**
	 * Called by both the accept and biometrics rows. With at least one string present, both
	 * remember flags are set to true, and each non-null, non-empty value is stored by position 0,
	 * 1 and 2, with the third trimmed. The length checks stop a one-element array being read past
	 * its end. The biometric flag is then set to bTouch: true sends navigation code 6, while false
	 * sends update 98 when touch is set and 49 otherwise. The dialog always dismisses at the end.
	 */
	private void registerLogonOptions(boolean bTouch)
	{
		DebugLog.getInstance().logDebug("LOD","registerLogonOptions --- START, bTouch:"+bTouch);
		// A null array, or a varargs call with no strings, skips all of this storage, but the
		// biometric flag below is still written.
		if(credentials!=null && credentials.length>0)
		{
			DebugLog.getInstance().logDebug("LOD","registerLogonOptions --- has cc");
			ResourceHelper.SessionPrefs.setBooleanByResId(getContext(), StringIds.prefRememberCredentials, true);
			ResourceHelper.SessionPrefs.setBooleanByResId(getContext(), StringIds.prefRememberLogin, true);
			
			// When general debugging is on, this logs one line per entry: a mask for non-null
			// values and an empty value for null ones. The count is visible, the contents are not.
			if(DebugLog.getInstance().getGeneralDebug())
			{
				for(String s : credentials)
				{
					// credential values are masked in the log
					DebugLog.getInstance().logDebug("LOD", "registerLogonOptions --- s:"+(s==null ? "" : "***"));
				}
			}
			// A null or empty entry leaves any previously stored value for that key unchanged
			// rather than clearing it.
			if(credentials[0]!=null && (!"".equals(credentials[0])))
			{
				ResourceHelper.SessionPrefs.setStringPref(getContext(), "rme_key0",credentials[0]);
			}
			if(credentials.length>=2 && credentials[1]!=null && (!"".equals(credentials[1])))
			{
				
				ResourceHelper.SessionPrefs.setStringPref(getContext(), "rme_key1",credentials[1]);
			}
			if(credentials.length>=3 && credentials[2]!=null && (!"".equals(credentials[2])))
			{
				ResourceHelper.SessionPrefs.setStringPref(getContext(), "rme_key_scid",credentials[2].trim());
			}
		}
		if(bTouch)
		{
			ResourceHelper.SessionPrefs.setBooleanByResId(getContext(), StringIds.prefBiometricLogon, true);
			if(listener!=null) listener.onDialogNavSupportSelected(6, "");
		}
		else
		{
			ResourceHelper.SessionPrefs.setBooleanByResId(getContext(), StringIds.prefBiometricLogon, false);
			if(listener!=null) listener.onDialogTriggeredUpdate(touch ? 98 : 49);
		}
		dismiss();
	}

	/**
	 * Holds the constructor's bLogin argument and is read only when choosing the update code after
	 * a non-biometric accept.
	 */
	private final boolean touch;
	private LoginHost listener;
	private String[] credentials;
}
