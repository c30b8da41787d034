/*
 * Turns a captured camera Image into a JPEG file and returns a Uri for it. The constructor only
 * stores the context, the image and the file name. writeCompressedImage checks the image, the
 * directory and the name, then copies the bytes of plane 0, decodes and re-encodes them, and
 * writes them to a file under the FileStore files directory. It returns a FileProvider content Uri
 * or a plain file Uri, and null when any check fails or an exception is thrown.
 */
package app.camera.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

import app.config.FileStore;
import app.core.util.DebugLog;

/**
 * Saves an image from the callback buffer to disk.
 */
public class ImageSaver {

    /** The JPEG Image */
    private Image image;

    /** The Context */
    private Context context;

    /**
     * Used as the whole file name inside the files directory, with nothing appended; a null or
     * blank value makes writeCompressedImage return null.
     */
    private String fileName;

    public ImageSaver(Context context, Image currentImage, String filePrefix) {
        this.context = context;
        this.image = currentImage;
        this.fileName = filePrefix;
    }


    public Uri writeCompressedImage(String strFileProvider){

        DebugLog.getInstance().logDebug("ITDT", "writeCompressedImageToDisk --- START, strFileProvider:" + strFileProvider);


        // Only plane 0 is read, since a JPEG Image holds all of its compressed bytes in one plane;
        // an image with no planes ends here with null.
        if(image == null
                || image.getPlanes() == null
                || image.getPlanes().length == 0
                || image.getPlanes()[0] == null){
            return null;
        }

        DebugLog.getInstance().logDebug("ITDT", "writeCompressedImageToDisk --- find directory");

        FileStore fileSystem = new FileStore(this.context);
        File picDir = fileSystem.getFilesDirectory(true);
        if(picDir == null) {
            return null;
        }

        DebugLog.getInstance().logDebug("ITDT", "writeCompressedImageToDisk --- has dir");


        if(this.fileName == null
                || "".equals(this.fileName.trim())) {
            return null;
        }

        DebugLog.getInstance().logDebug("ITDT", "writeCompressedImageToDisk --- has file name");

        // Opening the stream below creates this file, or truncates an existing file with the same
        // name.
        File imgFile = new File(picDir, this.fileName);


        try (FileOutputStream fos = new FileOutputStream(imgFile)) {

            DebugLog.getInstance().logDebug("ITDT", "writeCompressedImageToDisk --- try");



            ByteBuffer byteBuffer = this.image.getPlanes()[0].getBuffer();

            // remaining counts the bytes from the buffer's position to its limit, and get copies
            // exactly that many into the array.
            int remaining = byteBuffer.remaining();
            byte[] jpegRawBytes = new byte[remaining];
            if(remaining <= 0) {
                return null;
            }

            DebugLog.getInstance().logDebug("ITDT", "writeCompressedImageToDisk --- has data");


            byteBuffer.get(jpegRawBytes);// copy the image bytes to the buffer.

            BitmapFactory.Options bmfOptions = new BitmapFactory.Options();
            Bitmap bmp = BitmapFactory.decodeByteArray(jpegRawBytes, 0, jpegRawBytes.length, bmfOptions);
            if(bmp != null) {
                DebugLog.getInstance().logDebug("ITDT", "writeCompressedImageToDisk --- has BMP");


                // compress the bitmap data as JPEG.
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The JPEG is decoded and re-encoded at quality 50. If decoding fails, nothing is
                // written and null is returned.
                bmp.compress(Bitmap.CompressFormat.JPEG, 50, baos);

                // write to disk.
                fos.write(baos.toByteArray());

                DebugLog.getInstance().logDebug("ITDT", "writeCompressedImageToDisk --- FOS wr");
            }
            else {
                DebugLog.getInstance().logDebug("ITDT", "writeCompressedImageToDisk --- FOS skip");
                return null;
            }


            // A non-blank authority gives a content Uri from FileProvider, which throws
            // IllegalArgumentException when the file lies outside the provider's configured paths;
            // the catch below turns that into null. A null or blank authority gives a file Uri.
            if(strFileProvider != null
                    && !"".equals(strFileProvider.trim())) {
                return FileProvider.getUriForFile(this.context, strFileProvider, imgFile);
            }
            else {
                return Uri.fromFile(imgFile);
            }
        }
        catch(Exception ex) {
            ex.printStackTrace();
            return null;
        }
        finally {
            // The finally block also runs after every return inside the try, so the image is
            // closed whether the write succeeded or failed and cannot be read again afterwards.
            try {
                if(this.image != null) {
                    this.image.close();// release the image back to its reader.
                }
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }
        }

    } // end writeCompressedImage


} // end ImageSaver
