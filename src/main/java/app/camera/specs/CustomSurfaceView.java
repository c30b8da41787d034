package app.camera.specs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A custom {@link SurfaceView} that forwards holder state callbacks to a state listener.
 * A simple text message is drawn on top of the surface when one is set.
 */
public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    
    /**
     * Net tally of setCallbackState calls. It never drops below zero.
     */
    private int callbackCount = 0;

	private Paint paint;

	private String text;

	/**
	 * May be null. Each holder callback checks it before forwarding.
	 */
	private StateListener listener;

    /**
     * Callback listener on various states
     *
     */
	public interface StateListener {
		void surfaceChanged(SurfaceHolder holder, int format, int width, int height);
		void onSurfaceCreated();
		void onSurfaceDestroyed();
	}

    /**
     * Create instance of the surface view associated with the context.
     * @param context       context for the surface view
     */
	public CustomSurfaceView(Context context) {
	    // Without a listener, the holder callbacks are received but go no further.
	    this(context, null);
    }

    /**
     * Create instance of the surface view associated with the context,
     * and uses listener for various state callbacks.
     * @param context       context for the surface view
     * @param listener      holding surface state listener
     */
    public CustomSurfaceView(Context context, StateListener listener) {
		super(context);
		
		paint = new Paint();
		
		text = "";
		
		// A surface view skips draw(Canvas) unless it is told it draws: the text is drawn there.
		setWillNotDraw(false);
		
		this.listener = listener;
    }

    @Override
	public void draw(Canvas canvas) {
		
		// Runs first, whether or not any text is drawn: it clears the view's area to the surface,
		// so the frame and text are painted over it, not erased by it.
		super.draw(canvas);
		
		// Null or blank text skips both the frame and the text. The frame is a 50-pixel-high strip
		// across the full width.
		if(text != null && !"".equals(text.trim())) {
			    paint.setColor(0xFFFFFFB3);
				paint.setStrokeWidth(3);
				paint.setStyle(Paint.Style.STROKE);
				canvas.drawRect(0, 0, getWidth(), 50, paint);
			
				if(text != null) {
					paint.setColor(Color.RED);
					paint.setStrokeWidth(2);
					canvas.drawText(text, 10, 10, paint);
				}
		}
	}

    /**
     * Returns the count of the holder's callback
     * @return      the count of the callback
     */
	public int getCallbackCount() {
	    return callbackCount;
    }

    /**
     * Adds or removes this view as a callback of its surface holder
     * and updates the callback count accordingly.
     * @param state         callback state to be set
     */
	public void setCallbackState(boolean state) {
        // Registration happens only here. The constructor does not add this view to its holder.
        if(getHolder() != null) {
            if(state) {
                // A zero or negative count restarts at 1, so one add after any number of removes
                // reads 1.
                if(callbackCount <= 0)
                    callbackCount = 1;
                else
                    ++callbackCount;
                getHolder().addCallback(this);
            }
            else {
                // Removal is still requested at a count of zero. The count just stays at 0.
                if(callbackCount <= 0)
                    callbackCount = 0;
                else
                    --callbackCount;
                getHolder().removeCallback(this);
            }
        }
    }

	
	/**
	 * Takes effect on the next draw. Null or blank text hides the frame and text.
	 */
	public void setText(String text) {
		this.text = text;
	}

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		if(listener != null)
			listener.surfaceChanged(holder, format, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    	if(listener != null)
    		listener.onSurfaceCreated();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    	if(listener != null)
    		listener.onSurfaceDestroyed();
    }
}
