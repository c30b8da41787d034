/*
 * Final step: on the UI thread it applies the stored response through
 * applyRemoteConfigurationResponse, with no finishing or stopped check of its own.
 */
package app.base;

class RemoteConfigUiRunnable
  implements Runnable
{
  final RemoteConfigPostRunnable post;
  
  RemoteConfigUiRunnable(RemoteConfigPostRunnable post)
  {
    this.post = post;
  }
  
  @Override
  public void run()
  {
    this.post.callback.activity.applyRemoteConfigurationResponse(this.post.response);
    System.out.println("AuthLog: StartActivity OnCreate... Creating LoginActivity Intent... 01N");
  }
}
