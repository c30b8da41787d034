/*
 * Receives the configuration download result for LoginActivity. Success is posted to mainHandler
 * and then moved to the UI thread, where applyRemoteConfigurationResponse runs; only a missing
 * handler stops it, with no finishing check on the way. Failure sets task state 0 and calls
 * onStateChanged(true, false, "").
 */
package app.base;

import app.document.fetch.ResultCallback;
import app.net.response.AppSettingsResponse;

class RemoteConfigCallback
  implements ResultCallback<AppSettingsResponse>
{
  final LoginActivity activity;
  
  RemoteConfigCallback(LoginActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(String message)
  {
    this.activity.setTaskState(0, true);
    this.activity.onStateChanged(true, false, "");
  }
  
  @Override
  public void onSuccess(AppSettingsResponse response)
  {
    System.out.println("AuthLog: sessionHandler : " + this.activity.mainHandler + " rejectAction()" + this.activity.isFinishingOrStopped() + "... Creating LoginActivity Intent... 01M");
    if (this.activity.mainHandler == null) {
      return;
    }
    System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01M");
    this.activity.mainHandler.post(new RemoteConfigPostRunnable(this, response));
  }
}
