/*
 * Wraps one camera2 device's characteristics and id and answers questions about it: which way the
 * lens faces, which capabilities and flash it reports, whether it is usable, and which ImageReader
 * to build for capture. The constructor reads the lens direction once and caches it, and
 * createImageReader builds no reader unless that cached direction is a real facing value. Output
 * formats and sizes come from OutputSpecs.fromCharacteristics, and the chosen size is returned
 * together with the reader. Reads that throw are caught and logged, and defaults are returned
 * instead.
 */
package app.camera.specs;

import static android.os.Build.VERSION_CODES.LOLLIPOP;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraMetadata;
import android.media.ImageReader;
import android.os.Handler;
import android.util.Size;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

import app.core.util.DebugLog;

/** <p>Container for available camera system information
 * about specific camera devices.</p> */

@TargetApi(LOLLIPOP)
@SuppressWarnings("WeakerAccess")
public final class CameraInfo {

    /**
     * Holds a CameraCharacteristics.LENS_FACING value (0 and up) or a negative marker: -4 with no
     * characteristics, -1 when the key is missing, and -2 when reading it threw.
     */
    private int direction;
    private CameraCharacteristics characteristics;
    private String cameraId;

    /**
     * Both arguments may be null. The direction is read here, so every later call sees the cached
     * value.
     */
    public CameraInfo(CameraCharacteristics characteristics, String cameraId) {
        this.characteristics    = characteristics;
        this.cameraId           = cameraId;
        this.readDirection();
    } // Constructor

    private void readDirection() {
        DebugLog.getInstance().logIfVerbose("CDD", "setDirection --- START");
        // Checked first, so null characteristics give -4 instead of a NullPointerException.
        if (this.characteristics == null) {
            this.direction      = -4;
            return;
        }
        try {
            Integer lensFacing  = this.characteristics.get(CameraCharacteristics.LENS_FACING);
            // The null check guards the unboxing, because get returns null when the key is absent.
            this.direction      = lensFacing != null ? lensFacing : -1;
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.getInstance().logIfVerbose("CDD", "setDirection --- exception");
            this.direction      = -2;
        }
    }

    /** <p>Exposes the current camera system device characteristics
     * for this instance.</p>
     *
     * @return CameraCharacteristics
     * */
    @SuppressWarnings("unused")
    public CameraCharacteristics getCharacteristics() {
        return this.characteristics;
    } // Getter

    /**
     * Returns a fresh CameraCapabilities with a flag set for each reported capability. With null
     * characteristics, no capability key, an empty array or an exception, every flag stays false.
     */
    public CameraCapabilities readCapabilities() {
        CameraCapabilities capabilities = new CameraCapabilities();
        try {
            if (this.characteristics != null) {
                int[] intArray          = this.characteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_CAPABILITIES);
                if (intArray != null && intArray.length > 0) {
                    // Values with no matching case are skipped, and a repeated value just sets the
                    // same flag again.
                    for (int i : intArray) {
                        // Values of CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_*
                        switch (i) {
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BACKWARD_COMPATIBLE:
                                capabilities.setBackwardCompatible(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_BURST_CAPTURE:
                                capabilities.setBurstCapture(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_CONSTRAINED_HIGH_SPEED_VIDEO:
                                capabilities.setConstrainedHighSpeedVideo(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_DEPTH_OUTPUT:
                                capabilities.setDepthOutput(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_LOGICAL_MULTI_CAMERA:
                                capabilities.setMultiCamera(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_POST_PROCESSING:
                                capabilities.setManualPostProcessing(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MANUAL_SENSOR:
                                capabilities.setManualSensor(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MONOCHROME:
                                capabilities.setMonochrome(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_MOTION_TRACKING:
                                capabilities.setMotionTracking(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_PRIVATE_REPROCESSING:
                                capabilities.setPrivateReprocessing(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_RAW:
                                capabilities.setRaw(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_READ_SENSOR_SETTINGS:
                                capabilities.setReadSensorSettings(true);
                                break;
                            case CameraMetadata.REQUEST_AVAILABLE_CAPABILITIES_YUV_REPROCESSING:
                                capabilities.setYuvReprocessing(true);
                                break;
                        }
                    }
                }
            }
        } catch (Exception objEx) {
            // Flags set before the exception are kept in the returned object.
            objEx.printStackTrace();
        }
        return capabilities;
    } //End method readCapabilities

    /** <p>Reports whether the current instance uses, front, back
     * camera system, or, cannot be resolved.</p>
     *
     * @return int, CameraCharacteristics.LENS_FACING_FRONT
     *               or CameraCharacteristics.LENS_FACING_BACK
     * */
    @SuppressWarnings("unused")
    public int getDirection() {
        return this.direction;
    }

    /**
     * Returns {ImageReader, Size} with the reader already listening on the given handler. Element
     * 0 is the reader and element 1 is the chosen size. Returns null when the characteristics are
     * missing, the direction is negative, or OutputSpecs yields no sizes.
     */
    public Object[] createImageReader(int intWidth, int intHeight, boolean bJpeg, ImageReader.OnImageAvailableListener
            objList, Handler handler) {
        DebugLog.getInstance().logIfVerbose("CDD", "initReader --- START");
        Object[] arrObj = null;
        // Requiring direction >= 0 excludes every negative marker set by readDirection.
        if (this.characteristics != null && this.direction >= 0) {

            DebugLog.getInstance().logIfVerbose("CDD",
                    "initReader --- has characteristics and a valid direction");
            OutputSpecs objOutputSpecs
                            = OutputSpecs.fromCharacteristics(this.characteristics);
            DebugLog.getInstance().logIfVerbose("CDD", "initReader --- specs:"
                            + (objOutputSpecs != null ? objOutputSpecs.toString() : ""));

            if (objOutputSpecs != null && objOutputSpecs.getOutputSizes() != null && objOutputSpecs.getOutputSizes().length != 0) {

                DebugLog.getInstance().logIfVerbose("CDD",
                                "initReader --- has a collection of sizes to sort");

                Size objSizeCalculated = null;

                // A zero bound on either side skips the bounded search and falls through to the
                // largest size by area.
                if (intWidth != 0 && intHeight != 0) {
                    // The first size becomes the starting pick whatever its dimensions. A later
                    // size replaces the pick only when it is strictly taller and wider than the
                    // pick and fits within both bounds. For sizes 640x480, 1280x720, 1920x1080 and
                    // 4000x3000 with bounds 1920x1080, the pick moves from 640x480 to 1280x720 to
                    // 1920x1080 and stays there, since 4000x3000 exceeds the bounds.
                    for (Size size : objOutputSpecs.getOutputSizes()) {
                        if (objSizeCalculated == null) {
                            objSizeCalculated = size;
                        } else if (objSizeCalculated.getHeight()
                                < size.getHeight()
                                && size.getHeight() <= intHeight
                                && objSizeCalculated.getWidth()
                                < size.getWidth() && size.getWidth() <= intWidth) {
                            objSizeCalculated = size;
                        }
                    }
                }
                // The pick is still null here only when a bound was zero, and then the size with
                // the largest width times height wins.
                objSizeCalculated   = objSizeCalculated != null ? objSizeCalculated
                                                        : Collections.max(Arrays.asList(objOutputSpecs.getOutputSizes()),
                                                                new SizeComparator());

                DebugLog.getInstance().logIfVerbose("CDD", "initReader --- specs to use:"
                                            + objOutputSpecs.toString()
                                            + ", image format:"
                                            + (ImageFormat.YV12
                                                == objOutputSpecs.getImageFormat()
                                            ? "ImageFormat.YV12"
                                            : String.valueOf(objOutputSpecs.getImageFormat())));

                // Asking for JPEG overrides the spec's format; otherwise the format chosen by
                // OutputSpecs is used. At most 2 images can be acquired from the reader at once.
                ImageReader objReader   = ImageReader.newInstance(objSizeCalculated.getWidth(),
                                            objSizeCalculated.getHeight(), bJpeg ?
                                                            ImageFormat.JPEG : objOutputSpecs.getImageFormat(),
                                                                2);
                OutputSpecs.logResource(objReader,
                                "initReader");
                // Image callbacks for this reader are delivered on the given handler's thread.
                objReader.setOnImageAvailableListener(objList, handler);
                arrObj              = new Object[]{objReader, objSizeCalculated};
            }
        }
        return arrObj;
    } //End method createImageReader

    /** <p>The minimum requirement for the Camera2 API implementation
     * which is configuration maps for stream formats, output resolutions
     * for each format, and camera ID.</p>
     *
     * @return boolean
     * */
    @SuppressWarnings("unused")
    public boolean isUsable() {

        // True only with characteristics, a stream configuration map, and a camera id that is not
        // blank after trimming, so an id of "  " fails.
        return this.characteristics != null
                && characteristics.get(
                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP) != null
                && this.cameraId != null && !"".equals(this.cameraId.trim());
    } // Getter

    /**
     * <p>Reports whether the camera device has a flash unit.
     * </p>
     * @return boolean
     */
    @SuppressWarnings("unused")
    public boolean hasFlash() {
        // Missing characteristics, a missing key or an exception all report no flash.
        if (this.characteristics == null) {
            return false;
        }
        try {
            Boolean boolFlash   = this.characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
            return boolFlash != null && boolFlash;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String toString() {
        // Prints the cached direction, so a negative marker here shows why createImageReader
        // returned null.
        return CameraInfo.class.getName() + "[camera characteristics=" + this.characteristics +
                ", direction="                      + this.direction                        +
                ", strCameraId="                    + this.cameraId                         +
                "]";
    } // End method toString

    //region Compares by the area of the sizes; null sorts above any size.
    private class SizeComparator implements Comparator<Size> {

        /**
         * Orders sizes by pixel area, computed in long so width times height cannot overflow an
         * int. Two sizes of equal area, such as 1600x900 and 1200x1200, compare as equal.
         */
        @Override
        public int compare(Size objA, Size objB) {
            // A null size ranks above any non-null size, and two nulls are equal.
            if (objA == null && objB == null) {
                return                      0;
            } else if (objA == null) {
                return                      1;
            } else if (objB == null) {
                return                      -1;
            }
            return Long.compare((long) objA.getWidth() * objA.getHeight(),
                    (long) objB.getWidth() * objB.getHeight());
        }
    }
    //endregion
}
