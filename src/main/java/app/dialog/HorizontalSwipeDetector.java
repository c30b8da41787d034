package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import app.core.util.DebugLog;

/**
 * The horizontal swipe detector.
 * 
 *
 */
public class HorizontalSwipeDetector implements View.OnTouchListener {
	
	/**
	 * The last event.
	 */
	private MotionEvent lastEvent = null;
	
	/**
	 * The last x value.
	 */
	private float lastX = 0;
	
	/**
	 * The last y value.
	 */
	private float lastY = 0;
	
	/**
	 * Whether a move occurred since the last down event.
	 */
	private boolean swipeInProgress = false;
	
	/**
	 * Object representing a listener for swipe events.
	 * 
	 *
	 */
	private DirectionListener listener;

	/**
	 * {@code HorizontalSwipeDetector} constructor which takes a {@code DirectionListener} object.
	 * 
	 * @param listener a swipe direction listener object.
	 */
	public HorizontalSwipeDetector(DirectionListener listener) {
		super();
		
		this.listener = listener;
	}

	/**
	 * Function which resets the swipe status variables which help verify a user performed a swipe action.
	 */
	private void reset() {
		DebugLog.getInstance().logDebug("SDR", "CSE --- ST");

		swipeInProgress = false;
		lastX = 0;
		lastY = 0;
	}

	/**
	 * Checks if last event has moved far horizontally.
	 * 
	 * @param ev the motion event.
	 * @return boolean representing whether or not the last event moved far horizontally.
	 */
	private boolean hasMovedFarHorizontally(MotionEvent ev) {
		if (ev != null && lastEvent != null) {
			DebugLog.getInstance().logDebug("SDR", "ITG --- ev chg:" + ev.toString() + ", mPr:" + lastX);
			
			// Compares the last pointer's X with the down X, in either direction. For example,
			// down at 100 and up at 260 gives 160, which is at least 150.
			return Math.abs(ev.getX(ev.getPointerCount() - 1) - lastX) >= 150;
		}

		return false;
	}

	/**
	 * Checks if last event was horizontally left.
	 * 
	 * @param ev the motion event.
	 * @return boolean representing whether or not the last event was horizontally left.
	 */
	private boolean isMovingLeft(MotionEvent ev) {
		if (ev != null && lastEvent != null) {
			DebugLog.getInstance().logDebug("SDR", "itLg --- ev chg:" + ev.toString() + ", mPr:" + lastX);
			
			return ev.getX(ev.getPointerCount() - 1) - lastX < 0;
		}

		return false;
	}

	/**
	 * Checks if last event was horizontally right.
	 * 
	 * @param ev the motion event.
	 * @return boolean representing whether or not the last event was horizontally right.
	 */
	private boolean isMovingRight(MotionEvent ev) {
		if (ev != null && lastEvent != null) {
			DebugLog.getInstance().logDebug("SDR", "itRg --- ev chg:" + ev.toString() + ", mPr:" + lastX);
			
			return ev.getX(ev.getPointerCount() - 1) - lastX > 0;
		}

		return false;
	}

	/**
	 * Checks if the event has moved 15 or more vertically from the start point.
	 * 
	 * @param ev the motion event.
	 * @return true if the event moved that far vertically or there is no event to compare, false otherwise.
	 */
	private boolean isVerticallySteady(MotionEvent ev) {
		if (ev != null && lastEvent != null) {
			DebugLog.getInstance().logDebug("SDR", "IYD --- ev chg:" + ev.toString() + ", mPr:" + lastY);
			
			// True when the finger moved 15 or more vertically. For example, down at y=200 and up
			// at y=210 gives 10, so this returns false.
			return Math.abs(ev.getY(ev.getPointerCount() - 1) - lastY) >= 15;
		}

		// With no recorded start, this returns true, which blocks a swipe in onTouch.
		return true;
	}

	/**
	 * Prepares event information required to verify a direction.
	 * 
	 * @param ev the motion event.
	 */
	private void recordStart(MotionEvent ev) {
		DebugLog.getInstance().logDebug("SDR", "SPE --- ST");
		
		// lastEvent is only tested for null, and reset() leaves it set. After the first down, the
		// checks always compare against lastX and lastY, which reset() zeroes.
		lastEvent = ev;
		lastX = ev != null ? ev.getX() : 0;
		lastY = ev != null ? ev.getY() : 0;
	}

	/**
	 * The handler for touch events.
	 * 
	 * @param v the view.
	 * @param ev the motion event.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		DebugLog.getInstance().logDebug("SDR", "ot --- ST");

		if (ev == null) {
			return false;
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			DebugLog.getInstance().logDebug("SDR", "ot --- AM --- ev:" + ev.toString());
			// Any move marks a swipe; a down followed directly by an up never reports a direction.
			swipeInProgress = true;
			break;
		case MotionEvent.ACTION_CANCEL:
			DebugLog.getInstance().logDebug("SDR", "ot --- AC --- ev:" + ev.toString());
			// Clearing swipeInProgress means an up after a cancel reports nothing.
			reset();
			break;
		case MotionEvent.ACTION_SCROLL:
			DebugLog.getInstance().logDebug("SDR", "ot --- AS --- ev:" + ev.toString());
			break;
		case MotionEvent.ACTION_DOWN:
			swipeInProgress = false;
			DebugLog.getInstance().logDebug("SDR", "ot --- AD --- ev:" + ev.toString());
			recordStart(ev);
			break;
		case MotionEvent.ACTION_UP:
			DebugLog.getInstance().logDebug("SDR", "ot --- AU --- ev:" + ev.toString());
			// A swipe needs a move, at least 150 px horizontally and at least 15 px vertically.
			// For example, dx=-200 and dy=20 reports left, while dx=-200 and dy=5 reports nothing.
			if (swipeInProgress && hasMovedFarHorizontally(ev) && !isVerticallySteady(ev)) {
				// notify direction
				if (isMovingLeft(ev)) {
					DebugLog.getInstance().logDebug("SDR", "ot --- LT");
					if (listener != null) {
						listener.onHorizontalSwipe(true);
					}
					reset();
					return true;
				}
				if (isMovingRight(ev)) {
					DebugLog.getInstance().logDebug("SDR", "ot --- RT");
					if (listener != null) {
						listener.onHorizontalSwipe(false);
					}
					reset();
					return true;
				}

				DebugLog.getInstance().logDebug("SDR", "ot --- N");
			} else {
				DebugLog.getInstance().logDebug("SDR", "ot --- OOZ");
			}
			// State is also cleared after an up that reported nothing, so the next gesture starts
			// from a fresh down.
			reset();
			swipeInProgress = false;
			break;
		case MotionEvent.ACTION_OUTSIDE:
			DebugLog.getInstance().logDebug("SDR", "ot --- A0 --- ev:" + ev.toString());
			break;
		}

		// Only an up that did not report a swipe performs a click; other events keep the same
		// consumption result without clicking.
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			return v.performClick();
		}
		return v.hasOnClickListeners();
	}
}
