/*
 * Shows a non-cancelable loading panel with an icon and a message on a transparent, untitled
 * window, and flips the icon repeatedly while the dialog is showing. show and onStart set the
 * running flag and start a shared Timer; hide, dismiss and onStop clear the flag and cancel that
 * Timer. Each timer tick moves onto the icon's UI thread through post and runs a two-stage
 * rotation about the Y axis. The panel's size depends on autoFitParent, the screen metrics and the
 * configured dialog height.
 */
package app.ui.dialog2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DeviceHelper;
import app.core.util.ResourceHelper;

public class LoadingDialog extends Dialog
{
    /**
     * True from show or onStart until hide or dismiss; the timer task checks it on each tick, so a
     * tick that fires after stopping does nothing.
     */
    private boolean     running     = false;
    /**
     * Non-null only while flips are scheduled; updateTimer uses it to avoid starting a second
     * timer.
     */
    private Timer       animTimer   = null;
    private ImageView   imageView   = null;

    public LoadingDialog(Context ctx, boolean animate, boolean autoFitParent)
    {
        // Passes the default loading message, the same text the main constructor falls back to for
        // a blank description.
        this(ctx, animate, autoFitParent, ResourceHelper.getSafeString(ctx, StringIds.loadingMessage));
    }

    public LoadingDialog(Context ctx, boolean animate, boolean autoFitParent, String description)
    {
        super(ctx);

        // requestFeature has to come before setContentView, so the window is set up before any
        // content is built.
        if(getWindow() != null)
        {
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }
        RelativeLayout.LayoutParams imageViewParams       = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        imageView                                           = new ImageView(getContext());
        imageView.setId(ViewIds.loadingImage);
        imageView.setLayoutParams(imageViewParams);
        imageView.setTag(0);
        DrawableUtils.setViewBackground(imageView, DrawableUtils.loadDrawableForDensity(getContext(), DrawableIds.loadingIcon, 0));
        RelativeLayout.LayoutParams messageViewParams     = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        messageViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        messageViewParams.addRule(RelativeLayout.BELOW, ViewIds.loadingImage);
        TextView messageView                                = new TextView(getContext());
        messageView.setGravity(Gravity.CENTER_HORIZONTAL);
        // The message view carries ViewIds.titleText, the id setMessage looks up later.
        messageView.setId(ViewIds.titleText);
        messageView.setLayoutParams(messageViewParams);
        // Set message text
        if(description == null || "".equals(description.trim()))    description = ResourceHelper.getSafeString(ctx, StringIds.loadingMessage);
        messageView.setText(description);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // Layout
        int dp = AppSettings.getInstance().getDialogHeight();
        RelativeLayout dialogContentLayout                  = new RelativeLayout(getContext());
        dialogContentLayout.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.background));
        if(autoFitParent)
        {
            DisplayMetrics metrics = DeviceHelper.getDisplayMetrics(getContext());
            if (metrics != null && metrics.heightPixels > 0 && metrics.widthPixels > 0)
            {
                RelativeLayout.LayoutParams dialogContentLayoutParams;
                // The width is two thirds of the shorter screen side: 1080 x 1920 in portrait
                // gives 720, and 1920 x 1080 in landscape also gives 720.
                if (metrics.widthPixels < metrics.heightPixels)
                {
                    dialogContentLayoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels * 2 / 3, dp < 50 ? ViewGroup.LayoutParams.WRAP_CONTENT : dp);
                }
                else
                {
                    dialogContentLayoutParams = new RelativeLayout.LayoutParams(metrics.heightPixels * 2 / 3, dp < 50 ? ViewGroup.LayoutParams.WRAP_CONTENT : dp);
                }
                dialogContentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                dialogContentLayout.setLayoutParams(dialogContentLayoutParams);
            }
            else
            {
                // Without usable metrics, a fixed width of 300 pixels is used instead.
                RelativeLayout.LayoutParams dialogContentLayoutParams = new RelativeLayout.LayoutParams(300, dp < 50 ? ViewGroup.LayoutParams.WRAP_CONTENT : dp);
                dialogContentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                dialogContentLayout.setLayoutParams(dialogContentLayoutParams);
            }
        }
        else
        {
            RelativeLayout.LayoutParams dialogContentLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp < 50 ? ViewGroup.LayoutParams.WRAP_CONTENT : dp);
            dialogContentLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            dialogContentLayout.setLayoutParams(dialogContentLayoutParams);
        }
        dialogContentLayout.addView(imageView);
        dialogContentLayout.addView(messageView);
        RelativeLayout topLayout = new RelativeLayout(getContext());
        topLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        topLayout.addView(dialogContentLayout);
        // The back key and outside touches cannot close it; it closes through hide or dismiss.
        setCancelable(false);
        if(animate)
        {
            topLayout.setAnimation(DrawableUtils.createSlideFromBottom(getContext(), DeviceHelper.getDisplayMetrics(ctx), new int[]{250, 125, DrawableUtils.getColorSafe(getContext(), ColorRes.accent)}));
        }
        setContentView(topLayout);
    }

    /**
     * 3D effect of flipping imageView
     */
    private void animateFlip()
    {
        // Turns the icon edge-on over 550 ms, then on completion starts a second 550 ms turn from
        // -90 to 0, so the icon reappears from the opposite side. The two halves total 1100 ms,
        // the same as the timer period, so one flip ends as the next begins.
        if (this.imageView == null) return;
        float startRotation = 0;
        float endRotation   = 90;

        // First rotate the view to 90 degrees around its local Y axis (rotationY)
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(this.imageView, "rotationY", startRotation, endRotation);
        rotateAnimator.setDuration(550);
        rotateAnimator.setInterpolator(new AccelerateInterpolator());
        rotateAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                float startRotation = -90;
                float endRotation   = 0;

                // animate the flipping of the forward view, set the start rotation one way and animate to the front orientation
                ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotationY", startRotation, endRotation);
                rotateAnimator.setDuration(550);
                rotateAnimator.setInterpolator(new DecelerateInterpolator());
                rotateAnimator.start();
            }
        });
        rotateAnimator.start();
    }

    /**
     * Updates the animation timer *
     */
    private void updateTimer()
    {
        // Can be called repeatedly in either state. show and onStart both call it, and the early
        // return keeps them from creating two timers. Stopping more than once is harmless because
        // the timer reference is cleared.
        if (running)
        {
            if (animTimer != null)
            {
                return;
            }
            // A fresh Timer is made on each start because a cancelled java.util.Timer cannot
            // schedule again. The first tick comes after 1050 ms, then one every 1100 ms.
            animTimer = new Timer();
            animTimer.schedule(new TimerTask()
            {
                public void run()
                {
                    // Runs on the timer's background thread, so the flip is posted to the icon's
                    // UI thread and not run here.
                    if (!running) return;
                    if (imageView != null)
                    {
                        imageView.post(new Runnable()
                        {
                            public void run()
                            {
                                animateFlip();
                            }
                        });
                    }
                }
            }, 1050, 1100);
        }
        else
        {
            if (animTimer != null)
            {
                animTimer.cancel();
                // purge drops the cancelled task from the queue before the reference is released.
                animTimer.purge();
                animTimer = null;
            }
        }
    }

    @Override
    public void dismiss()
    {
        // Stops the timer before the window goes away, so no further flips are posted to a removed
        // view.
        running = false;
        updateTimer();
        super.dismiss();
    }

    /**
     * A null message is ignored; a blank one restores the default loading text.
     */
    public void setMessage(String message)
    {
        if(message == null) return;
        if(findViewById(ViewIds.titleText) != null && (findViewById(ViewIds.titleText) instanceof TextView))
        {
            ((TextView) findViewById(ViewIds.titleText)).setText("".equals(message.trim()) ? ResourceHelper.getSafeString(getContext(), StringIds.loadingMessage) : message);
        }
    }

    @Override
    public void hide()
    {
        running = false;
        updateTimer();
        super.hide();
    }

    @Override
    protected void onStart()
    {
        running = true;
        updateTimer();
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        // Sends every stop through dismiss, so running is cleared and the timer cancelled.
        dismiss();
        super.onStop();
    }

    @Override
    public void show()
    {
        // Sets running before super.show, so the timer exists by the time onStart runs, where the
        // repeat call returns early.
        running = true;
        updateTimer();
        super.show();
    }
}
