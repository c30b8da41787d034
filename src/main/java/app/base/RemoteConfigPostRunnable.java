/*
 * Second step of the configuration chain: run by mainHandler, it queues a RemoteConfigUiRunnable
 * with runOnUiThread, which runs it immediately if already on the UI thread.
 */
package app.base;

import app.net.response.AppSettingsResponse;

class RemoteConfigPostRunnable
  implements Runnable
{
  final RemoteConfigCallback callback;
  final AppSettingsResponse response;
  
  RemoteConfigPostRunnable(RemoteConfigCallback callback, AppSettingsResponse response)
  {
    this.callback = callback;
    this.response = response;
  }
  
  @Override
  public void run()
  {
    this.callback.activity.runOnUiThread(new RemoteConfigUiRunnable(this));
  }
}
