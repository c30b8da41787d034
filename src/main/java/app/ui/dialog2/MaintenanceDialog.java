/*
 * Shows a notice loaded from a layout resource, with an info text, an optional link row and an
 * optional exit button. Back press and outside touches do not close it. A link tap reports to the
 * ResultCallback and then opens a URL taken from string resources, while the exit button ends the
 * process.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.LayoutIds;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.menu.ResultCallback;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;

public class MaintenanceDialog extends BaseDialog
{
	public MaintenanceDialog(Context context, String sInfoText, String calledPageURL, boolean btnInfo, boolean btnExit)
	{
		super(context,  StyleIds.dialogTheme);

		// The layout must be set before the findViewById calls below, which would otherwise find
		// nothing.
		setContentView(LayoutIds.maintenanceDialog);

		// The context must implement ResultCallback, or this cast throws ClassCastException.
		listener = (ResultCallback) context;
		setCancelable(false);

		TextView txtInfo = (TextView) findViewById(ViewIds.maintenanceInfoText);
		txtInfo.setText(sInfoText==null ? "" : sInfoText);

		TextView locatorBtn = (TextView) findViewById(ViewIds.maintenanceLink);
		if(btnInfo && locatorBtn!=null)
		{
			// The row displays calledPageURL, but a click opens the resource string held in the
			// content description, so the shown text and the opened address can differ.
			locatorBtn.setText(calledPageURL);
			// the content description carries the URL that is opened on click
			locatorBtn.setContentDescription(ResourceHelper.getSafeString(getContext(), StringIds.maintenanceLinkUrl));
			locatorBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					try
					{
						if(arg0.getContentDescription()!=null)
						{
							if(listener!=null)
							{
								listener.onResult(true, "|appMaintenance OR appRemoteKill");
							}

							IntentLauncher.openUrlResource(getContext(), arg0.getContentDescription().toString(), -1);
						}
					}
					catch(Exception e)
					{
						// An exception from the callback or from opening the URL is printed and
						// swallowed, and the dialog stays open.
						e.printStackTrace();
					}
				}
			});
		}

		if(btnExit)
		{
			Button btnSystemExit = (Button) findViewById(ViewIds.exitButton);
			if(btnSystemExit!=null)
			{
				btnSystemExit.setVisibility(View.VISIBLE);
				btnSystemExit.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0)
					{
						// Terminates the whole process at once, without finishing activities or
						// dismissing the dialog.
						System.exit(0);
					}
				});
			}
		}
	}

	private final ResultCallback listener;
}
