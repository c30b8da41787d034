/*
 * Draws a list of rectangles as red 3-pixel outlines over an ImageView. When the list holds any
 * rectangles, the non-null ones are drawn and the image itself is skipped; with an empty list, the
 * ImageView draws normally.
 */
package app.ui.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.ImageView;

import java.util.ArrayList;

public class RectOverlayView extends ImageView {
	
	private final Paint paint;
	private ArrayList<Rect> rects;

	public RectOverlayView(Context context) {
		super(context);
		this.paint = createPaint();
		this.rects = new ArrayList<>();
	}
	
	private Paint createPaint() {
		Paint paint = new Paint();
		paint.setARGB(255, 255, 0, 0);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(3.0f);
		paint.setAntiAlias(true);
		return paint;
	}
		
	@Override
	protected void onDraw(Canvas canvas) {
		if (rects != null && rects.size() > 0) {								
			for (Rect rect : rects) {				
				if (rect != null) canvas.drawRect(rect, paint);
			}	
		} else {
			super.onDraw(canvas);
		}		
	}
}
