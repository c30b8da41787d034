/*
 * On the UI thread it checks once more that the activity is live, then passes the response to
 * parseVosJobApplicationResponse.
 */
package app.base;

class TaskResponseUiRunnable
  implements Runnable
{
  final TaskResponsePostRunnable post;
  
  TaskResponseUiRunnable(TaskResponsePostRunnable post)
  {
    this.post = post;
  }
  
  @Override
  public void run()
  {
    if (this.post.callback.activity.isFinishingOrStopped()) {
      return;
    }
    this.post.callback.activity.parseVosJobApplicationResponse(this.post.response);
  }
}
