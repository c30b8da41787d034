/*
 * Receives the job application details result. Failure sets taskStates[5] when the array has at
 * least six slots and calls onStateChanged(true, false, ""). Success is posted to mainHandler, but
 * is dropped when the handler is null or the activity is finishing or stopped.
 */
package app.base;

import app.api.response.JobDetailResponse;
import app.document.fetch.ResultCallback;

class TaskResponseCallback
  implements ResultCallback<JobDetailResponse>
{
  final LoginActivity activity;
  
  TaskResponseCallback(LoginActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(String message)
  {
    boolean[] states = this.activity.taskStates;
    if ((states != null) && (states.length >= 6)) {
      states[5] = true;
    }
    this.activity.onStateChanged(true, false, "");
  }
  

  @Override
  public void onSuccess(JobDetailResponse vjr)
  {
    if (this.activity.mainHandler == null) {
      return;
    }
    if (this.activity.isFinishingOrStopped()) {
      return;
    }
    this.activity.mainHandler.post(new TaskResponsePostRunnable(this, vjr));
  }
}
