/*
 * Fragment that builds its own view tree in code to browse either the app's files directory or
 * external storage, lets the user select one supported file, and then returns it to the host or
 * previews it. Listing starts in onCreate through initDirectoryList, which runs DirectoryLoader on
 * a background thread; results come back through the handler to showFileItems, while navigation
 * inside the list calls buildEntries and showFileItems directly on the UI thread. The three path
 * fields drive navigateUp, and isActive, set by the lifecycle callbacks, gates delayed callbacks
 * and clicks. The host activity must implement NavigationListener, UriSink and MenuStateListener.
 */
package app.files.view;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.attachment.AttachmentHelper;
import app.attachment.AttachmentRegistry;
import app.config.FileStore;
import app.config.UriSink;
import app.files.select.FileDescriber;
import app.files.select.SelectableFile;
import app.menu.MenuStateListener;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.PermissionUtils;
import app.core.util.ResourceHelper;
import app.core.util.MimeTypes;
import app.ui.adapter.FileArrayAdapter;
import app.ui.listeners.NavigationListener;
import app.ui.dialog.FileActionDialog;
import app.ui.dialog.UriActionDialog;
import app.core.ext.DrawableUtils;
import app.core.ext.TextViewBuilder;
import app.ui.layout.ViewFactory;

import java.io.File;

/**
 * Fragment for browsing files and selecting one to return or preview.
 */
public class FileViewFragment extends BaseFragment implements View.OnClickListener
{
	// PUBLIC OBJECTS
	public FileViewFragment()
	{
		// The no-argument Handler constructor binds to the looper of the thread running this
		// constructor; DirectoryLoader and previewFile post their results through it.
		handler = new Handler();
		strRootParentPath = "";
		strPreviousPath = "";
		strCurrentPath = "";
		saveDialog =
				null;
		openDialog =
				null;
		isActive =
				true;
		blUsingAppDirectory =
				false;
		blShowOptions =
				false;
	}

	// PRIVATE OBJECTS
	/**
	 * Handler for posting results of background work
	 */
	Handler handler;
	/**
	 * Objects used for holding references to host activities of fragment
	 */
	private NavigationListener hostActivity;
	/**
	 * Receives the chosen file's URI through setSource, and its isSourceSet decides in onCreate
	 * which directory the browser starts in.
	 */
	private UriSink callbackHandler;
	/**
	 * Told to show progress before previewFile converts a file and to clear it once the conversion
	 * is done.
	 */
	private MenuStateListener menuListener;
	/**
	 * Path to the parent file used to initiate screen, previous path and current path
	 */
	String strRootParentPath, strPreviousPath, strCurrentPath;
	/**
	 * Dialogs for displaying possible actions related to selected items
	 */
	private FileActionDialog saveDialog;
	/**
	 * Opened in onResume for a pending URI, while saveDialog comes from the save action;
	 * dismissDialogs closes both.
	 */
	private UriActionDialog openDialog;
	/**
	 * Flags for active controls, use of the app directory and display of the options row
	 */
	private boolean isActive = true, blUsingAppDirectory = false, blShowOptions = false;

	/**
	 * Close existing dialogs
	 */
	private void dismissDialogs()
	{
		// Each field is nulled after dismissal, so a second call, for example from onPause and
		// then onStop, does nothing.
		if (saveDialog !=
				null)
		{
			saveDialog.dismiss();
			saveDialog =
					null;
		}
		if (openDialog !=
				null)
		{
			openDialog.dismiss();
			openDialog =
					null;
		}
	}

	/**
	 * Retrieve file, if selected from list
	 */
	private File getSelectedFile()
	{
		// Returns null without an activity, a view or the list. The loop stops at the first
		// selected SelectableFile; when none is selected, the last SelectableFile scanned is kept,
		// and null or foreign items are skipped.
		if (getActivity() !=
				null &&
				getView() !=
						null &&
				getView().findViewById(ViewIds.file_list) !=
						null)
		{
			File out = null;
			ListView top = getView().findViewById(ViewIds.file_list);
			if (top.getAdapter() !=
					null &&
					top.getAdapter().getCount() >
							0)
			{
				SelectableFile objSelectableFile =
						null;
				for (int index =
				     0; index <
						 top.getAdapter().getCount(); index++)
				{
					if (top.getAdapter().getItem(index) !=
							null &&
							top.getAdapter().getItem(index) instanceof SelectableFile)
					{
						// use the last in queue
						objSelectableFile =
								(SelectableFile) top.getAdapter().getItem(index);
						if (objSelectableFile.getSelected())
						{
							break;
						}
					}
				}

				// A kept entry whose getFile is null still yields null.
				if (objSelectableFile !=
						null &&
						objSelectableFile.getFile() !=
								null)
				{
					out =
							objSelectableFile.getFile();
				}
			}
			return out;
		}
		return null;
	}

	/**
	 * List files found in directory and store them in result set
	 */
	final SelectableFile[] buildEntries(File f)
	{
		// Called from DirectoryLoader's background thread and from item clicks and navigateUp on
		// the UI thread, so it touches no views.
		DebugLog.getInstance().logDebug("FV",
		                                "getAccessListFromDir --- START,directory: " + f.toString());
		File[] files = f.listFiles();
		// listFiles returns null when f is not a directory or cannot be read, which gives an empty
		// array instead; every entry starts unselected, in the order listFiles returns them.
		if (files ==
				null)
		{
			return new SelectableFile[0];
		}
		SelectableFile[] out = new SelectableFile[files.length];
		for (int i =
		     0; i <
				 files.length; i++)
		{
			SelectableFile objAccess =
					new SelectableFile(files[ i ], false);
			out[ i ] =
					objAccess;
		}
		return out;
	}

	/**
	 * Determine root directory to begin traversal.
	 */
	final File getStartDirectory()
	{
		// Prefers the app files directory when blUsingAppDirectory is set and an application
		// context exists, otherwise external storage but only when it is mounted, otherwise null,
		// which DirectoryLoader turns into an empty list.
		File dir = null;
		DebugLog.getInstance().logDebug("FV",
		                                "getDirectory --- START");
		if(blUsingAppDirectory&&
				getActivity()!=null&&
				getActivity()
			.getApplicationContext()!=null)
		{
			DebugLog.getInstance().logDebug("FV",
			                                "getDirectory --- getFilesDirectory");
			dir =
					new FileStore(getActivity().getApplicationContext()).getFilesDirectory(true);
		}
		else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			DebugLog.getInstance().logDebug("FV",
			                                "getDirectory --- getExternalStorageDirectory");
			dir =
					Environment.getExternalStorageDirectory();
		}
		return dir;
	}

	/**
	 * Start thread to replace list contents with accessible files found in start directory
	 */
	private void initDirectoryList()
	{
		// Without an activity nothing loads and the list keeps its contents.
		if(getActivity()==null)
		{
			return;
		}
		// Device storage needs the permission group checked here; without it a permission request
		// with code 1070 is made and no listing starts. The app directory skips the check.
		if(!blUsingAppDirectory&&
				!PermissionUtils.hasPermissionGroup(getActivity(), 6))
		{
			PermissionUtils.requestPermissionForRequestCode(getActivity(), 1070);
		}
		else
		{
			// Listing runs off the UI thread, and DirectoryLoader hands its result back through
			// handler.
			new Thread(new DirectoryLoader(this)).start();
		}
	}

	/**
	 * Handle selected file and launch activity to view object
	 */
	private void previewFile(final File result)
	{
		if (result ==
				null)
		{
			return;
		}
		final String prefix = ResourceHelper.getSafeString(getActivity(), StringIds.file_uri_prefix);
		final String mimeType;
		// The pending URI is what onResume finds next time the fragment resumes, when it offers
		// the file through UriActionDialog.
		AttachmentRegistry.getInstance().setPendingUri(Uri.fromFile(result));
		String strMimeType =
				"";
		if (result.getName().contains("."))
		{
			// The extension is the text after the last dot, so /sdcard/doc/report.pdf gives pdf; a
			// name without a dot keeps an empty MIME type.
			strMimeType =
					MimeTypes.getMimeTypeForExtension(result.getPath()
					                                            .substring(result.getPath()
					                                                             .lastIndexOf("."))
					                                            .replace(".", ""));
		}
		else if (result.getName().contains("."))
		{
			strMimeType =
					MimeTypes.getMimeTypeForExtension(result.getName()
					                                          .substring(result.getName()
					                                                           .lastIndexOf("."))
					                                          .replace(".", ""));
		}
		mimeType =
				strMimeType;

		if (menuListener !=
				null)
		{
			// This is called before the background conversion starts. clearProgressUI below is called only
			// if the fragment is still active when the conversion finishes.
			menuListener.onStateChanged(true, false, "");
		}
		// Store file object in URI
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// Runs on a new thread, and the conversion happens only while the fragment is
				// active and attached.
				if (isActive &&
						handler !=
								null &&
						getActivity() !=
								null &&
						getActivity()
						                                  .getApplicationContext() !=
								null)
				{
					// The file to URI conversion runs here, off the UI thread.
					final Uri uri =
							new FileStore(getActivity().getApplicationContext()).convertFileToUri(result, prefix, mimeType);
					// The result travels back through handler and then runOnUiThread, and isActive
					// and the activity are checked again at each hop because the fragment may have
					// paused or detached meanwhile.
					handler.post(new Runnable()
					{
						@Override
						public void run()
						{
							if (isActive &&
									getActivity() !=
											null)
							{
								getActivity().runOnUiThread(new Runnable()
								{
									@Override
									public void run()
									{
										if (isActive &&
												getActivity() !=
														null)
										{
											if (menuListener !=
													null)
											{
												menuListener.clearProgressUI();
											}

											DebugLog.getInstance().logDebug("FV",
											                                "previewFileSelection --- print URI --- " +
													                                AttachmentHelper.UriUtils.describeUri(
															                                uri) +
													                                ", strMimeType:" +
													                                mimeType);

											// A null URI is passed on as an empty string, together
											// with the derived MIME type.
											IntentLauncher.viewOrSendDocument(getActivity(), (uri !=
													null
													? uri.toString()
													: ""), mimeType, 0);
										}
									}
								});
							}
						}
					});
				}
			}
		}).start();
	}

	private void navigateUp()
	{
		// Closes instead of going up when any path is empty, when the previous path is at or above
		// the root parent, or when previous equals current. Example: start /storage/emulated/0
		// gives root parent and previous /storage/emulated, so back closes at once; after opening
		// /storage/emulated/0/Download, previous is /storage/emulated/0 (19 characters against
		// 17), so back lists that directory and sets previous to /storage/emulated, and the next
		// back closes.
		if ("".equals(strRootParentPath) ||
				"".equals(strPreviousPath) ||
				strPreviousPath.equals(strRootParentPath) ||
				strPreviousPath.length() <=
						strRootParentPath.length() ||
				strPreviousPath.equals(strCurrentPath))
		{
			closeFragment();
		}
		else
		{
			// Going up lists the previous directory, makes it current and makes its parent the new
			// previous path.
			File directory = new File(strPreviousPath);
			SelectableFile[] models = new SelectableFile[0];
			if (directory.isDirectory())
			{
				if (directory.mkdirs() ||
						directory.isDirectory())
				{
					strCurrentPath =
							directory.getPath();
					strPreviousPath =
							directory.getParent();
					models =
							buildEntries(directory);
				}
				showFileItems(models);
			}
			else
			{
				// A previous path that is no longer a directory closes the fragment.
				closeFragment();
			}
		}
	}

	private void resetSelections(int index)
	{
		DebugLog.getInstance().logDebug("FV",
		                                "resetSelections --- START");
		if (getActivity() !=
				null &&
				getView() !=
						null &&
				getView().findViewById(ViewIds.file_list) !=
						null)
		{
			// At most one entry stays selected: tapping an unselected entry selects it and clears
			// the rest, tapping the selected one clears everything. done records whether a
			// selection remains. Example: tap row 2 and save is enabled; tap row 2 again and all
			// rows are cleared and save is disabled.
			boolean done = false;
			ListView top = getView().findViewById(ViewIds.file_list);
			if (top.getAdapter() !=
					null &&
					top.getAdapter().getCount() >
							0)
			{
				DebugLog.getInstance().logDebug("FV",
				                                "resetSelections --- valid collection size, continue");
				for (int addFile =
				     0; addFile <
						 top.getAdapter().getCount(); addFile++)
				{
					// Iterate through all list items
					if (top.getAdapter().getItem(addFile) !=
							null &&
							top.getAdapter().getItem(addFile) instanceof SelectableFile)
					{
						SelectableFile objAccess =
								(SelectableFile) top.getAdapter().getItem(addFile);
						// toggle the clicked item, all other items are cleared
						if (addFile ==
								index &&
								!objAccess.getSelected())
						{
							objAccess.setSelected(true);
							done =
									true;
						}
						else
						{
							objAccess.setSelected(false);
						}
					}
				}
				// ensure all loaded models are refreshed to display
				((FileArrayAdapter) top.getAdapter()).notifyDataSetChanged();
			}
			// Runs even when the adapter is empty, so the save action then ends disabled.
			updateOptionsUi(done);
		}
	}

	/**
	 * Insert collection into list that represent accessible files objects
	 */
	final void showFileItems(final SelectableFile[] resultSet)
	{
		// The label shows strCurrentPath, so callers set the path fields before calling.
		updatePathLabel();
		if (getActivity() !=
				null &&
				getView() !=
						null &&
				getView().findViewById(ViewIds.file_list) !=
						null)
		{
			ListView top = getView().findViewById(ViewIds.file_list);
			// An existing adapter is released and refilled, with null turned into an empty array;
			// any other adapter is replaced by a new one.
			if (top.getAdapter() !=
					null &&
					top.getAdapter() instanceof FileArrayAdapter)
			{
				((FileArrayAdapter) top.getAdapter()).release();
				((FileArrayAdapter) top.getAdapter()).setFiles(resultSet !=
						null
						? resultSet
						: new SelectableFile[0]);
				// ensure all loaded models are refreshed to display
				((FileArrayAdapter) top.getAdapter()).notifyDataSetChanged();
			}
			else
			{
				top.setAdapter(new FileArrayAdapter(getActivity(), resultSet));
			}
		}
		// Fresh entries start unselected, so save is disabled after every listing.
		updateOptionsUi(false);
	}

	/**
	 * Loads path to file selected or displayed for user
	 */
	private void updatePathLabel()
	{
		// A null current path shows as empty text.
		if (getActivity() !=
				null &&
				getView() !=
						null &&
				getView().findViewById(ViewIds.path_label) !=
						null)
		{
			((TextView) getView().findViewById(ViewIds.path_label)).setText((strCurrentPath !=
					null
					? strCurrentPath
					: ""));
		}
	}

	private void updateSwitchLabel(boolean isChecked)
	{
		// Checked means the app files label, unchecked the device files label, matching
		// blUsingAppDirectory set by the switch listener.
		if (getActivity() !=
				null &&
				getView() !=
						null &&
				getView().findViewById(ViewIds.source_switch_label) !=
						null)
		{
			((TextView) getView().findViewById(ViewIds.source_switch_label)).setText(ResourceHelper.getSafeString(getActivity(),
			                                                                               (isChecked
					                                                               ? StringIds.source_app_files
					                                                               : StringIds.source_device_files)));
		}
	}

	private void updateOptionsUi(boolean isSelectionFound)
	{
		DebugLog.getInstance().logDebug("FV",
		                                "updateOptionsUI --- START");
		// Save is enabled in the theme color only while a selection exists; otherwise it is
		// disabled and shown in the disabled text color.
		if (getActivity() !=
				null &&
				getView() !=
						null &&
				getView().findViewById(ViewIds.save_action) !=
						null &&
				getView().findViewById(ViewIds.save_action) instanceof TextView)
		{
			TextView top = getView().findViewById(ViewIds.save_action);
			if (isSelectionFound)
			{
				top.setTextColor(DrawableUtils.getThemeColor(getActivity()));
				top.setEnabled(true);
			}
			else
			{
				top.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.text_disabled));
				top.setEnabled(false);
			}
		}
	}

	@Override
	public void onPause()
	{
		// Clearing isActive stops pending preview callbacks and clicks; dialogs are dismissed here
		// only when the activity is finishing, and otherwise onStop does it.
		isActive =
				false;
		if (getActivity() !=
				null &&
				getActivity().isFinishing())
		{
			dismissDialogs();
		}
		super.onPause();
	}

	@Override
	public void onResume()
	{
		isActive =
				true;
		super.onResume();
		// check for a pending URI and offer actions for it
		if (AttachmentRegistry.getInstance().getPendingUri() !=
				null)
		{
			dismissDialogs();
			openDialog =
					new UriActionDialog(getActivity(), AttachmentRegistry.getInstance().getPendingUri(),
					                     new UriActionDialog.UriListener()
					{

						@Override
						public void onCancel()
						{
							AttachmentRegistry.getInstance().setPendingUri(null);
						}

						@Override
						public void onConfirm(Uri u)
						{
							AttachmentRegistry.getInstance().setPendingUri(null);
							if (callbackHandler !=
									null && u != null)
							{
								callbackHandler.setSource(u);
							}
							closeFragment();
						}
					});
			openDialog.show();
		}
	}

	@Override
	public void onHardwareBackPressed()
	{
		// BaseFragment records the back trace first, then navigateUp either moves up one directory
		// or closes.
		super.onHardwareBackPressed();
		navigateUp();
	}

	@Override
	public void onStart()
	{
		// Re-enables clicks and delayed callbacks that onPause or onStop turned off.
		isActive =
				true;
		super.onStart();
	}

	@Override
	public void onStop()
	{
		isActive =
				false;
		// Dialogs are always dismissed on stop, whatever onPause did.
		dismissDialogs();
		super.onStop();
	}

	@Override
	public void onCreate(Bundle saved)
	{
		super.onCreate(saved);
		// check for initial source
		blUsingAppDirectory =
				(callbackHandler !=
						null &&
						callbackHandler.isSourceSet());
		// begin populating list
		initDirectoryList();
	}

	protected void closeFragment()
	{
		// Without a host nothing happens; otherwise the host receives the tag FileViewFG to remove
		// this fragment.
		if (hostActivity !=
				null)
		{
			hostActivity.onDismissFragment("FileViewFG");
		}
	}

	@Override
	public void onAttach(Context value)
	{
		// Each cast throws ClassCastException unless the host implements that interface;
		// super.onAttach then also keeps the host as TraceHost when it implements it.
		hostActivity =
				(NavigationListener) value;
		callbackHandler =
				(UriSink) value;
		menuListener =
				(MenuStateListener) value;
		super.onAttach(value);
	}

	/**
	 * Load resources for displaying Fragment views
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		DebugLog.getInstance().logDebug("FV",
		                                "onCreateView --- START");
		// call parent when no host activity is attached
		if (getActivity() ==
				null)
		{
			super.onCreateView(inflater, container, savedInstanceState);
		}

		// store layout specs for reuse
		int intDistance =
				DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
		ViewGroup.MarginLayoutParams marginParams =
				ViewFactory.createMarginLayoutParams(View.NO_ID,
				                                     true,
				                                     true,
				                                     new int[]{0, 0, intDistance, 0});
		// Store input elements
		TextViewBuilder objOptionsBuilder = new TextViewBuilder(getActivity());
		// Save starts in the disabled color; updateOptionsUi, called from showFileItems and
		// resetSelections, later sets both its color and its enabled state.
		TextView objViewMode = objOptionsBuilder
				.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.action_save))
				.setId(ViewIds.save_action)
				.setLayoutParams(marginParams)
				.setOnClickListener(this)
				.setText(ResourceHelper.getSafeString(getActivity(), StringIds.action_save))
				.setTextColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.text_disabled))
				.setTextSize(18).build(); // Create header
		RelativeLayout objHeaderLayout = ViewFactory.createRowLayout(getActivity(),
		                                                             ViewIds.header_row,
		                                                             DrawableUtils.getColorSafe(getActivity(),
		                                                                                        ColorRes.background),
		                                                             ViewFactory.getViewHeight(getActivity(),
		                                                                                       ViewIds.header_height),
		                                                             View.NO_ID);
		// add back button, title and save action
		objHeaderLayout.addView(ViewFactory.createAccessibleButton(
				getActivity(),
				ResourceHelper.getSafeString(getActivity(), StringIds.action_back),
				this));
		objHeaderLayout.addView(ViewFactory.createCenteredTextView(getActivity(),
		                                                           0, DrawableUtils.getThemeColor(getActivity()),
		                                                           "Files",
		                                                           DrawableUtils.getColorSafe(getActivity(),
		                                                                                      ColorRes.background)));
		objHeaderLayout.addView(objViewMode);
		// Set list layout
		RelativeLayout.LayoutParams models =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				                                ViewGroup.LayoutParams.MATCH_PARENT);
		// The list sits below the options divider only when the options row is added further down;
		// both depend on blShowOptions, so the rule and the added views must change together.
		models.addRule(RelativeLayout.BELOW, (blShowOptions
				? ViewIds.options_divider
				: ViewIds.path_divider));
		ListView fileDisplay = new ListView(getActivity());
		fileDisplay.setId(ViewIds.file_list);
		fileDisplay.setLayoutParams(models);
		// Starts empty and is refilled by showFileItems once a listing arrives.
		fileDisplay.setAdapter(new FileArrayAdapter(getActivity(), new SelectableFile[0]));
		// Listen to click actions
		fileDisplay.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				DebugLog.getInstance().logDebug("FV",
				                                "onItemClick --- START");
				// Directories are opened in place on the UI thread, supported files toggle
				// selection, and anything else is only logged.
				if (parent !=
						null &&
						parent.getAdapter() !=
								null &&
						parent.getAdapter().getItem(position) !=
								null &&
						parent.getAdapter().getItem(position) instanceof SelectableFile)
				{
					SelectableFile objFile =
							(SelectableFile) parent.getAdapter().getItem(position);
					DebugLog.getInstance().logDebug("FV",
					                                "onItemClick --- file:" + FileDescriber.describe(objFile
							                                                                                    .getFile())
					                                                           + ", strCurrentPath:" + (strCurrentPath !=
							null
							? strCurrentPath
							: "") + ", strPreviousPath:" + (strPreviousPath !=
							null
							? strPreviousPath
							: ""));
					if (objFile.getFile() !=
							null)
					{
						// check to see if the file is actually a directory that can be traversed
						DebugLog.getInstance().logDebug("FV",
						                                "onItemClick --- file is available");
						if (objFile.getFile().isDirectory())
						{
							DebugLog.getInstance().logDebug("FV",
							                                "onItemClick --- file isDirectory");

							File directory = objFile.getFile();
							SelectableFile[] models = new SelectableFile[0];
							// When the directory cannot be used, an empty list is shown and the
							// path fields keep their old values.
							if (directory.mkdirs() ||
									directory.isDirectory())
							{
								// Entering a directory makes its parent the previous path, which
								// navigateUp walks back through.
								strCurrentPath =
										directory.getPath();
								strPreviousPath =
										directory.getParent();
								models =
										buildEntries(directory);
							}
							showFileItems(models);
						}
						else if (MimeTypes.isSupportedFile(objFile.getFile()))
						{
							// toggle selection of supported file
							resetSelections(position);
						}
						else
						{
							DebugLog.getInstance().logDebug("FV",
							                                "onItemClick --- file type not supported");
						}
					}
				}
			}
		});
		// Populate path history header
		int historyPadding =
				DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
		RelativeLayout.LayoutParams divider =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				                                ViewGroup.LayoutParams.WRAP_CONTENT);
		// set spacing in line with parent and sibling views
		divider.addRule(RelativeLayout.BELOW, ViewIds.header_divider);
		divider.topMargin =
				historyPadding;
		divider.bottomMargin =
				historyPadding;
		// organize content
		TextViewBuilder objPathBuilder =
				new TextViewBuilder(getActivity()).setContentDescription(ResourceHelper.getSafeString(getActivity(),
				                                                                            StringIds.current_path))
				                        .setGravity(Gravity.CENTER_HORIZONTAL);
		TextView objPathHistory = objPathBuilder.setId(ViewIds.path_label)
		                                        .setLayoutParams(divider)
		                                        .setTextColor(DrawableUtils.getThemeColor(getActivity()))
		                                        .setTextSize(14)
		                                        .setTypeface(Typeface.create(Typeface.DEFAULT,
		                                                                     Typeface.BOLD))
		                                        .build();
		final RelativeLayout.LayoutParams objSwitchLayout =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				                                ViewGroup.LayoutParams.WRAP_CONTENT);
		// The switch hugs the row's end edge and is centered vertically; its label is placed to
		// its left further down.
		objSwitchLayout.addRule(RelativeLayout.ALIGN_PARENT_END,
		                        RelativeLayout.TRUE);
		objSwitchLayout.addRule(RelativeLayout.CENTER_VERTICAL,
		                        RelativeLayout.TRUE);
		objSwitchLayout.rightMargin =
				historyPadding;
		objSwitchLayout.leftMargin =
				historyPadding;
		Switch objFileSwitch = new Switch(getActivity());
		objFileSwitch.setId(ViewIds.source_switch);
		objFileSwitch.setLayoutParams(objSwitchLayout);
		objFileSwitch.setChecked(false);
		objFileSwitch.setOnCheckedChangeListener(new CompoundButton
				                                         .OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// switch between app directory and external storage
				blUsingAppDirectory =
						isChecked;
				updateSwitchLabel(isChecked);
				initDirectoryList();
			}
		});
		final RelativeLayout.LayoutParams objFileSwitchLabelLayout =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				                                ViewGroup.LayoutParams.WRAP_CONTENT);
		objFileSwitchLabelLayout.addRule(RelativeLayout.LEFT_OF, ViewIds.source_switch);
		objFileSwitchLabelLayout.addRule(RelativeLayout.CENTER_VERTICAL,
		                                 RelativeLayout.TRUE);
		objFileSwitchLabelLayout.rightMargin =
				(historyPadding);
		TextView objFileSwitchLabel = new TextViewBuilder(getActivity())
				.setContentDescription(ResourceHelper.getSafeString(getActivity(), StringIds.source_device_files))
				.setGravity(Gravity.END)
				.setId(ViewIds.source_switch_label)
				.setLayoutParams(objFileSwitchLabelLayout)
				.setText(ResourceHelper.getSafeString(getActivity(), StringIds.source_device_files))
				.setTextColor(DrawableUtils.getThemeColor(getActivity()))
				.setTextSize(14).build();
		// create placeholder for actions related to fragment and its view
		final RelativeLayout.LayoutParams objOptionsRowLayout =
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				                                ViewGroup.LayoutParams.WRAP_CONTENT);
		objOptionsRowLayout.addRule(RelativeLayout.BELOW, ViewIds.path_divider);
		RelativeLayout objFileOptionsLayout = new RelativeLayout(getActivity());
		objFileOptionsLayout.setId(ViewIds.options_row);
		objFileOptionsLayout.setLayoutParams(objOptionsRowLayout);
		objFileOptionsLayout.addView(objFileSwitch);
		objFileOptionsLayout.addView(objFileSwitchLabel);
		//assemble view
		RelativeLayout out = ViewFactory.createClickableLayout(
				getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.background), this);
		out.addView(objHeaderLayout);
		out.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.header_divider, ViewIds.header_row));
		out.addView(objPathHistory);
		out.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.path_divider, ViewIds.path_label));
		// Without the options row the source switch is not shown, and blUsingAppDirectory then
		// changes only in onCreate.
		if (blShowOptions)
		{
			out.addView(objFileOptionsLayout);
			out.addView(ViewFactory.createDividerLine(getActivity(), ViewIds.options_divider, ViewIds.options_row));
		}
		out.addView(fileDisplay);
		return out;
	}

	/**
	 * Assigned listener handling requests from UI
	 */
	@Override
	public void onClick(View view)
	{
		DebugLog.getInstance().logDebug("FV",
		                                "onClick --- START");
		// Clicks are ignored while the fragment is inactive or detached.
		if (view != null && isActive &&
				getActivity() !=
						null)
		{
			// All three back ids do the same as the hardware back button, minus the trace.
			if (view.getId() ==
					ViewIds.back_button ||
					view.getId() ==
							ViewIds.back_icon ||
					view.getId() ==
							ViewIds.back_text)
			{
				navigateUp();
			}
			else if (view.getId() ==
					ViewIds.save_action)
			{
				// Save acts on getSelectedFile's result; with none, the save action is simply
				// disabled again.
				File result = getSelectedFile();
				DebugLog.getInstance().logDebug("FV",
				                                "onClick --- save, selectionsFound:" + (result !=
						                                null));
				if (result !=
						null)
				{
					dismissDialogs();
					// The dialog replaces any open one. onOpen returns the file's URI to the host
					// and closes the browser; onDelete hands the file to previewFile, which also
					// stores it as the pending URI that onResume offers.
					saveDialog =
							new FileActionDialog(getActivity(), result,
							                     new FileActionDialog.FileListener()
							                     {
								                     @Override
								                     public void onOpen(File file)
								                     {
									                     if (isActive &&
											                     getActivity() !=
													                     null)
									                     {
										                     // return selected file to host
										                     if (callbackHandler !=
												                     null && file != null)
										                     {
											                     callbackHandler.setSource(Uri.fromFile(
													                     file));
										                     }
										                     closeFragment();
									                     }
								                     }

								                     @Override
								                     public void onDelete(File file)
								                     {
									                     // preview the file
									                     if (isActive &&
											                     getActivity() !=
													                     null &&
											                     file !=
													                     null)
									                     {
										                     previewFile(file);
									                     }
								                     }
							                     });
					saveDialog.show();
				}
				else
				{
					// reset primary action display
					updateOptionsUi(false);
				}
			}
		}
	}
}
