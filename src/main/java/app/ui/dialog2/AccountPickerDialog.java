/*
 * Builds, entirely in code, a full-screen dialog showing a read-only list of categories from the
 * app's option lists, beneath a header and a divider line. The constructor stacks the views in a
 * RelativeLayout: a stretched background image, the header, the divider, a container holding a
 * hidden label, and the ListView. It then slides the whole stack in from the right.
 * buildAccountItems supplies the rows that ItemAdapter renders, and touches on the background are
 * swallowed.
 */
package app.ui.dialog2;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.DrawableIds;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.menu.item.ExtendedTextContent;
import app.menu.item.TextContent;
import app.core.util.AppSettings;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;
import app.ui.adapter.ItemAdapter;

public class AccountPickerDialog extends BaseDialog
{
	/**
	 * Passes no preset items and false for bPickView, so this path always gets the gradient
	 * background rather than the picker drawable.
	 */
	public AccountPickerDialog(Context context, int iTitle)
	{
		this(context, StyleIds.dialogTheme, null, false, iTitle);
	}

	/**
	 * A non-null items list is appended to, not replaced, so the caller's own list object ends up
	 * with the built rows after its existing entries.
	 */
	private AccountPickerDialog(
			Context context,
			int iStyle,
			ArrayList<TextContent> items,
			boolean bPickView,
			int iTitle)
	{
		super(context, iStyle);

		/**
		 * BEGIN GUI CREATION
		 */

		if ( getWindow() != null )
		{
			// requestFeature must run before setContentView, which comes last. The transparent
			// window background leaves the views below to paint the whole dialog surface.
			getWindow().requestFeature( Window.FEATURE_NO_TITLE );
			getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
		}

		int [] arrSlideProperties = new int[] {500,0,0};
		DisplayMetrics dm = DeviceHelper.getDisplayMetrics(getContext());

		ImageView iv = new ImageView( getContext() );
		final RelativeLayout.LayoutParams layoutParams;
		// MATCH_PARENT in both directions combined with FIT_XY stretches the background image over
		// the full dialog, whatever its aspect ratio.
		layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		iv.setLayoutParams( layoutParams );
		iv.setScaleType( ScaleType.FIT_XY );

		if ( bPickView )
		{
			DrawableUtils.setViewBackground( iv,
					DrawableUtils.loadDrawableForDensity(getContext(), DrawableIds.pickerBackground, 0 ) );

		}
		else
		{
			DrawableUtils.setViewBackground(
					iv,
					DrawableUtils.createRoundedGradientDrawable(
							0,
							0,
							new int[] {
									DrawableUtils.getColorSafe( getContext(), ColorRes.surface ),
									0xfffefefe,
									0xfffdfdfd },
							new int[] { },
							new float [] { },
							true ));
		}

		final RelativeLayout rlHeader;
		rlHeader = createHeader(
				DrawableUtils.getThemeColor( getContext() ),
				StringIds.pickerHeaderTitle,
				iTitle,
				DrawableUtils.getColorSafe( getContext(), ColorRes.surface ) );

		final TextView tvNoEntries = new TextView( getContext() );
		tvNoEntries.setTextColor( DrawableUtils.getColorSafe(getContext(), ColorRes.accent) );
		tvNoEntries.setBackgroundColor( 0xAAC0C0C0 );
		tvNoEntries.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16 );
		tvNoEntries.setGravity( Gravity.CENTER );
		tvNoEntries.setVisibility( View.GONE );
		RelativeLayout.LayoutParams lpNoEntries;
		lpNoEntries = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		// Scaled one-unit inset, used as the label's vertical margins and as the container's top
		// and bottom padding. This lets the accent background show as thin lines.
		int inset = DrawableUtils.scaleDimension( 1, AppSettings.getInstance().getDensity() );
		lpNoEntries.topMargin = inset;
		lpNoEntries.bottomMargin = inset;
		tvNoEntries.setLayoutParams( lpNoEntries );


		final RelativeLayout rlListContainer = new RelativeLayout( getContext() );
		rlListContainer.setId( ViewIds.listContainer );
		rlListContainer.setBackgroundColor( DrawableUtils.getColorSafe(getContext(), ColorRes.accent) );
		rlListContainer.setPadding( 0, inset, 0, inset);
		RelativeLayout.LayoutParams rlListContainerParams;
		rlListContainerParams = new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT );
		// RelativeLayout rules refer to ids. This container sits below the divider that carries
		// ViewIds.headerDivider, and the ListView is in turn placed below this container by its
		// id.
		rlListContainerParams.addRule( RelativeLayout.BELOW, ViewIds.headerDivider );
		rlListContainer.setLayoutParams( rlListContainerParams );
		rlListContainer.addView( tvNoEntries );



		final ListView lv = new ListView( getContext() );
		lv.setId( ViewIds.accountList );
		RelativeLayout.LayoutParams lpListView = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT );
		lpListView.addRule( RelativeLayout.BELOW, ViewIds.listContainer );
		lv.setLayoutParams( lpListView );
		lv.setLayoutTransition( new LayoutTransition() );


		if ( items != null )
		{
			items.addAll(buildAccountItems());
		}
		else
		{
			items = buildAccountItems();
		}

		lv.setClickable( false );
		lv.setFocusable( false );
		lv.setAdapter( new ItemAdapter( getContext(), items, 1 ) );

		final RelativeLayout rlParent = new RelativeLayout( getContext() )
				{
					@Override
					public boolean performClick()
					{
						// Calls the super implementation, which generates an AccessibilityEvent
						// and calls the onClick() listener on the view, if any
						return super.performClick();
					}
				};

		RelativeLayout.LayoutParams rlParentPU= new RelativeLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT );
		rlParent.setLayoutParams( rlParentPU );
		// Because a click listener is set, performClick returns true, so the touch listener below
		// consumes every event that reaches the background.
		rlParent.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				// clicks on the background are consumed without action
			}
		});

		rlParent.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch( View v, MotionEvent event )
			{
				// This runs for each touch event reaching the parent, such as down, move and up,
				// not only the final lift.
				return v!=null && v.performClick();
			}
		});

		// Children are added bottom to top, so the background image draws behind the header,
		// divider, container and list.
		rlParent.addView( iv );
		rlParent.addView( rlHeader );
		rlParent.addView( ViewFactory.createDividerLine(getContext(), ViewIds.headerDivider, ViewIds.dividerAnchor));
		rlParent.addView( rlListContainer );
		rlParent.addView( lv );
		rlParent.startAnimation( DrawableUtils.createSlideFromRight( context, dm, arrSlideProperties));

		setContentView( rlParent );
	}

	/**
	 * Turns three parallel resource lists into rows. The name becomes the subtitle, the icon id at
	 * the same index becomes the level, and the code at the same index becomes the caption. Null
	 * or whitespace-only names are skipped, so the names A, blank, B give two rows taken from
	 * indices 0 and 2. The code and icon lists must be at least as long as the name list, or get
	 * throws IndexOutOfBoundsException.
	 */
	private ArrayList<TextContent> buildAccountItems()
	{
		ArrayList<TextContent> arrItem = new ArrayList<TextContent>();

		ArrayList<String> arrCategories = ResourceHelper.OptionLists.getCategoryNames( getContext() );
		ArrayList<String> arrCategoryCodes = ResourceHelper.OptionLists.getSocCodes( getContext() );
		ArrayList<Integer> arrImageResId = ResourceHelper.OptionLists.getIconIds();

		for( int c=0; c<arrCategories.size(); c++ )
		{
			if ( arrCategories.get(c) != null && ! "".equals( arrCategories.get(c).trim() ) )
			{
				ExtendedTextContent tc = new ExtendedTextContent();
				tc.setSubtitle( arrCategories.get( c ) );
				tc.setLevel( arrImageResId.get( c ));
				tc.setCaption(arrCategoryCodes.get(c) );
				arrItem.add( tc );
			}
		}

		return arrItem;
	}
}
