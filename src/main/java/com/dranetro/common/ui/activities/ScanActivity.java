/*
 * Hosts a single fragment container in which numbered actions open form fragments, and turns
 * barcode detections into saved scan records. Detections go from processDetections to onMessage,
 * which takes the first non-blank value and reduces pipe-delimited payloads to their second field.
 * It then either bumps the scan count of the last used card or writes a new record. scanSuccess
 * schedules message 2 on mainHandler five seconds later and plays a click; cancelTimer in onPause
 * and onStop drops that pending run. Event codes from onSizeChanged open modules, show a dialog,
 * start delayed navigation or dismiss a fragment, and back presses go to the first open fragment
 * in a fixed order.
 */
package com.dranetro.common.ui.activities;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import app.ColorRes;
import app.ViewIds;
import app.base.SessionActivity;
import app.barcode.scan.BarcodeLogger;
import app.barcode.scan.model.BarcodeList;
import app.core.ext.DrawableUtils;
import app.core.util.DebugLog;
import app.employer.model.EmptyMarker;
import app.employer.model.Post;
import app.employer.model.ScanRecordWriter;
import app.handler.TerminalMessages;
import app.items.DataListener;
import app.items.ItemListener;
import app.items.model.SelectableItem;
import app.log.terminal.Terminal;
import app.menu.SizeListener;
import app.terminal.TerminalList;
import app.scan.ConfigurationEvent;
import app.scan.ScanRecord;
import app.ui.dialog.EmptyDialog2;
import app.ui.dialog.MessageBuilder;
import app.ui.dialog2.PlaceholderDialog;
import app.ui.forms.ActionFragment;
import app.ui.forms.CheckableListFragment;
import app.ui.forms.DatePickerFragment;
import app.ui.forms.EditFragment;
import app.ui.forms.EditFragment2;
import app.ui.forms.EmptyListFragment;
import app.ui.forms.InfoFragment;
import app.ui.forms.JobListFragment;
import app.ui.forms.ListSelectFragment;
import app.ui.forms.OptionsFragment;
import app.ui.forms.PlainFragment;
import app.ui.forms.ProfileFragment;
import app.ui.forms.SelectionFragment;
import app.ui.forms.SettingsFragment;
import app.ui.forms.ShareFragment;
import app.ui.forms.SocialFragment;
import com.google.android.gms.vision.barcode.Barcode;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ScanActivity extends SessionActivity implements TerminalMessages.TerminalCallback, SizeListener, DataListener, ItemListener {
	/**
	 * Shared by scanSuccess, which creates it on demand and schedules on it, and cancelTimer,
	 * which discards it; null means nothing is scheduled.
	 */
	private Timer timer = null;
	/**
	 * Remembers scanned card values for onMessage; onCreate replaces it with an empty list, and
	 * onMessage and onResume recreate it if it is null.
	 */
	private TerminalList scanHistory = null;
	/**
	 * Set only through onPostSelected; while it is null, startDelayedNavigation returns at once,
	 * so onSizeChanged event 7 has no effect.
	 */
	private Post scanListener = null;
	private PlaceholderDialog sessionHelper;
	private EmptyDialog2 sessionManager;
	private EmptyMarker scanSource;


	/**
	 * Nulling the field matters because a cancelled Timer rejects new schedules; scanSuccess then
	 * builds a fresh one. Repeated calls, as from onPause followed by onStop, are harmless.
	 */
	private void cancelTimer() {
		if (timer != null) {
			timer.purge();
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onPostSelected(Post listener) {
		this.scanListener = listener;
	}

	@Override
	public void processDetections(final SparseArray<Barcode> barcodes) {
		// Only one barcode from each batch is used: the first one, in SparseArray index order,
		// whose displayValue is not blank after trimming.
		DebugLog.getInstance().logDebug("ESA", "processDetections --- START");

			BarcodeList detectionResult = new BarcodeList(barcodes);

			BarcodeLogger.logBarcodes(detectionResult.getBarcodes(), "BarcodeDetectionResult");

			if ((detectionResult != null) && (detectionResult.getBarcodes() != null) &&
					(detectionResult.getBarcodes().size() != 0)) {
				DebugLog.getInstance().logDebug("ESA", "processDetections --- START --- detections result is valid");

				int detection_index = -1;
				// Example: displayValues "", "  " and "A12" at indexes 0 to 2 give detection_index
				// 2, so onMessage receives "A12"; a null barcode or a null displayValue is skipped
				// the same way.
				for (int i = 0; i < detectionResult.getBarcodes().size(); i++) {
					if ((detectionResult.getBarcodes().valueAt(i) != null) &&
							(detectionResult.getBarcodes().valueAt(i).displayValue != null)  &&
							(!"".equals(detectionResult.getBarcodes().valueAt(i).displayValue.trim()))) {
						DebugLog.getInstance().logDebug("ESA", "handleMessage --- meets specification");
						detection_index = i;
						break;
					}
				}

				// detection_index stays -1 when no entry qualifies, and that case falls through to
				// onNoDetection.
				if ((detection_index >= 0) && (detection_index < detectionResult.getBarcodes().size() )) {
					DebugLog.getInstance().logDebug("ESA", "processDetections --- commitScanRecord");
					String value = detectionResult.getBarcodes().valueAt(detection_index).displayValue;
					// Any other qualifying barcodes in the same batch are ignored.
					onMessage(value);
				} else {
					DebugLog.getInstance().logDebug("ESA", "processDetections --- there are no detections that meet the criteria");
					onNoDetection();
				}
			} else {
				DebugLog.getInstance().logDebug("ESA", "processDetections --- detections do not meet basic criteria");
				onNoDetection();
			}
	}

	@Override
	public ArrayList<SelectableItem> getItems() {
		// Each call returns a fresh empty list, so changes a caller makes to it are not kept.
		return new ArrayList<>();
	}

	@Override
	public void findActiveTerminals() {

	}

	@Override
	public void setTerminal(Terminal terminal) {

	}

	@Override
	public void addConfiguration(ConfigurationEvent event) {

	}

	@Override
	public void onResult(boolean success, ScanRecord result) {

	}

	public void onErrorEvent(int event, String result) {

	}

	@Override
	public void navigateToModule(String tag, int primaryAction) {
		// Dismissing first matters when tag names the fragment that primaryAction would create,
		// because addModule skips any tag that hasModule still reports.
		onDismissFragment(tag);
		addModule(primaryAction, null);
	}

	@Override
	public void onSizeChanged(int event, int specs) {
		// These event codes are handled here rather than passed on whole; only event 4 is
		// forwarded to addModule, with the same number, which opens PlainFragment.
		switch (event) {
			case 4:
				addModule(event, null);
				break;

			case 5:
				// The old alertDialog is dismissed before the field is replaced, so this path
				// never leaves a dialog shown that the field no longer refers to.
				dismissDialog(alertDialog);
				alertDialog = new MessageBuilder(this, -1, false).show();
				break;

			case 7:
				startDelayedNavigation();
				break;

			case 15:
				// Removes the fragment that addModule adds for action 14.
				onDismissFragment(SocialFragment.class.getName());
				break;

			default:
				break;
		}
	}

	@Override
	public void onRefresh() {

	}

	@Override
	public void onSettingsCreated() {

	}

	@Override
	public void onItemSelected(Object data) {

	}

	@Override
	public void addModule(int primaryAction, Bundle args) {
		DebugLog.getInstance().logDebug("ESA", "addModule --- START");


		// Every case follows one pattern: it adds the fragment to ViewIds.fragmentContainer under
		// its class name as the tag, and only when hasModule reports no fragment under that tag,
		// so a repeated action does not stack a second copy. Unknown actions do nothing.
		switch (primaryAction) {
			default:
				break;

			case 1:
				if (!hasModule(JobListFragment.class.getName())) {
					Fragment tempFragment = new JobListFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, JobListFragment.class.getName(), true);
				}
				break;


			case 2:
				if (!hasModule(ProfileFragment.class.getName())) {
					Fragment tempFragment = new ProfileFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, ProfileFragment.class.getName(), true);
				}
				break;

			case 3:
				if (!hasModule(ListSelectFragment.class.getName())) {
					Fragment tempFragment = new ListSelectFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, ListSelectFragment.class.getName(), true);
				}
				break;

			case 4:
				if (!hasModule(PlainFragment.class.getName())) {
					Fragment tempFragment = new PlainFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, PlainFragment.class.getName(), true);
				}
				break;

			case 5:
				if (!hasModule(EditFragment.class.getName())) {
					Fragment tempFragment = new EditFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, EditFragment.class.getName(), true);
				}
				break;

			case 6:
				if (!hasModule(OptionsFragment.class.getName())) {
					Fragment tempFragment = new OptionsFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, OptionsFragment.class.getName(), true);
				}
				break;

			case 7:
				if (!hasModule(SettingsFragment.class.getName())) {
					Fragment tempFragment = new SettingsFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, SettingsFragment.class.getName(), true);
				}
				break;

			case 8:
				if (!hasModule(ActionFragment.class.getName())) {
					Fragment tempFragment = new ActionFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, ActionFragment.class.getName(), true);
				}
				break;

			case 9:
				if (!hasModule(ShareFragment.class.getName())) {
					Fragment tempFragment = new ShareFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, ShareFragment.class.getName(), true);
				}
				break;

			case 10:
				if (!hasModule(SelectionFragment.class.getName())) {
					Fragment tempFragment = new SelectionFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, SelectionFragment.class.getName(), true);
				}
				break;

			// Actions 11, 12 and 13 all open the same DatePickerFragment, so any difference
			// between them can only come through args.
			case 11:
			case 12:
			case 13:
				if (!hasModule(DatePickerFragment.class.getName())) {
					Fragment tempFragment = new DatePickerFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, DatePickerFragment.class.getName(), true);
				}
				break;

			case 14:
				if (!hasModule(SocialFragment.class.getName())) {
					Fragment tempFragment = new SocialFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, SocialFragment.class.getName(), true);
				}
				break;

			case 15:
				if (!hasModule(EmptyListFragment.class.getName())) {
					Fragment tempFragment = new EmptyListFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, EmptyListFragment.class.getName(), true);
				}
				break;

			case 16:
				if (!hasModule(CheckableListFragment.class.getName())) {
					Fragment tempFragment = new CheckableListFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, CheckableListFragment.class.getName(), true);
				}
				break;

			case 17:
				if (!hasModule(EditFragment2.class.getName())) {
					Fragment tempFragment = new EditFragment2();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, EditFragment2.class.getName(), true);
				}
				break;

			case 18:
				if (!hasModule(InfoFragment.class.getName())) {
					Fragment tempFragment = new InfoFragment();
					if (args != null) {
						tempFragment.setArguments(args);
					}
					addFragment(ViewIds.fragmentContainer, tempFragment, InfoFragment.class.getName(), true);
				}
				break;
		}
	}

	@Override
	public void onMessage(String message) {
		// A null or blank message is logged and then ignored, with no record written and no count
		// changed.
		DebugLog.getInstance().logDebug("ESA", "commitScanRecord --- found this:" + (message != null ? message : ""));
		if ((message != null) && (!"".equals(message.trim()))) {
			// a pipe-delimited value with at least three parts is reduced to its second part
			if (message.contains("|")) {
				// split drops trailing empty strings, so "X|4711|Y" gives three parts and becomes
				// "4711", while "X|4711|" gives only two parts and the whole message is kept.
				String[] parts = message.split("\\|");
				if ((parts.length >= 3) && (parts[1] != null)){
					message = parts[1];
				}
			}

			// This guards calls that arrive before onCreate has built the list or after the field
			// has been nulled.
			if (scanHistory == null) scanHistory = new TerminalList(new ArrayList<>());
			// The recognition result is only logged; isLastUsed alone decides what happens next.
			boolean isRecognized = scanHistory.isRecognized(message);
			boolean isLastUsed = scanHistory.isLastUsedCard(message);
			DebugLog.getInstance().logDebug("TA", "commitScanRecord --- recognition result:" + isRecognized + ", last used card:" + isLastUsed);
			// A repeat of the last used card writes no record; a count of 0 is raised to 1, and
			// any higher count is left as it is.
			if (isLastUsed) {
				DebugLog.getInstance().logDebug("ESA", "commitScanRecord --- This card has already been scanned once. Count:" + scanHistory.getScanCount());
				if (scanHistory.getScanCount() == 0) scanHistory.setScanCount(1);
			} else {
				// Every value that is not the last used card is saved through a new
				// ScanRecordWriter instance.
				ScanRecordWriter logger = new ScanRecordWriter();
				logger.save(message);
			}
		}
	}

	private void onNoDetection() {
	}

	public EmptyMarker getScanner() {
		return scanSource;
	}

	@Override
	public void scanSuccess() {
		DebugLog.getInstance().logDebug("ESA", "scanSuccess --- START");

		// The same Timer is reused while it exists, so two calls within five seconds queue two
		// tasks, and message 2 is sent twice.
		if (timer == null) timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// This runs on the Timer's background thread, so it only hands message 2 to
				// mainHandler. It is dropped once the state is saved, and any pending run is dropped
				// by cancelTimer in onPause and onStop.
				if ((!getSupportFragmentManager().isStateSaved()) && (mainHandler != null)) {
					mainHandler.sendMessage(new TerminalMessages.MessageWrapper(2, new Object()).getMessage());
				} else {
					DebugLog.getInstance().logDebug("ESA", "scanSuccess --- rejectAction");
				}
			}
		}, 5000L);

		// A volume of -1f makes AudioManager play the click at its default effect volume; if the
		// service is unavailable, the sound is skipped without an error.
		final AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioManager != null) {
				DebugLog.getInstance().logDebug("ESA", "scanSuccess --- audio?");
				audioManager.playSoundEffect(AudioManager.FX_KEY_CLICK, -1f);
		}
	}

	@Override
	public void onCancel() {
		// The state change is applied before message 1 is sent, so whatever handles that message
		// sees the state already changed.
		onStateChanged(true, false, "");
		if (mainHandler != null) {
			mainHandler.sendMessage(new TerminalMessages.MessageWrapper(1, new Object()).getMessage());
		}
	}

	@Override
	public void onBackPressed() {
		// The fragments are checked in this fixed order, not in the order they were added, and the
		// first one that hasModule reports receives the back press. If that fragment cannot be
		// found by its tag, nothing happens. The default back action runs only when none of these
		// fragments is open.
		if (hasModule(SelectionFragment.class.getName())){
			SelectionFragment tempFragment = (SelectionFragment)getSupportFragmentManager().findFragmentByTag(SelectionFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(InfoFragment.class.getName())){
			InfoFragment tempFragment = (InfoFragment)getSupportFragmentManager().findFragmentByTag(InfoFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(EditFragment2.class.getName())){
			EditFragment2 tempFragment = (EditFragment2)getSupportFragmentManager().findFragmentByTag(EditFragment2.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(DatePickerFragment.class.getName())){
			DatePickerFragment tempFragment = (DatePickerFragment)getSupportFragmentManager().findFragmentByTag(DatePickerFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(EmptyListFragment.class.getName())){
			EmptyListFragment tempFragment = (EmptyListFragment)getSupportFragmentManager().findFragmentByTag(EmptyListFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(SocialFragment.class.getName())){
			SocialFragment tempFragment = (SocialFragment)getSupportFragmentManager().findFragmentByTag(SocialFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(ShareFragment.class.getName())){
			ShareFragment tempFragment = (ShareFragment)getSupportFragmentManager().findFragmentByTag(ShareFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(OptionsFragment.class.getName())){
			OptionsFragment tempFragment = (OptionsFragment)getSupportFragmentManager().findFragmentByTag(OptionsFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(ActionFragment.class.getName())){
			ActionFragment tempFragment = (ActionFragment)getSupportFragmentManager().findFragmentByTag(ActionFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(EditFragment.class.getName())){
			EditFragment tempFragment = (EditFragment)getSupportFragmentManager().findFragmentByTag(EditFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(PlainFragment.class.getName())){
			PlainFragment tempFragment = (PlainFragment)getSupportFragmentManager().findFragmentByTag(PlainFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(ProfileFragment.class.getName())){
			ProfileFragment tempFragment = (ProfileFragment)getSupportFragmentManager().findFragmentByTag(ProfileFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(SettingsFragment.class.getName())){
			SettingsFragment tempFragment = (SettingsFragment)getSupportFragmentManager().findFragmentByTag(SettingsFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else if (hasModule(JobListFragment.class.getName())){
			JobListFragment tempFragment = (JobListFragment)getSupportFragmentManager().findFragmentByTag(JobListFragment.class.getName());
			if (tempFragment !=null) tempFragment.onHardwareBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// FLAG_SECURE stops screenshots and screen recording of this window and keeps it off
		// displays that are not secure.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

		DebugLog.getInstance().logDebug("ESA", "onCreate --- START");

		// main is the container that every module fragment is added to; the outer view only wraps
		// it with the same background colour.
		RelativeLayout main = new RelativeLayout(this);
		main.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.background));
		// Every fragment from addModule is added to this id, so it must stay unique in the layout.
		main.setId(ViewIds.fragmentContainer);
		main.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		main.setTag("relFragmentContainer");

		RelativeLayout view = new RelativeLayout(this);
		view.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.background));
		view.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		view.addView(main);

		setContentView(view);
		
		// Adding JobListFragment only when the manager holds no fragments avoids a second copy
		// after recreation, when the restored fragments are already present.
		if ((getSupportFragmentManager() != null) && (getSupportFragmentManager().getFragments().size() == 0)) {
			addModule(1, null);
		}
		// Any scan history from before this create call is discarded, so the last-used check in
		// onMessage starts empty.
		scanHistory = new TerminalList(new ArrayList<>());
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cancelling here means a scan that completes just before the activity leaves the
		// foreground sends no delayed message.
		cancelTimer();

		// these fields are never assigned, so neither branch is reached
		if (sessionHelper != null) {
			throw null;
		}
		if (sessionManager != null) {
			throw null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		DebugLog.getInstance().logDebug("ESA", "onResume --- START");

		if (scanHistory == null) scanHistory = new TerminalList(new ArrayList<>());

		// Restores the start module if the container has become empty, so the activity never shows
		// only the blank background.
		if (getSupportFragmentManager().getFragments().size() == 0) {
			addModule(1, null);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		DebugLog.getInstance().logDebug("ESA", "onStart --- START");


	}

	@Override
	protected void onStop() {
		super.onStop();
		cancelTimer();

		// these fields are never assigned, so neither branch is reached
		if (sessionHelper != null) {
			throw null;
		}
		if (sessionManager != null) {
			throw null;
		}
	}

	/**
	 * Does nothing until onPostSelected has supplied a listener. The fragment change ends up on
	 * the UI thread, is skipped once the state is saved, and replaces JobListFragment with action
	 * 7, which is SettingsFragment.
	 */
	private void startDelayedNavigation() {
		if (scanListener == null) return;
		// The worker thread only posts to mainHandler; the isStateSaved check runs when the posted
		// code executes, not when event 7 arrived.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mainHandler != null) {
					mainHandler.post(() -> {
						if (!getSupportFragmentManager().isStateSaved()) {
							runOnUiThread(() -> navigateToModule(JobListFragment.class.getName(), 7));
						}
					});
				}
			}
		}).start();
	}
}
