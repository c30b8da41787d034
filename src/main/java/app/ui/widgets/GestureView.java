/*
 * Records a finger gesture and shows it either as its outline or as a bounding rectangle.
 * GestureTouchListener, once set on a view, collects touch points from down to up. On up it hands
 * the points, their bounding box and the four edge points to a GestureListener. GestureView draws
 * whatever it is given through setPointsAndRect, and a valid rectangle takes priority over the
 * path. Every draw reports to its DrawStateListener whether a rectangle is shown.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;

public class GestureView extends ImageView {

	public static class GestureTouchListener implements OnTouchListener {

		private GestureListener listener;
		private ArrayList<TouchPoint> points;

		public GestureTouchListener(GestureListener listener) {
			super();
			this.listener = listener;
			this.points = new ArrayList<TouchPoint>();
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Null input is consumed without recording anything.
			if (v == null || event == null) return true;
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new list for each gesture keeps the list handed to onGestureEnd for an earlier
				// gesture from changing.
				points = new ArrayList<TouchPoint>();
				if (listener != null) {
					listener.onTouchAction("MotionEvent.ACTION_DOWN");
					listener.clear();
				}
				points.add(new TouchPoint(event.getX(), event.getY(), event.getRawX(), event.getRawY(), event.getXPrecision(), event.getYPrecision()));
				break;
			case MotionEvent.ACTION_MOVE:				
				if (listener != null) {
					listener.onTouchAction("MotionEvent.ACTION_MOVE");	
				}
				points.add(new TouchPoint(event.getX(), event.getY(), event.getRawX(), event.getRawY(), event.getXPrecision(), event.getYPrecision()));
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture drops its points but reports no gesture end; a later up then
				// reports only its own point.
				points.clear();
				if (listener != null) {
					listener.onTouchAction("MotionEvent.ACTION_CANCEL");
				}
				break;
			case MotionEvent.ACTION_UP:
				if (listener != null) {
					listener.onTouchAction("MotionEvent.ACTION_UP");
				}
				points.add(new TouchPoint(event.getX(), event.getY(), event.getRawX(), event.getRawY(), event.getXPrecision(), event.getYPrecision()));
				// bounding box of the gesture and the points that define each edge
				float left = -1;
				float top = -1;
				float right = -1;
				float bottom = -1;
				TouchPoint[] touchPoints = new TouchPoint[4];
				if (points.size() > 0) {
					for (TouchPoint touchPoint : points) {
						if (touchPoint == null) continue;
						//-- left
						if (left == -1 || touchPoint.getX() < left) {
							left = touchPoint.getX();
							touchPoints[0] = touchPoint;
						}
						//-- top
						if (top == -1 || touchPoint.getY() < top) {
							top = touchPoint.getY();
							touchPoints[1] = touchPoint;
						}
						//-- right
						if (right == -1 || touchPoint.getX() > right) {
							right = touchPoint.getX();
							touchPoints[2] = touchPoint;
						}
						//-- bottom
						if (bottom == -1 || touchPoint.getY() > bottom) {
							bottom = touchPoint.getY();
							touchPoints[3] = touchPoint;
						}
					}					
				}
				// Edges are cast to int, which truncates any fraction.
				if (listener != null) listener.onGestureEnd(points, new int[] { (int) left, (int) top, (int) right, (int) bottom }, touchPoints);
				break;
			}
			// Every event counts as a click, and returning true consumes it, so the view gets no
			// further touch handling.
			v.performClick();
			return true;
		}
	}

	public interface GestureListener {

		public void clear();

		public void onGestureEnd(ArrayList<TouchPoint> points, int[] area, TouchPoint[] touchPoints);

		public void onTouchAction(String type);
	}

	public interface DrawStateListener {
		public void onDrawStateChanged(boolean hasRect);
	}

	/**
	 * Holds one sample: view-relative x and y, raw screen x and y, and the event precision; only x
	 * and y feed hashCode and drawing.
	 */
	public static class TouchPoint {

		float x, y, rawX, rawY, precisionX, precisionY;

		public TouchPoint() {
			this(0, 0, 0, 0, 0, 0);
		}

		public TouchPoint(float x, float y, float rawX, float rawY, float precisionX, float precisionY) {
			super();
			this.x = x;
			this.y = y;
			this.rawX = rawX;
			this.rawY = rawY;
			this.precisionX = precisionX;
			this.precisionY = precisionY;
		}

		public float getX() {
			return x;
		}

		public float getY() {
			return y;
		}

		@Override
		public int hashCode() {
			int seed = 1;
			// Mixes only x and y: for x = y = 0, the hash is first 20 and then 20 + 20 * 19 + 0 =
			// 400.
			int hash = 19 + Float.floatToIntBits(x) + seed;
			hash = hash + (hash * 19 + Float.floatToIntBits(y));
			return hash;
		}

		@Override
		public String toString() {
			return TouchPoint.class.getName() + "[x=" + x + ", y=" + y + ", rawX=" + rawX + ", rawY=" + rawY + ", precisionX=" + precisionX + ", precisionY=" + precisionY + "]";
		}
	}

	private final Paint rectPaint, pathPaint;
	private ArrayList<TouchPoint> points;
	private Path path;
	private Rect rect;

	private DrawStateListener listener;

	public GestureView(Context context, DrawStateListener listener) {
		super(context);
		this.listener = listener;
		this.points = new ArrayList<TouchPoint>();
		this.rectPaint = createPaint(255, 0, 0);
		// Red for the rectangle and near-black for the path, both as 3-pixel anti-aliased strokes.
		this.pathPaint = createPaint(1, 1, 1);
		this.path = new Path();
		this.rect = null;
	}

	private Paint createPaint(int r, int g, int b) {
		Paint paint = new Paint();
		paint.setARGB(255, r, g, b);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3.0f);
		paint.setAntiAlias(true);
		return paint;
	}

	private void updateRect(int[] area) {
		if (area != null && area.length >= 4) {
			// Only an area with positive width and height replaces the rectangle; a single tap
			// gives equal edges, which leaves the previous rect as it was.
			if (area[2] > area[0] && area[3] > area[1]) {
				rect = new Rect(area[0], area[1], area[2], area[3]);
			}			
		}
	}

	public void setPointsAndRect(ArrayList<TouchPoint> points, int[] rect) {
		this.points.clear();
		if (points != null && points.size() > 0) {
			this.points.addAll(points);
		}
		updateRect(rect);
		this.invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Once a rectangle is set, it is drawn in place of both the path and the image.
		if (rect != null) {
			canvas.drawRect(rect, rectPaint);
		} else if (points != null && points.size() > 0) {					
			boolean first = true;				
			for (TouchPoint tp : points) {				
				if (first) {
					// On each draw, the path is reset at the first point and rebuilt from all the
					// points.
					path.reset();
					path.moveTo(tp.getX(), tp.getY());
					first = false;
				} else {
					path.lineTo(tp.getX(), tp.getY());
				}					
			}				
			canvas.drawPath(path, pathPaint);
		} else {
			super.onDraw(canvas);
		}		
		if (listener != null) {
			listener.onDrawStateChanged(rect != null);
		}
	}
}
