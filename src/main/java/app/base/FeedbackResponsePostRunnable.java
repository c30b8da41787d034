/*
 * Run by the activity's mainHandler, it moves the feedback result to the UI thread with
 * runOnUiThread, wrapping itself in a FeedbackResponseUiRunnable.
 */
package app.base;

import app.feedback.response.FeedbackResponse;

class FeedbackResponsePostRunnable
  implements Runnable
{
  final FeedbackResponseCallback callback;
  final FeedbackResponse response;
  
  FeedbackResponsePostRunnable(FeedbackResponseCallback callback, FeedbackResponse response)
  {
    this.callback = callback;
    this.response = response;
  }
  
  @Override
  public void run()
  {
    this.callback.activity.runOnUiThread(new FeedbackResponseUiRunnable(this));
  }
}
