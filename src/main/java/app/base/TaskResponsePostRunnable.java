/*
 * Run by mainHandler, it moves the job details response to the UI thread by wrapping itself in a
 * TaskResponseUiRunnable.
 */
package app.base;

import app.api.response.JobDetailResponse;

class TaskResponsePostRunnable
  implements Runnable
{
  final TaskResponseCallback callback;
  final JobDetailResponse response;
  
  TaskResponsePostRunnable(TaskResponseCallback callback, JobDetailResponse response)
  {
    this.callback = callback;
    this.response = response;
  }
  
  @Override
  public void run()
  {
    this.callback.activity.runOnUiThread(new TaskResponseUiRunnable(this));
  }
}
