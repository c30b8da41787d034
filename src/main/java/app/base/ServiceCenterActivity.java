package app.base;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import app.StringIds;
import app.ViewIds;
import app.ui.listeners.MessageListener;
import app.ui.listeners.TabListener;
import app.ui.listeners.TextListener;
import app.feedback.ui.SmartSearchOptionsFragment;
import app.intake.detail.LocationDetailFragment;
import app.intake.detail.SearchResultMapFragment;
import app.files.view.LoginFragment;
import app.config.ContactLoader;
import app.ui.dialog.ActionPromptDialog;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.ViewFactory;
import app.job.task.ResponseFetchTask;
import app.job.task.ServiceCenterTask;
import app.core.util.AppSession;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.LocationUtils;
import app.core.util.ResourceHelper;
import app.menu.MenuActions;
import app.vos.api.VosApi;
import app.jobsearch.filter.SearchRequestBuilder;
import app.jobsearch.filter.SearchSelection;
import app.geo.model.AddressDetails;
import app.geo.model.GeocodedAddress;
import app.geo.model.TaggedRequest;
import app.geo.model2.GeoCoordinates;
import app.job.model.Office;
import app.search.response.OneStopCentersResponse;
import app.search.response.SearchResultsResponse;
import app.http.request.BaseHttpRequest;
import app.document.fetch.HttpClient;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;

import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * Background results reach the UI through mainHandler and then runOnUiThread. Each hop rechecks
 * isFinishingOrStopped, so nothing is applied after the activity goes away.
 */
public class ServiceCenterActivity extends LoginActivity implements LocationListener, TabListener,
								View.OnClickListener, MessageListener, TextListener
{
	/**
	 * Applies the results of the detail task. On success, the debug data
	 * of the request is passed on to the list UI.
	 * 
	 * @param result contains the response of the detail task.
	 */
	final void applyDetailResults(final SearchResultsResponse result){
		// clearProgressUI runs before the finishing check, so the reset happens even when the result is
		// then dropped.
		clearProgressUI();
		if( isFinishingOrStopped() ){
			return;
		}
		DebugLog.getInstance().logDebug("SCFA","applyDetailTaskResults --- START");

		// Debug data is forwarded only when parseTaskResponse returns false and the response code
		// is HTTP 200.
		if( !parseTaskResponse(result,false,false)
		&& result != null
		&& result.getBaseHttpResponse() != null
		&& result.getBaseHttpResponse().getResponseCode() == HttpURLConnection.HTTP_OK ){
			DebugLog.getInstance().logDebug("SCFA","applyDetailTaskResults ---- getDetailWorker --- system");

			// Whitespace-only debug data passes this check and is forwarded trimmed to an empty
			// string.
			if( result.getRequest() != null
			&& result.getRequest().getDebugData() != null
			&& !"".equals(result.getRequest().getDebugData()) ){
				updateListUI(12,result.getRequest().getDebugData().trim(),false);
			}
		}
	}

	@Override
	public void onTabChanged(final int type, final boolean status, final TaggedRequest pd){
		// Type 13 with status true only stores the zip code and sends the entries. It skips the
		// menu dispatch and fragment updates below.
		if( type == 13 && status ){
			// The selection is created on demand so setZipCode never runs on null. A null pd
			// stores an empty zip code.
			if( AppSession.getInstance().getSearchSelection() == null ){
				AppSession.getInstance().setSearchSelection(new SearchSelection());
			}
			AppSession.getInstance().getSearchSelection().setZipCode(
			(pd != null ? pd.getData() : ""));
			updateSystemEntries(false);
			return;
		}
		DebugLog.getInstance().logDebug("SCFA","onUpdateLocationSelection --- pd:" +
		((pd != null) ? pd.toString() : ""));
		MenuActions.dispatchToMenuPanel(this,type,pd);
		updateFragmentUI(2,46);

		// update the selection in the location details panel
		if( hasModule("LocationDetailFG") ){
			LocationDetailFragment fragment =
			(LocationDetailFragment) getSupportFragmentManager().findFragmentByTag("LocationDetailFG");

			// The module can be reported while its fragment is not yet attached, so the lookup may
			// return null.
			if( fragment != null ){
				fragment.updateField(type,(pd != null) ? pd.getData() : "");
			}
		}
	}

	/**
	 * Returns the active service center from the session preferences.
	 * 
	 * @return the active service center.
	 */
	@Override
	public Office getActiveCenter(){
		DebugLog.getInstance().logDebug("SCFA","requestServicesLocationData --- START");

		return ResourceHelper.SessionPrefs.getActiveCenter(this);
	}

	/**
	 * Handles an intent request. Modes 0 to 2 launch a contact action,
	 * mode 3000 shows the action prompt dialog.
	 * 
	 * @param type is the mode of the request.
	 * @param strCoordinates is the option string of the request.
	 */
	@Override
	public void processIntentRequest(final int type, final String strCoordinates) {
		DebugLog.getInstance().logDebug("","processIntentRequest --- mode:" + type +
		", option string:" + ((strCoordinates != null) ? strCoordinates : ""));

		// Modes other than 0, 1, 2 and 3000 are ignored.
		switch( type ){
		case 0:
		case 1:
		case 2:
			IntentLauncher.performContactAction(
			ServiceCenterActivity.this,strCoordinates,type);
			break;
		case 3000:
			// Showing a dialog on a finishing activity fails on Android, so the check comes before
			// creating it.
			if( isFinishingOrStopped() ){
				return;
			}
			// Only one prompt dialog is ever created here. Later 3000 requests show nothing while
			// the field holds a dialog.
			if( messagePromptDialog == null ){
				messagePromptDialog = new ActionPromptDialog(ServiceCenterActivity.this,strCoordinates);
				messagePromptDialog.show();
			}
		}
	}

	/**
	 * Applies the loaded service centers to the session, marking the
	 * selected center when there is one.
	 * 
	 * @param result contains the loaded service centers.
	 * @param type is the type of the request that loaded them.
	 */
	protected void applyServiceCenters(final OneStopCentersResponse result, final int type){
		DebugLog.getInstance().logDebug("SCFA","applyServiceCentersToSession --- START, result:" +
		((result != null) ? result.toString() : ""));

		// The length guard keeps index 4 from throwing. Clearing it ends the busy flag that
		// searchServiceCenters sets for local loads.
		if( taskStates != null && taskStates.length >= 5 ){
			taskStates[4] = false;
		}
		clearProgressUI();
		if( isFinishingOrStopped() ){
			return;
		}
		// When parseTaskResponse returns true, only action 0 is logged and control falls through
		// to addModule below.
		if( !parseTaskResponse(result,false,false) ){
			logSessionAction(1);

			// With no results, types 54 and 53 return silently. Any other type still reaches
			// addModule(1,null).
			if( result == null || result.getSearchResults() == null
			|| result.getSearchResults().size() <= 0 ){
				if( type == 54
				|| type == 53 ){
					return;
				}
			} else {
				if( DebugLog.getInstance().getGeneralDebug() ){
					for( Office center : result.getSearchResults() ){
						DebugLog.getInstance().logDebug("SCFA","applyServiceCentersToSession --- center:" +
						((center != null) ? center.toString() : ""));
					}
				}
				Office selection = ResourceHelper.SessionPrefs.getSelectedCenter(this);

				// With no usable stored selection, the centers are sorted off the UI thread and
				// the first one with a name is selected.
				if( selection == null || selection.getName() == null
				|| "".equals(selection.getName().trim()) ){
					onStateChanged(true,true,"");
					new Thread(new CenterSaveRunnable(this,result)).start();
					return;
				}
				DebugLog.getInstance().logDebug("SCFA","applyServiceCentersToSession --- has selection");

				// Only the first center whose name matches, trimmed and ignoring case, is
				// pinned. If none matches, the centers are still selected.
				for( Office center : result.getSearchResults() ){
					if( center != null && center.getName() != null
					&& !"".equals(center.getName())
					&& center.getName().trim().
					equalsIgnoreCase(selection.getName().trim()) ){
						center.setPinned(true);

						break;
					}
				}
				selectServiceCenter(result);

				return;
			}
		} else {
			logSessionAction(0);
		}
		if( type != 54
		&& type != 53 ){
			addModule(1,null);
		}
	}

	protected void startLocationUpdates(){
		// The location is refreshed only when none is known or it is still the default one.
		if( !LocationUtils.hasLocationData()
		|| LocationUtils.isDefaultLocation(this) ){
			DebugLog.getInstance().logDebug("SCFA","onStart ---- starting loc");

			LocationUtils.refreshUserLocation(this);
		}
	}

	/**
	 * Displays the service centers stored in the session. When no user
	 * location is known, the default location is set first.
	 */
	protected void displayServiceCenters(){
		DebugLog.getInstance().logDebug("SCFA","displayServiceCenters --- START");

		if( AppSession.getInstance().getCenterResponse() == null
		|| AppSession.getInstance().getCenterResponse().getSearchResults() == null
		|| AppSession.getInstance().getCenterResponse().getSearchResults().size() == 0 ){
			return;
		}
		if( AppSession.getInstance().getUserCoordinates() == null ){
			// A missing or non-numeric default coordinate resource throws here, and 0.0, 0.0 is
			// stored instead.
			try {
				double lat = Double.parseDouble(
				ResourceHelper.getSafeString(this,StringIds.defaultLatitude));
				double lng = Double.parseDouble(
				ResourceHelper.getSafeString(this,StringIds.defaultLongitude));

				LocationUtils.setLocation(
				6,
				new GeoCoordinates(lat,lng));
			} catch( Exception e ){
				e.printStackTrace();

				LocationUtils.setLocation(
				6,
				new GeoCoordinates(0.0,0.0));
			}
		}
		// The session response is read again after the location was set.
		if( AppSession.getInstance().getCenterResponse() != null
		&& AppSession.getInstance().getCenterResponse().getSearchResults() != null
		&& AppSession.getInstance().getCenterResponse().getSearchResults().size() != 0 ){
			generateSessionDialog(1);
		}
	}

	/**
	 * Loads the details for the given request in the background and
	 * applies them once loaded.
	 * 
	 * @param request is the detail request.
	 */
	protected void loadDetailInfo(final BaseHttpRequest request){
		DebugLog.getInstance().logDebug("SCFA","getDetailWorker --- START");

		// DetailCallback posts the result back through mainHandler and the UI thread before
		// applyDetailResults runs.
		new ResponseFetchTask(1,new DetailCallback(this)).execute(request);
	}

	/**
	 * Opens the menu. When the session has no center selected yet, a
	 * center is loaded and selected first.
	 */
	protected void openMenu(){
		DebugLog.getInstance().logDebug("SCFA","openMenu --- START");

		Office selectedCenter = ResourceHelper.SessionPrefs.getSelectedCenter(this);

		DebugLog.getInstance().logDebug("SCFA",
		"openMenu --- service center:" +
		((selectedCenter != null) ? selectedCenter.toString() : ""));

		// A stored selection without a non-blank name counts as no selection.
		if( selectedCenter == null || selectedCenter.getName() == null
		|| "".equals(selectedCenter.getName().trim()) ){
			DebugLog.getInstance().logDebug("SCFA","openMenu --- proceed with default, no action necessary");

			proceedWithDefaultMenu();
		} else {
			// Once a center was selected in this session, the menu opens without loading again.
			if( AppSession.getInstance().isCenterSelected() ){
				DebugLog.getInstance().logDebug("SCFA","openMenu --- addMenuFragment");

				addModule(1,null);
			} else {
				DebugLog.getInstance().logDebug("SCFA","openMenu --- get center to select");
				onStateChanged(true,true,"");

				final HttpRequestBase request = VosApi.createNearestOfficesRequest(this,"");

				new Thread(new Runnable(){
					@Override
					public void run(){
						final OneStopCentersResponse response = ContactLoader.fromSource(request);

						if( mainHandler == null ){
							return;
						}
						mainHandler.post(new Runnable(){
							@Override
							public void run(){
								if( isFinishingOrStopped() ){
									return;
								}
								DebugLog.getInstance().logDebug("SCFA","openMenu --- data:" +
								((response != null) ? response.toString() : ""));

								// Only the first nearest office is considered, and it needs a
								// non-blank name.
								if( response != null && response.getSearchResults() != null
								&& response.getSearchResults().size() > 0
								&& response.getSearchResults().get(0) != null
								&& response.getSearchResults().get(0).getName() != null
								&& !"".equals(response.getSearchResults().get(0).getName().trim()) ){
									// The session flag is set even when the activity is detached
									// and nothing is saved.
									AppSession.getInstance().setCenterSelected(true);

									if( !isContextDetached() ){
										ResourceHelper.SessionPrefs.saveSelectedCenter(getApplicationContext(),
										response.getSearchResults().get(0));
									}
								}
								runOnUiThread(new Runnable(){
									@Override
									public void run(){
										if( isFinishingOrStopped() ){
											return;
										}
										// The menu result is delivered whether or not a center was
										// found.
										clearProgressUI();
										addModule(1,null);
									}
								});
							}
						});
					}
				}).start();
			}
		}
	}

	/**
	 * Launches the default menu action when service centers are loaded,
	 * otherwise searches for them.
	 */
	protected void proceedWithDefaultMenu(){
		DebugLog.getInstance().logDebug("SCFA","proceedWithDefaultMenuAction --- START");
		
		if( AppSession.getInstance().getCenterResponse() != null
		&& AppSession.getInstance().getCenterResponse().getSearchResults() != null
		&& AppSession.getInstance().getCenterResponse().getSearchResults().size() > 0 ){
			MenuActions.launchDefaultMenuAction(this);
			addModule(1,null);
		} else {
			DebugLog.getInstance().logDebug("SCFA","proceedWithDefaultMenuAction --- searchForServiceCenters NEXT");
			// Type -1 is neither 54 nor 53, so an empty search still ends in addModule(1,null).
			searchServiceCenters(-1);
		}
	}

	/**
	 * Searches for service centers, from the local resource when there
	 * is one, otherwise from the web service.
	 */
	protected void searchServiceCenters(final int type){
		DebugLog.getInstance().logDebug("SCFA","searchForServiceCenters --- START");

		onResult(true,"|searchForServiceCenters");

		if( ResourceHelper.JobHelper.hasLocalCenterResource(this) ){
			DebugLog.getInstance().logDebug("SCFA","searchForServiceCenters --- has local service center resource");

			// Index 4 stays true until applyServiceCenters clears it.
			if( taskStates != null && taskStates.length >= 5 ){
				taskStates[4] = true;
			}
			onStateChanged(true,false,"");

			final HttpRequestBase request = VosApi.createOfficesRequest(this,type);

			new Thread(new SearchRunnable(this,request,type)).start();
		} else {
			DebugLog.getInstance().logDebug("SCFA","searchForServiceCenters --- service centers via web resource");

			ServiceCenterTask task = new ServiceCenterTask(new WebSearchCallback(this,type));

			// The thread pool executor keeps this task from waiting behind other AsyncTasks on the
			// default serial executor.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,VosApi.createOfficesRequest(this,type));
		}
	}

	@Override
	public void onClick(final View view){
		if( view == null ){
			return;
		}
		if( view.getId() == ViewIds.imgMenu ){
			DebugLog.getInstance().logDebug("SCFA","onClick --- imgMenu");

			System.out.println("Got you sucka");

			onResult(true,"|SlideMenuBtn Touched");

			openMenu();

			updateListUI(15,"",false);
		} else if( view.getId() == ViewIds.btnOpenSearch ){
			onResult(true,"|OpenSearchFGBtn Touched");

			final Bundle bundle = new Bundle();

			// The opened screen receives the measured height of headerLayout under
			// "header_height".
			bundle.putInt("header_height",ViewFactory.getViewHeight(this,ViewIds.headerLayout));
			addModule(2,bundle);
		} else {
			// Other views return here, so updateCoreLayoutParams runs only after a handled click.
			return;
		}
		updateCoreLayoutParams(5);
	}

	@Override
	public void onLocationChanged(final Location location){
		DebugLog.getInstance().logDebug("SCFA","onLocationChanged --- START --- " +
		((location != null) ? location.toString() : ""));

		if( location == null ){
			return;
		}
		// Routed as type 6, so the validity and shouldUpdateLocation checks in onPageLoaded apply.
		onPageLoaded(6,new GeoCoordinates(
		location.getLatitude(),location.getLongitude()));
	}

	@Override
	public void onProviderDisabled(final String provider){
		DebugLog.getInstance().logDebug("SCFA","onProviderDisabled --- START, p:" +
		((provider == null) ? "" : provider));
	}

	@Override
	public void onProviderEnabled(final String provider){
		DebugLog.getInstance().logDebug("SCFA","onProviderEnabled --- START, p:" +
		((provider == null) ? "" : provider));
	}

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults){
		// Android passes empty arrays when the request is interrupted. Then nothing runs, not even
		// updateLoginUI.
		if( grantResults.length != 0
		&& permissions.length != 0 ){
			switch( requestCode ){
			case 5555:
				for( Integer grantResult : grantResults ){
					if( grantResult != null ){
						DebugLog.getInstance().logDebug("SCFA","onRequestPermissionsResult " + grantResult +
						":" + ((grantResult.intValue() == PackageManager.PERMISSION_GRANTED) ?
						"GRANTED" : "DENIED"));
					}
				}
				break;
			case 4114:
				boolean allow = false;

				// 0 is PERMISSION_GRANTED, so a single granted permission is enough to start
				// location updates.
				for( int result : grantResults ){
					if( result == PackageManager.PERMISSION_GRANTED ){
						allow = true;
						break;
					}
				}
				if( allow ){
					startLocationUpdates();
				}
				break;
			}
			// Runs for every request code, including unlisted ones.
			updateLoginUI(24);
		}
	}

	@Override
	public void onStatusChanged(final String provider, final int status, final Bundle bundle){
		DebugLog.getInstance().logDebug("SCFA","onStatusChanged --- START, p:" +
		((provider == null) ? "" : provider) + ", s:" + status);
	}

	/**
	 * Stores the service centers in the session and opens the menu. For
	 * center requests the service centers are displayed first.
	 * 
	 * @param result contains the service centers.
	 */
	protected void selectServiceCenter(final OneStopCentersResponse result){
		// The result is stored before the tag check. Callers must pass a non-null result.
		AppSession.getInstance().setCenterResponse(result);

		// The centers are displayed only when the request tag is the Integer 54 or 53.
		if( result.getRequest() != null && result.getRequest().getTag() != null
		&& (result.getRequest().getTag() instanceof Integer) ){
			final Integer value = (Integer) result.getRequest().getTag();

			if( value.intValue() == 54
			|| value.intValue() == 53 ){
				DebugLog.getInstance().logDebug("SCFA","selectServiceCenterUI ---- displayServiceCenters screen now");

				displayServiceCenters();
			}
		}
		addModule(1,null);
	}

	/**
	 * Sends the entries of the search selection to the service and
	 * refreshes the affected fragments.
	 */
	protected void updateSystemEntries(final boolean filter){
		// Blank JSON sends no request and leaves the busy state untouched.
		final String postData = SearchRequestBuilder.buildUserProfileJson(filter);

		if( postData == null || "".equals(postData.trim()) ){
			return;
		}
		// filter true sends 0, false sends 1.
		final HttpRequestBase request = VosApi.createSalaryInputRequest(this,postData,filter ? 0 : 1);

		DebugLog.getInstance().logDebug("SCFA","updateSystemEntries ---- " + request.toString());

		onStateChanged(true,true,"");

		new Thread(new Runnable(){
			@Override
			public void run(){
				final HttpResponse response = HttpClient.sendPut(request);

				if( mainHandler == null ){
					return;
				}
				mainHandler.post(new Runnable(){
					@Override
					public void run(){
						if( isFinishingOrStopped() ){
							return;
						}
						runOnUiThread(new Runnable(){
							@Override
							public void run(){
								if( isFinishingOrStopped() ){
									return;
								}
								// The busy state is cleared before the response code is checked,
								// so failures clear it too.
								onStateChanged(false,false,"");

								DebugLog.getInstance().logDebug("SCFA","runOnUiThread --- response:" +
								response.toString());

								if( hasModule("LocationSelectionFG") ){
									onDismissFragment("LocationSelectionFG");
								}
								// Only an HTTP 200 reloads the smart search options.
								if( response.getResponseCode() == HttpURLConnection.HTTP_OK ){
									if( hasModule("SmartSearchOptionsFG") ){
										final SmartSearchOptionsFragment fragment =
										(SmartSearchOptionsFragment) getSupportFragmentManager().
										findFragmentByTag("SmartSearchOptionsFG");

										if( fragment != null ){
											fragment.reload();
										}
									}
								}
							}
						});
					}
				});
			}
		}).start();
	}

	@Override
	public void onCodeReceived(final int code){
	}

	@Override
	public void onTextEntered(final int type, final String text){
	}

	/**
	 * Shows an alert dialog with the given title and an optional message.
	 * 
	 * @param status is the title text.
	 * @param detail is the optional message.
	 */
	@Override
	public void showDetailInfo(final String status, final String detail){
		DebugLog.getInstance().logDebug("SCFA","showDetailInfo --- START");

		// A null status shows nothing. A blank status still shows a dialog when there is a detail.
		if( status == null || ("".equals(status.trim())
		&& (detail == null || "".equals(detail.trim()))) ){
			return;
		}
		// The previous dialog is dismissed before the finishing check so it is not left open.
		dismissDialog(alertDialog);
		if( isFinishingOrStopped() ){
			return;
		}
		onResult(true,"|showJobDetailInfo|viewResultLegend");

		final AlertDialog.Builder messageBuilder = new MessageBuilder(this);
		// The title is the status up to where the detail starts. Status "Hours Open 9-5" with
		// detail "Open 9-5" gives index 6 and the title "Hours ".
		final int titleIndexStart = (detail != null) ? status.indexOf(detail) : -1;

		String strTitle = status;
		String strTitleOutput = "";

		if( titleIndexStart != -1 ){
			strTitleOutput = strTitle.substring(0,titleIndexStart);
		}
		// An index of 0, including an empty detail, gives an empty prefix, so the full status
		// stays the title.
		if( !strTitleOutput.equals("") ){
			strTitle = strTitleOutput;
		}
		DebugLog.getInstance().logDebug("SCFA","showDetailInfo --- strTitle:" + strTitle +
		", strTitleOutput:" + strTitleOutput + ", strOptional:" + detail);
		// The literal title "<Title>" leaves the dialog without a title.
		if( !"<Title>".equals(strTitle.trim()) ){
			messageBuilder.setTitle(strTitle);
		}
		if( detail != null && !"".equals(detail.trim()) ){
			messageBuilder.setMessage(detail);
		}
		messageBuilder.setPositiveButton(ResourceHelper.getSafeString(this,
		StringIds.dialogOk),new DialogInterface.OnClickListener(){
			@Override
			public void onClick(final DialogInterface inter, final int index){
				inter.dismiss();
			}
		});
		messageBuilder.setCancelable(true);

		alertDialog = messageBuilder.show();
	}

	@Override
	public void onPageLoaded(final int type, final GeoCoordinates coordinates){
		DebugLog.getInstance().logDebug("SCFA","updateLocationDetails --- type:" + type +
		", coordinates" + ((coordinates != null) ? coordinates.toString() : "") + " --- START");

		// Types 0, 2, 3 and 5 only move the map and return without storing a location.
		switch( type ){
		case 0:
		case 2:
		case 3:
			if( hasModule("SearchResultMapFG") ){
				SearchResultMapFragment fragment =
				(SearchResultMapFragment) getSupportFragmentManager().
				findFragmentByTag("SearchResultMapFG");

				if( fragment != null ){
					fragment.moveCamera(type,coordinates,false,16.0F);
				}
			}
			return;
		case 5:
			// Type 5 is ignored while the login module is present. It moves the camera as type 3
			// with the flag set.
			if( !hasModule(LoginFragment.class.getName())
			&& hasModule("SearchResultMapFG") ){
				SearchResultMapFragment fragment =
				(SearchResultMapFragment) getSupportFragmentManager().
				findFragmentByTag("SearchResultMapFG");

				if( fragment != null ){
					fragment.moveCamera(3,coordinates,true,16.0F);
				}
			}
			return;
		case 6:
			// Type 6 is stored only when the coordinates are valid and shouldUpdateLocation allows
			// it.
			if( !LocationUtils.isValid(coordinates)
			|| !LocationUtils.shouldUpdateLocation(this) ){
				return;
			}
			DebugLog.getInstance().logDebug("SCFA","updateLocationDetails --- coordinates are different - c:" +
			((coordinates != null) ? coordinates.toString() : "") + ", uc:" +
			((AppSession.getInstance().getUserCoordinates() != null) ?
			AppSession.getInstance().getUserCoordinates().toString() : ""));
			break;
		case 4:
			if( coordinates == null ){
				return;
			}
			// The Address carries only the coordinates. Locale.US is just its locale.
			Address address = new Address(Locale.US);

			address.setLatitude(coordinates.getLatitude());
			address.setLongitude(coordinates.getLongitude());

			AppSession.getInstance().setAddressDetails(new AddressDetails(new GeocodedAddress(address,
			4)));
			break;
		default:
			return;
		}
		// Reached only by types 6 and 4.
		LocationUtils.setLocation(type,coordinates);
	}
}
