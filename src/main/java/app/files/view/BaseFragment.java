package app.files.view;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.core.util.DebugLog;
import app.core.util.DeviceHelper;
import app.core.util.TraceHost;
import app.core.ext.DrawableUtils;

/**
 * Current class wrapping fragment objects to keep track of operations performed
 *
 */
public class BaseFragment extends Fragment
{
	// PUBLIC OBJECTS
	public BaseFragment(){this.traceHost = null;}

	// PRIVATE OBJECTS
	/**
	 * Interface for placing trace of operation.
	 */
	private TraceHost traceHost;

	/**
	 * Traces are dropped when the host does not implement TraceHost.
	 */
	protected void addFragmentTrace(String strValue)
	{
		DebugLog.getInstance().logDebug("GMo",
		                                "addFragmentTrace - START");
		if (traceHost != null)
		{
			traceHost.saveFragmentTrace(strValue);
		}
	}

	/**
	 * Hide keyboard for the fragment view
	 *
	 * @return false when there is no view, otherwise true
	 */
	protected boolean hideKeyboard()
	{
		// Returns false without touching the keyboard when the view is not created or has already
		// been destroyed.
		if (getView() == null)
		{
			return false;
		}
		DeviceHelper.hideKeyboardFromView(getView(), getActivity());
		return true;
	}

	/**
	 * Performed when hardware back button pressed by user.
	 */
	public void onHardwareBackPressed()
	{
		DebugLog.getInstance().logDebug("GMo",
		                                "onHardwareActionDetected - START");
		// Subclasses call this before their own handling, so every back press is traced.
		addFragmentTrace("onBackPressed");
	}

	protected void updateBackState()
	{
		setHasOptionsMenu(true);
	}

	/**
	 * @param resId Drawable resource set as view background.
	 */
	protected void setViewBackground(int Id, int resId, int padding)
	{
		// Does nothing when the view or the target id is absent.
		if(getView()!=null&&
				getView().findViewById(Id)!=null)
		{
			DrawableUtils.setViewBackground(getView().findViewById(Id),
			                                DrawableUtils.loadScaledDrawable(getActivity(),
			                                                                 resId,
			                                                                 padding,
			                                                                 1,
			                                                                 0, true));
		}
	}

	protected void setViewDescription(int Id, String strAdjustedDescription)
	{
		// Silently ignored when the view or the id is missing.
		if(getView()!=null&&
				getView().findViewById(Id)!=null)
		{
			getView().findViewById(Id)
			   .setContentDescription(strAdjustedDescription);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * Keep reference to host when it accepts operation traces
	 */
	@Override
	public void onAttach(Context context)
	{
		// A host that does not implement TraceHost leaves traceHost null, and addFragmentTrace
		// tolerates that.
		if (context instanceof TraceHost)
		{
			traceHost = (TraceHost) context;
		}
		super.onAttach(context);
	}
}
