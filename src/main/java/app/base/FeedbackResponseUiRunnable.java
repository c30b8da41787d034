/*
 * Last step of the feedback chain: on the UI thread it checks again that the activity is live,
 * then passes the response to respondToFeedbackResponse.
 */
package app.base;

class FeedbackResponseUiRunnable
  implements Runnable
{
  final FeedbackResponsePostRunnable post;
  
  FeedbackResponseUiRunnable(FeedbackResponsePostRunnable post)
  {
    this.post = post;
  }
  
  @Override
  public void run()
  {
    if (this.post.callback.activity.isFinishingOrStopped()) {
      return;
    }
    this.post.callback.activity.respondToFeedbackResponse(this.post.response);
  }
}
