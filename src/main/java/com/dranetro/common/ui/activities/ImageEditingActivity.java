/*
 * Lets the user mark a rectangle on an image and returns that part as a saved JPEG. onCreate
 * builds the screen in code and lays a GestureView exactly over the preview ImageView.
 * onPostResume loads the pending attachment's Base64 content on a worker thread and shows it in
 * the preview. Drawing on the gesture view toggles the confirm label through setConfirmEnabled,
 * and the end of a gesture stores the crop rectangle and reference points through displayResults.
 * Confirming runs cropImage, which maps those preview coordinates into bitmap pixels and shows the
 * cut-out in a dialog; choosing to use it writes the JPEG off the main thread and finishes with
 * RESULT_OK and the file's URI.
 */
package com.dranetro.common.ui.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.base.TrackedActivity;
import app.attachment.AttachmentHelper;
import app.attachment.AttachmentRegistry;
import app.config.FileStore;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.ui.dialog.MessageBuilder;
import app.ui.layout.ScanWidgets;
import app.ui.layout.ViewFactory;
import app.core.ext.BitmapUtils;
import app.core.ext.DrawableUtils;
import app.core.ext.TextViewBuilder;
import app.ui.widgets.GestureView;
import app.ui.widgets.GestureView.GestureTouchListener;
import app.ui.widgets.GestureView.TouchPoint;
import app.message.Attachment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class ImageEditingActivity extends TrackedActivity implements View.OnClickListener {
	/**
	 * Crop rectangle from the last gesture as {left, top, right, bottom} in preview pixels;
	 * cropImage treats indices 2 and 3 as the far edges, not as width and height.
	 */
	private int[] cropDimensions = null;
	/**
	 * Reference points from the last gesture; when all of them are non-null, getCropDimensions
	 * builds the rectangle from them instead of from cropDimensions.
	 */
	private TouchPoint[] referencePoints = null;
	/**
	 * Result of the last cropImage call, or null when it failed; the dialog's use-image button
	 * writes whatever this field holds at the moment of the click.
	 */
	private Bitmap croppedBitmap = null;
	/**
	 * Handler() binds to the looper of the thread that builds the activity; writeToDisk uses it to
	 * get from its worker thread back to that looper.
	 */
	private Handler handler = new Handler();
	/**
	 * The crop-preview dialog currently shown, kept so that a new crop or a finishing pause can
	 * dismiss it.
	 */
	private AlertDialog dialog = null;
	/**
	 * Size in pixels of the preview and the gesture view, set in onCreate from 320x240 scaled by
	 * density and -1 until then; cropImage treats it as the area the bitmap is fitted into.
	 */
	private int targetWidth = -1;
	private int targetHeight = -1;

	/**
	 * Turns the stored crop rectangle into bitmap pixels and shows the cut-out; it does nothing if
	 * the preview, its bitmap or a rectangle of four values is missing.
	 */
	private void cropImage() {
		DebugLog.getInstance().logDebug("IEA", "cropImage --- START");

		// Cleared first, so a failed crop leaves null and displayCroppedBitmap shows no dialog
		// instead of an older result.
		croppedBitmap = null;


		if (findViewById(ViewIds.previewImage) != null && findViewById(ViewIds.previewImage) instanceof ImageView) {
			int[] dimensions = getCropDimensions();

			if (dimensions != null && dimensions.length >= 4) {
				DebugLog.getInstance().logDebug("IEA", "cropImage --- crop dimensions["
						+ dimensions[0] + "," + dimensions[1] + "," + dimensions[2] + "," + dimensions[3] + "]");

				ImageView imageView = (ImageView)findViewById(ViewIds.previewImage);
				if (imageView.getDrawable() != null && imageView.getDrawable() instanceof BitmapDrawable) {
					BitmapDrawable bmpDrawable = (BitmapDrawable)imageView.getDrawable();

					if (bmpDrawable.getBitmap() == null) {
						return;
					}

					DebugLog.getInstance().logDebug("IEA", "cropImage --- SRC Bitmap:"
							+ BitmapUtils.describeBitmap(bmpDrawable.getBitmap()));

					float previewImageWidth = targetWidth;
					float previewImageHeight = targetHeight;
					int bmpWidth = bmpDrawable.getBitmap().getWidth();
					int bmpHeight = bmpDrawable.getBitmap().getHeight();

					// The gesture view has the same size and position as the preview. The preview
					// fits the bitmap centred, so the offsets and ratios map touch coordinates, in
					// preview pixels, to bitmap pixels.
					float scale = Math.min(previewImageWidth / bmpWidth, previewImageHeight / bmpHeight);
					// Example: a 640x640 bitmap in a 320x240 preview gives scale 0.375, a drawn
					// image of 240x240, offsetX 40 and offsetY 0.
					float offsetX = (previewImageWidth - bmpWidth * scale) / 2f;
					float offsetY = (previewImageHeight - bmpHeight * scale) / 2f;
					float ratioX = 1.0f / scale;
					float ratioY = 1.0f / scale;

					// Left and top are clamped at 0, so a selection that starts in the margin
					// begins at the bitmap edge. Right and bottom are clamped to the bitmap size
					// and then turned into width and height. Continuing the example, rectangle
					// {100, 30, 200, 150} maps to x 160, y 80, width 426-160=266 and height
					// 400-80=320.
					int cropXOffset = Math.max(0, (int)((dimensions[0] - offsetX) * ratioX));
					int cropYOffset = Math.max(0, (int)((dimensions[1] - offsetY) * ratioY));
					int cropWidth = Math.min(bmpWidth, (int)((dimensions[2] - offsetX) * ratioX)) - cropXOffset;
					int cropHeight = Math.min(bmpHeight, (int)((dimensions[3] - offsetY) * ratioY)) - cropYOffset;

					// createBitmap throws when the width or height is zero or negative, for
					// example for a selection that lies wholly in the margin; the catch then
					// leaves croppedBitmap null. The copy first makes the source an ARGB_8888
					// bitmap.
					try {
						croppedBitmap = Bitmap.createBitmap(bmpDrawable.getBitmap().copy(Bitmap.Config.ARGB_8888, true)
								, cropXOffset, cropYOffset, cropWidth, cropHeight);
					} catch (Exception e) {
						e.printStackTrace();
						croppedBitmap = null;
					}

					displayCroppedBitmap();
				}
			}
		}
	}

	/**
	 * Shows the cut-out in a dialog: the positive button saves it, and the negative button only
	 * closes the dialog and keeps the selection so the user can draw again.
	 */
	private void displayCroppedBitmap() {
		DebugLog.getInstance().logDebug("IEA", "displayBmp --- START");

		if (croppedBitmap == null) {
			return;
		}

		DebugLog.getInstance().logDebug("IEA", "displayBmp --- CROPPED Bitmap:"
				+ BitmapUtils.describeBitmap(croppedBitmap));

		// Dismissing any earlier dialog keeps at most one crop preview open at a time.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}

		AlertDialog.Builder dialogBuilder = new MessageBuilder(this, -1, false);
		dialogBuilder.setTitle(ResourceHelper.getSafeString(this, StringIds.done));

		dialogBuilder.setPositiveButton(
				ResourceHelper.getSafeString(this, StringIds.useImage)
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// croppedBitmap is read when the button is clicked, not when the dialog
						// was built.
						writeToDisk(croppedBitmap);
					}
				});

		dialogBuilder.setNegativeButton(
				ResourceHelper.getSafeString(this, StringIds.retake)
				, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Show preview of cropped image
		int previewImageHeight = DrawableUtils.scaleDimension(240, AppSettings.getInstance().getDensity());
		int previewImageWidth = DrawableUtils.scaleDimension(320, AppSettings.getInstance().getDensity());
		RelativeLayout.LayoutParams previewImageParams = new RelativeLayout.LayoutParams(
				previewImageWidth, previewImageHeight);
		
		// The dialog preview has the same pre-scaling size of 320x240 as the main preview.
		ImageView previewImage = new ImageView(dialogBuilder.getContext());
		previewImage.setId(ViewIds.dialogPreviewImage);
		previewImage.setLayoutParams(previewImageParams);
		previewImage.setImageBitmap(croppedBitmap);
		dialogBuilder.setView(previewImage);
		
		// show() builds and displays the dialog; the instance it returns is kept so it can be
		// dismissed later.
		dialog = dialogBuilder.show();
	}

	/**
	 * Runs when a gesture ends with at least one point. It passes the points and rectangle to the
	 * GestureView to redraw and keeps the rectangle and reference points for cropImage; if the
	 * gesture view is missing, nothing is stored.
	 */
	private void displayResults(ArrayList<TouchPoint> points, int[] cropDimensions
			, TouchPoint[] referencePoints) {
		
		DebugLog.getInstance().logDebug("IEA", "displayResults --- START");
		if (findViewById(ViewIds.gestureView) != null && findViewById(ViewIds.gestureView) instanceof GestureView) {
			DebugLog.getInstance().logDebug("IEA", "displayResults --- set confirm view state");
			
			GestureView scanView = (GestureView)findViewById(ViewIds.gestureView);
			scanView.setPointsAndRect(points, cropDimensions);
			// invalidate forces a redraw, so the new outline appears at once.
			scanView.invalidate();
			
			this.cropDimensions = cropDimensions;
			this.referencePoints = referencePoints;

			// Used only for logging; it falls back to an empty TouchPoint when there are no
			// points.
			TouchPoint touchPoint = points != null && points.size() > 0
					? points.get(0) : new TouchPoint();
			DebugLog.getInstance().logDebug("IEA", "displayResults --- touchPoint:"
					+ touchPoint.toString());
		}
	}

	/**
	 * Prefers a rectangle built from the reference points: x of the first, y of the second, x of
	 * the third and y of the fourth. If the array is null or empty, or holds any null entry, it
	 * returns the stored cropDimensions, which may be null.
	 */
	private int[] getCropDimensions() {
		if (referencePoints != null && referencePoints.length > 0) {
			boolean validPoints = true;
			for (TouchPoint point : referencePoints) {
				if (point == null) {
					validPoints = false;
				}
			}

			if (validPoints) {
				return new int[] {
						(int)referencePoints[0].getX()
						, (int)referencePoints[1].getY()
						, (int)referencePoints[2].getX()
						, (int)referencePoints[3].getY()
				};
			}
		}

		return cropDimensions;
	}

	/**
	 * A null bitmap leaves the preview unchanged.
	 */
	private void setImagePreview(Bitmap bmp) {
		DebugLog.getInstance().logDebug("IEA", "setImagePreview --- bitmap:" + BitmapUtils.describeBitmap(bmp));
		if (bmp != null && findViewById(ViewIds.previewImage) != null && findViewById(ViewIds.previewImage) instanceof ImageView) {
			// Set preview bitmap
			((ImageView)findViewById(ViewIds.previewImage)).setImageBitmap(bmp);
		}
	}

	/**
	 * Mirrors the gesture view's drawn state onto the confirm label: theme colour or disabled
	 * colour, the enabled flag, and a Boolean tag that onClick checks before it crops.
	 */
	private void setConfirmEnabled(boolean setEnabled) {
		if (findViewById(ViewIds.confirmText) != null && findViewById(ViewIds.confirmText) instanceof TextView) {
			TextView confirmView = (TextView)findViewById(ViewIds.confirmText);
			confirmView.setTextColor((setEnabled
					? DrawableUtils.getThemeColor(this)
					: DrawableUtils.getColorSafe(this, ColorRes.disabledText)));

			confirmView.setEnabled(setEnabled);
			confirmView.setTag(setEnabled);
		}
	}

	/**
	 * Write the cropped image to disk
	 */
	final private void writeToDisk(final Bitmap bmp) {
		// Compresses and saves on a new thread so the UI thread is not blocked; the result is
		// delivered back on the UI thread.
		DebugLog.getInstance().logDebug("IEA", "writeToDisk --- START");

		Thread writeThread = new Thread(new Runnable() {
			@Override
			public void run() {

				try {
					ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
					// Quality 100 is the highest JPEG quality, and the whole encoded file is held
					// in memory before it is saved.
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
					FileStore fileStore = new FileStore(ImageEditingActivity.this);
					final Uri uri = fileStore.saveFile(System.currentTimeMillis() + ".jpg"
							, byteArrayOutputStream.toByteArray());

					DebugLog.getInstance().logDebug("IEA", "writeToDisk --- uri:"
							+ AttachmentHelper.UriUtils.describeUri(uri));

					// With no handler the thread just ends, and the activity stays open without a
					// result.
					if (handler == null) {
						DebugLog.getInstance().logDebug("IEA", "writeToDisk --- no handler");
						return;
					} else {
						handler.post(new Runnable() {
							@Override
							public void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										DebugLog.getInstance().logDebug("IEA", "writeToDisk --- runOnUiThread");

										// A null URI also leaves the activity open with no result
										// set.
										if (uri != null) {
											DebugLog.getInstance().logDebug("IEA", "writeToDisk --- has URI");
											Intent intent = new Intent();
											intent.setData(uri);

											setResult(Activity.RESULT_OK, intent);
											finish();
										}
									}
								});
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while compressing or saving finishes the activity with
					// RESULT_CANCELED and no data.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setResult(Activity.RESULT_CANCELED);
							finish();
						}
					});
				}
			}
		});

		writeThread.start();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed(); 
		finish();
	}

	@Override
	public void onClick(View v) {
		if (v == null) {
			return;
		}

		// The back button closes without setting a result. The confirm label crops only when its
		// tag is Boolean true, as setConfirmEnabled(true) stores it; clicks from other views match
		// neither id and do nothing.
		if (v.getId() == ViewIds.backButton) {
			finish();
		} else if (v.getId() == ViewIds.confirmText) {
			if ((v.getTag() != null
					&& v.getTag() instanceof Boolean
					&& (Boolean)v.getTag())) {
				cropImage();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// FLAG_SECURE keeps the window content out of screenshots and off non-secure displays.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		setTrackerState(1);

		// The preview, the gesture view and the coordinate mapping in cropImage all use this size.
		targetWidth = DrawableUtils.scaleDimension(320, AppSettings.getInstance().getDensity());
		targetHeight = DrawableUtils.scaleDimension(240, AppSettings.getInstance().getDensity());

		int headerColor = DrawableUtils.getThemeColor(this);

		// Header row
		TextView titleBackButton = ViewFactory.createLabelButton(this, headerColor, ViewIds.backButton
				, ViewIds.title, this, ViewIds.title);
		titleBackButton.setText(ResourceHelper.getSafeString(this, StringIds.change));
		
		LayoutParams confirmTextParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		confirmTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE); // align right
		confirmTextParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		
		// The confirm label starts in the disabled colour and becomes active only when the gesture
		// view reports a drawing.
		TextView confirmText = ScanWidgets.createTextView(this, DrawableUtils.getColorSafe(this, ColorRes.disabledText)
				, 0, ViewIds.confirmText, ResourceHelper.getSafeString(this, StringIds.ok), this, null, confirmTextParams);

		RelativeLayout headerRow = ViewFactory.createRowLayout(this, ViewIds.headerRow
				, DrawableUtils.getColorSafe(this, ColorRes.barBackground)
				, AppSettings.getInstance().getHeaderHeight(), View.NO_ID);

		headerRow.addView(ScanWidgets.createIconButton(this, headerColor, ViewIds.title, null
				, ViewIds.title, ResourceHelper.getSafeString(this, StringIds.change)));
		headerRow.addView(titleBackButton);
		headerRow.addView(confirmText);

		// Preview view
		// Params which occupy most of the screen which show giant preview
		LayoutParams previewImageParams = new RelativeLayout.LayoutParams(
				targetWidth, targetHeight);

		previewImageParams.addRule(RelativeLayout.BELOW, ViewIds.divider); // below divider
		previewImageParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		ImageView previewImage = new ImageView(this);
		previewImage.setId(ViewIds.previewImage);
		previewImage.setLayoutParams(previewImageParams);

		// Scan Gesture View
		RelativeLayout.LayoutParams scanGestureViewParams = new RelativeLayout.LayoutParams(
				targetWidth, targetHeight);

		scanGestureViewParams.addRule(RelativeLayout.BELOW, ViewIds.divider); // below divider
		// These rules pin the gesture view to the preview's exact bounds, which the coordinate
		// mapping in cropImage depends on.
		scanGestureViewParams.addRule(RelativeLayout.ALIGN_TOP, ViewIds.previewImage);
		scanGestureViewParams.addRule(RelativeLayout.ALIGN_BOTTOM, ViewIds.previewImage);
		scanGestureViewParams.addRule(RelativeLayout.ALIGN_LEFT, ViewIds.previewImage);
		scanGestureViewParams.addRule(RelativeLayout.ALIGN_RIGHT, ViewIds.previewImage);

		// The listener runs whenever the drawn state changes and switches the confirm label to
		// match.
		ImageView scanView = new GestureView(this, new GestureView.DrawStateListener() {
			@Override
			public void onDrawStateChanged(boolean drawn) {
				setConfirmEnabled(drawn);
			}
		}) {
			@Override
			public boolean performClick() {
				return super.performClick();
			}
		};

		// ARGB
		scanView.setBackgroundColor(0x11FFFFFF);
		scanView.setOnClickListener(this);
		scanView.setId(ViewIds.gestureView);
		scanView.setLayoutParams(scanGestureViewParams);
		
		// clear and onTouchAction do nothing beyond logging. onGestureEnd logs what it received
		// and forwards it to displayResults only when at least one point was recorded.
		scanView.setOnTouchListener(new GestureTouchListener(
				new GestureView.GestureListener() {
					@Override
					public void clear() {
					}

					@Override
					public void onTouchAction(String state) {
						DebugLog.getInstance().logDebug("IEA", "reportBack --- state:" + state);
					}

					@Override
					public void onGestureEnd(ArrayList<TouchPoint> points, int[] dimensions
							, TouchPoint[] referencePoints) {
						
						DebugLog.getInstance().logDebug("IEA", "reportResults --- points state:"
								+ (points != null && points.size() > 0) + ", points dimensions:"
								+ (points != null ? points.size() : -1));
						
						DebugLog.getInstance().logDebug("IEA", "reportResults --- has valid dimensions["
								+ (dimensions != null && dimensions.length > 0 ? dimensions[0] : -1)
								+ "," + (dimensions != null && dimensions.length > 1 ? dimensions[1] : -1)
								+ "," + (dimensions != null && dimensions.length > 2 ? dimensions[2] : -1)
								+ "," + (dimensions != null && dimensions.length > 3 ? dimensions[3] : -1)
								+ "]");

						if (referencePoints != null && referencePoints.length > 0) {
							for (TouchPoint point : referencePoints) {
								if (point != null) {
									DebugLog.getInstance().logDebug("IEA", "reportResults --- reference point:"
											+ point.toString());
								}
							}
						}

						if (points != null && points.size() > 0) {
							displayResults(points, dimensions, referencePoints);
						}
					}

				}));

		LayoutParams confirmViewParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		confirmViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		confirmViewParams.addRule(RelativeLayout.BELOW, ViewIds.gestureView); // below gesture view

		TextView detailText = (new TextViewBuilder(this))
				.setGravity(Gravity.CENTER)
				.setId(ViewIds.detailText)
				.setLayoutParams(confirmViewParams)
				.setText(ResourceHelper.getSafeString(this, StringIds.scan))
				.setTextColor(DrawableUtils.getThemeColor(this))
				.build();

		// Footer
		LayoutParams footerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		footerParams.addRule(RelativeLayout.BELOW, ViewIds.detailText); // below detail text
		footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE); // anchor to bottom
		footerParams.topMargin = DrawableUtils.scaleDimension(2, AppSettings.getInstance().getDensity());

		RelativeLayout footer = new RelativeLayout(this);
		// Background color for footer
		footer.setBackgroundColor(DrawableUtils.getColorSafe(this, ColorRes.barBackground));
		footer.setLayoutParams(footerParams);

		View.OnClickListener clickListener = this;

		// The root layout also sends its clicks to this activity.
		RelativeLayout basicLayout = ViewFactory.createClickableLayout(this
				, DrawableUtils.getColorSafe(this, ColorRes.background), clickListener);

		// The gesture view is added after the preview, so it is drawn above the preview and
		// receives touches first.
		basicLayout.addView(headerRow);
		basicLayout.addView(ViewFactory.createDividerLine(this, ViewIds.divider, ViewIds.headerRow));
		basicLayout.addView(previewImage);
		basicLayout.addView(scanView);
		basicLayout.addView(detailText);
		basicLayout.addView(footer);

		setContentView(basicLayout);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The dialog is dismissed only when the activity is finishing; an ordinary pause keeps it.
		if (isFinishing() && dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		// Skips loading when the preview is missing or already has a background drawable;
		// otherwise every resume reloads the pending attachment.
		if (findViewById(ViewIds.previewImage) == null
				|| !(findViewById(ViewIds.previewImage) instanceof ImageView)
				|| ((ImageView)findViewById(ViewIds.previewImage)).getBackground() != null) {
			return;
		}

		// Reading and decoding run off the UI thread. The bitmap, or null if any step yields
		// nothing, is applied on the UI thread.
		Thread loadImageThread = new Thread(new Runnable() {
			@Override
			public void run() {
				DebugLog.getInstance().logDebug("IEA", "onPostResume --- uri:"
						+ AttachmentHelper.UriUtils.describeUri(AttachmentRegistry.getInstance().getPendingUri()));

				if (getApplicationContext() == null) {
					return;
				}

				final Bitmap bmp;
				Attachment savedAttachment = AttachmentHelper.AttachmentReader
						.queryAttachment(getApplicationContext()
						, AttachmentRegistry.getInstance().getPendingUri());

				if (savedAttachment != null && savedAttachment.getContent() != null) {
					// The attachment content is Base64 text. The decoded bytes go to
					// BitmapFactory, which returns null for data it cannot decode.
					byte[] decodedBytes = Base64.decode(savedAttachment.getContent()
							, Base64.DEFAULT);

					if (decodedBytes != null && decodedBytes.length > 0) {
						bmp = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
					} else {
						bmp = null;
					}
				} else {
					bmp = null;
				}

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// When canTrackNow() is true, the bitmap is dropped and the preview stays
						// as it is.
						if (canTrackNow()) {
							return;
						}

						setImagePreview(bmp);
					}
				});
			}
		});

		loadImageThread.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
