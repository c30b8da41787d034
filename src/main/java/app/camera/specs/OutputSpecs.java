/*
 * Reads a camera's stream configuration map and reduces it to one preferred image format plus the
 * output sizes to choose from. It also keeps the full format list and a readable name list for
 * logs. fromCharacteristics is the only way to build one: it logs each raw format code, names the
 * formats through describeFormats, then scans for JPEG, YV12 and YUV_420_888 to decide the sizes
 * and the format. CameraInfo.createImageReader uses the sizes and format, and logResource prints
 * ImageReader or Image.Plane details under a tag.
 */
package app.camera.specs;

import static android.os.Build.VERSION_CODES.LOLLIPOP;

import android.annotation.TargetApi;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.util.Size;

import java.util.Arrays;

import app.core.util.DebugLog;

/** <p>Specifications for image formats supported by the device system
 * implementation for this app, and supported resolutions per camera
 * framework that expose this stream configuration information. They are
 * decoded into user legible strings for the record.</p> */

@TargetApi(LOLLIPOP)
@SuppressWarnings("WeakerAccess")
public class OutputSpecs {

    /**
     * Sizes offered for the format they were looked up with, which can differ from imageFormat.
     */
    private Size[] outputSizes;
    private int[] supportedFormats;
    private int imageFormat;
    /**
     * Format names separated by spaces, empty until set.
     */
    private String formatsDecoded;

    /**
     * Starts with no sizes, JPEG, an empty format list and an empty description.
     * fromCharacteristics then overwrites every field.
     */
    private OutputSpecs() {
        this(new Size[0], ImageFormat.JPEG);
    }

    private OutputSpecs(Size[] outputSizes, int imageFormat) {
        this.outputSizes                        = outputSizes;
        this.imageFormat                        = imageFormat;
        this.supportedFormats                   = new int[0];
        this.formatsDecoded                     = "";
    }

    /**
     * Appends one name plus a trailing space per code, in input order, so {JPEG, YUV_420_888}
     * gives "ImageFormat.JPEG ImageFormat.YUV_420_888 ". An empty array gives an empty string, and
     * codes not listed give ImageFormat.UNKNOWN. The array must not be null.
     */
    private static String describeFormats(int[] arrFormats) {

        StringBuilder sb                        = new StringBuilder();
        if (arrFormats.length > 0) {
            for (int format : arrFormats) {
                String strValue;
                switch (format) {
                    case ImageFormat.DEPTH_POINT_CLOUD:
                        strValue                = "ImageFormat.DEPTH_POINT_CLOUD ";
                        break;
                    case ImageFormat.DEPTH16:
                        strValue                = "ImageFormat.DEPTH16 ";
                        break;
                    case 4098: // ImageFormat.RAW_DEPTH, hidden in the SDK
                        strValue                = "ImageFormat.RAW_DEPTH ";
                        break;
                    case ImageFormat.JPEG:
                        strValue                = "ImageFormat.JPEG ";
                        break;
                    case ImageFormat.NV16:
                        strValue                = "ImageFormat.NV16 ";
                        break;
                    case ImageFormat.NV21:
                        strValue                = "ImageFormat.NV21 ";
                        break;
                    case ImageFormat.PRIVATE:
                        strValue                = "ImageFormat.PRIVATE ";
                        break;
                    case ImageFormat.RAW_PRIVATE:
                        strValue                = "ImageFormat.RAW_PRIVATE ";
                        break;
                    case ImageFormat.RAW_SENSOR:
                        strValue                = "ImageFormat.RAW_SENSOR ";
                        break;
                    case ImageFormat.RAW10:
                        strValue                = "ImageFormat.RAW10 ";
                        break;
                    case ImageFormat.RAW12:
                        strValue                = "ImageFormat.RAW12 ";
                        break;
                    case ImageFormat.FLEX_RGB_888:
                        strValue                = "ImageFormat.FLEX_RGB_888 ";
                        break;
                    case ImageFormat.FLEX_RGBA_8888:
                        strValue                = "ImageFormat.FLEX_RGBA_8888 ";
                        break;
                    case ImageFormat.RGB_565:
                        strValue                = "ImageFormat.RGB_565 ";
                        break;
                    case ImageFormat.Y8:
                        strValue                = "ImageFormat.Y8 ";
                        break;
                    case 540422489: // ImageFormat.Y16, hidden in the SDK
                        strValue                = "ImageFormat.Y16 ";
                        break;
                    case ImageFormat.YUV_420_888:
                        strValue                = "ImageFormat.YUV_420_888 ";
                        break;
                    case ImageFormat.YUV_422_888:
                        strValue                = "ImageFormat.YUV_422_888 ";
                        break;
                    case ImageFormat.YUV_444_888:
                        strValue                = "ImageFormat.YUV_444_888 ";
                        break;
                    case ImageFormat.YUY2:
                        strValue                = "ImageFormat.YUY2 ";
                        break;
                    case ImageFormat.YV12:
                        strValue                = "ImageFormat.YV12 ";
                        break;
                    default:
                        strValue                = "ImageFormat.UNKNOWN ";
                        break;
                }
                sb.append(strValue);
            }
        }
        return sb.toString();
    } // End method describeFormats

    /** <p>Creates a single container of system camera output specifications
     * for formats and resolutions.</p>
     *
     *
     * @return OutputSpecs reference
     * */
    public static OutputSpecs fromCharacteristics(CameraCharacteristics cameraProperties) {

        // Null input returns null, as does any exception while reading the map.
        if (cameraProperties == null) {
            return                                  null;
        }
        OutputSpecs outputSpecs;
        try {
            StreamConfigurationMap map              = cameraProperties.get(
                                                    CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            // A missing map is treated as no formats, so every later step sees an empty array
            // rather than null.
            int[] arrFormats                        = (map != null ? map.getOutputFormats(): new int[0]);
            if (arrFormats.length > 0) {
                for (int format : arrFormats) {
                    DebugLog.getInstance().logIfVerbose("CDD",
                                    "getOutputSpecs --- image format:"
                                                    + format);
                }
            }
            String strDescription                   = describeFormats(arrFormats);
            outputSpecs                             = new OutputSpecs();
            outputSpecs.setSupportedFormats(arrFormats);
            outputSpecs.setFormatsDecoded(strDescription);
            // Only these three formats affect the result. Other codes are kept in the format list
            // but ignored here.
            boolean jpeg                            = false;
            boolean yv12                            = false;
            boolean array                           = false;;

            if (arrFormats.length > 0) {
                for (int format : arrFormats) {
                    if (ImageFormat.JPEG == format) {
                        jpeg                        = true;
                    } else if (ImageFormat.YV12 == format) {
                        yv12                        = true;
                    } else if (ImageFormat.YUV_420_888 == format) {
                        array                       = true;
                    }
                }
            }

            // Sizes come from YV12 when it is offered, otherwise from JPEG, otherwise none. For
            // example, a camera that reports JPEG and YUV_420_888 gets the JPEG size list.
            outputSpecs.setOutputSizes(map != null && yv12 ? map.getOutputSizes(ImageFormat.YV12)
                                                    : map != null && jpeg ? map.getOutputSizes(
                                                            ImageFormat.JPEG)
                                                        : new Size[0]);
            // The format prefers YUV_420_888, then YV12, then JPEG, and is chosen apart from the
            // sizes. In the same example the sizes are JPEG's while imageFormat is YUV_420_888.
            // With no formats at all, the result is an empty size list and JPEG.
            outputSpecs.setImageFormat(array ? ImageFormat.YUV_420_888
                                                    : yv12 ? ImageFormat.YV12 : ImageFormat.JPEG);
        } catch (Exception e) {
            e.printStackTrace();
            // A partly built object is dropped, so callers get either a complete spec or null.
            outputSpecs                             = null;
        }
        return                          outputSpecs;
    } // End method fromCharacteristics

    //region Setters
    private void setFormatsDecoded(String formatsDecoded) {
        this.formatsDecoded                 = formatsDecoded;
    }

    private void setImageFormat(int imageFormat) {
        this.imageFormat                    = imageFormat;
    }

    /**
     * The setters are private, so only fromCharacteristics fills these fields, and the arrays are
     * stored as given.
     */
    private void setOutputSizes(Size[] outputSizes) {
        this.outputSizes                    = outputSizes;
    }

    private void setSupportedFormats(int[] arrFormats) {
        this.supportedFormats               = arrFormats;
    }
    //endregion

    //region Getters
    public int getImageFormat() {
        return imageFormat;
    }

    public Size[] getOutputSizes() {
        // Returns the stored array itself, so callers share it with this instance.
        return outputSizes;
    }
    //endregion

    public static void logResource(Object objResource, String strTag) {

        // An ImageReader logs its height, width, format and max images under strTag, or under
        // logResource when strTag is null.
        if (objResource != null && objResource instanceof ImageReader) {
            ImageReader imageReader     = (ImageReader) objResource;
            String strImageReader       = "ImageReader[height=" +
                                            imageReader.getHeight()
                                        + ", width="            +
                                            imageReader.getWidth()
                                        + ", image format:"     +
                                            imageReader.getImageFormat()
                                        + ", max images="       +
                                            imageReader.getMaxImages()
                                        + "]";
            DebugLog.getInstance().logIfVerbose("COS",
                        (strTag == null ? "logGraphicResource" : strTag) +
                                " --- image reader instance:" + strImageReader);
        } else if (objResource != null && objResource instanceof Image.Plane) {
            // Plane output uses a fixed prefix and ignores strTag.
            Image.Plane imagePlane      = (Image.Plane) objResource;
            String strImagePlane        = "Image.Plane[pixelStride="    +
                                            imagePlane.getPixelStride() +
                                        ", rowStride="                  +
                                            imagePlane.getRowStride()   +
                                        "]";
            DebugLog.getInstance().logIfVerbose("COS",
                    "log plane:" + strImagePlane);
        } else {
            // Any other object, null or not, is logged as a NULL resource.
            DebugLog.getInstance()
                .logIfVerbose("COS",
                    (strTag == null ? "logGraphicResource" : strTag) +
                            " --- resource instance:NULL");
        }
    } // End method logResource

    @Override
    public String toString() {
        // Null arrays print as empty text, not as "null".
        return                              OutputSpecs.class.getName()
                                            + "[outputSizes="
                                            + (outputSizes != null ? Arrays.toString(outputSizes)
                                                                            : "")
                                            + ",supportedFormats="
                                            + (supportedFormats != null
                                                            ? Arrays.toString(supportedFormats)
                                                                            : "")
                                            + ", imageFormat="      + imageFormat
                                            + ",formatsDecoded="    + formatsDecoded
                                            + "]";
    }
}
