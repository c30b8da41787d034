/*
 * Receives the result of a feedback submission. If the activity still has a mainHandler and is
 * neither finishing nor stopped, it posts the response on so that respondToFeedbackResponse
 * handles it on the UI thread.
 */
package app.base;

import app.document.fetch.ResultCallback;
import app.feedback.response.FeedbackResponse;

class FeedbackResponseCallback
  implements ResultCallback<FeedbackResponse>
{
  final LoginActivity activity;
  
  FeedbackResponseCallback(LoginActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onFailure(String message) {}
  
  @Override
  public void onSuccess(FeedbackResponse response)
  {
    if (this.activity.mainHandler == null) {
      return;
    }
    if (this.activity.isFinishingOrStopped()) {
      return;
    }
    this.activity.mainHandler.post(new FeedbackResponsePostRunnable(this, response));
  }
}
