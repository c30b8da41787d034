/*
 * Provides file helpers over an Android Context: it opens input streams from content URIs, bundled
 * assets or plain files, and copies a file's bytes into a "docs" folder under the app's files
 * directory. The static openers take the Context as an argument, while the instance methods use
 * the one given to the constructor. convertFileToUri reads the whole source into memory,
 * resolveTargetFile chooses the output name, and writeBytesToUri writes the bytes and asks
 * FileProvider for a content URI. Errors are mostly printed and returned as null rather than
 * thrown. Streams that are handed back are owned by the caller, who must close them.
 */
package app.config;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import app.core.util.DebugLog;

import app.core.util.MimeTypes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

public class FileStore {
    private Context context;

    public FileStore(Context context){
        super();
        this.context = context;
    }

    /**
     * A null or blank path returns null. normalizeScheme lowercases the scheme before the content
     * resolver opens the descriptor read-only. The returned stream closes that descriptor when it
     * is closed.
     */
    public static FileInputStream openUriStream(Context context, String jobFilePath) {
        DebugLog.getInstance().logDebug("FAM", "getAssetFileInputStream --- START");

        if(jobFilePath == null || "".equals(jobFilePath.trim())){
            return null;
        }
        Uri jobAssetFileUri = Uri.parse(jobFilePath).normalizeScheme();

        try {
            AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(jobAssetFileUri, "r");

            if (afd != null){
                return new AssetFileDescriptor.AutoCloseInputStream(afd);
            }
            else{
                return null;
            }
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * The path is relative to the app's assets. Any error, such as a missing asset, yields null.
     */
    public static InputStream openAssetStream(Context context, String jobFilePath) {
        InputStream jobAssetStream = null;
        try {
            if (context.getAssets() != null) {
                jobAssetStream = context.getAssets().open(jobFilePath);
                return jobAssetStream;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jobAssetStream;
    }

    /**
     * Returns null for a null file, a directory, a missing file, or a file that cannot be opened.
     */
    private FileInputStream openFileStream(File jobFile) {
        try{
            if(jobFile != null && jobFile.isFile()) {
                return new FileInputStream(jobFile);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the output File inside the docs folder, or returns null when the folder cannot be
     * made.
     */
    private File resolveTargetFile(String filename, String mimeType) {
        DebugLog.getInstance().logDebug("FAM", "getWriteTarget --- START");

        File fDir = getFilesDirectory(true);

        if(fDir == null){
            return null;
        }

        try {
            // There are three cases in order. A name with a dot is lowercased and used as given. A
            // name without a dot gets the extension appended. No name falls back to a millisecond
            // timestamp. With neither a name nor an extension, the method returns null.
            if(filename != null && !"".equals(filename.trim())
                    && filename.contains(".")){
                // file has extension
                return new File(fDir, filename.toLowerCase());
            }
            else if(filename != null && !"".equals(filename.trim())
                    && mimeType != null && !"".equals(mimeType.trim())){
                // file is missing extension, append based on file type
                if(mimeType.contains(".")){
                    // The extension is used as given when it already holds a dot, so "notes" with
                    // ".pdf" and "notes" with "pdf" both give "notes.pdf".
                    return new File(fDir, filename.toLowerCase() + mimeType);
                }
                else {
                    return new File(fDir, filename.toLowerCase() + "." + mimeType);
                }
            }
            else if(mimeType != null && !"".equals(mimeType.trim())){
                // file is missing extension, append based on file type
                if(mimeType.contains(".")){
                    // Without a name, a timestamp is used, for example "<millis>.pdf". The
                    // extension itself is never lowercased.
                    return new File(fDir, System.currentTimeMillis() + mimeType);
                }
                else {
                    return new File(fDir, System.currentTimeMillis() + "." + mimeType);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Overwrites any existing file of that name. FileProvider.getUriForFile throws when the
     * authority or configured paths do not cover the docs folder, and that failure is caught and
     * returned as null.
     */
    private Uri writeBytesToUri(byte[] bytes, String filename, String authority, String mimeType) {
        DebugLog.getInstance().logDebug("FAM", "writeToDisk --- START");
        File writeTarget = resolveTargetFile(filename, mimeType);
        if(writeTarget == null) {
            return null;
        }

        try (FileOutputStream fos = new FileOutputStream(writeTarget)){
            fos.write(bytes);
            return FileProvider.getUriForFile(context, authority, writeTarget);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Copies jobFile into the docs folder and returns a content URI for the copy. The whole file
     * is buffered in memory in 1024-byte reads.
     */
    public Uri convertFileToUri(File jobFile, String authority, String mimeType) {
        DebugLog.getInstance().logDebug("FAM", "convertFileToUri --- START");

        if (jobFile == null) {
            return null;
        }
        // The source name is kept, so a name that already has a dot ignores the mime-based
        // extension. For example, "scan.JPG" becomes "scan.jpg" whatever the mimeType is.
        String filename = jobFile.getName();

        String fileExt = MimeTypes.getExtension(mimeType);
        DebugLog.getInstance().logDebug("FAM", "convertFileToUri --- details:"
                + filename + "," + fileExt);

        try (FileInputStream in = this.openFileStream(jobFile)) {
            if (in != null) {
                int buffSize = 1024;
                byte[] buffer = new byte[buffSize];
                int bytesRead;
                ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                // read the in file and write data to the byte buffer for writing.
                while ((bytesRead = in.read(buffer, 0, buffSize)) != -1) {
                    byteBuffer.write(buffer, 0, bytesRead);
                }

                // A zero-length source produces no copy and returns null.
                if( byteBuffer.size() > 0) {
                    DebugLog.getInstance().logDebug("FAM", "convertFileToUri --- has data output size:"
                            + byteBuffer.size());
                    // Convert bytes to a file
                    return this.writeBytesToUri(byteBuffer.toByteArray(),
                            filename, authority, fileExt);
                } else {
                    // buffer empty, nothing to return
                    return null;
                }
            }
            else{
                return null;
            }
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Like openUriStream, but it uses the constructor's context and a ParcelFileDescriptor, and
     * does not normalize the URI.
     */
    public FileInputStream openFileStreamFromUri(Uri uri) {
        DebugLog.getInstance().logDebug("FAM", "getFileInputStream --- START");

        try {
            ParcelFileDescriptor pfd = this.context
                    .getContentResolver()
                    .openFileDescriptor(uri, "r");

            if( pfd != null){
                return new ParcelFileDescriptor.AutoCloseInputStream(pfd);
            }
            else{
                return null;
            }
        } catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Performs no existence check first. A missing child or a null argument that makes the
     * constructor throw is caught and returns null.
     */
    public FileInputStream openChildStream (File parentDirectory, String childFilePath) {
        try{
            return new FileInputStream(new File(parentDirectory, childFilePath));
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * mkdirs returns false when the folder already exists, so isDirectory separates "already
     * there" from "could not create". With writeDocs true, the "docs" subfolder is used and
     * created if needed.
     */
    public File getFilesDirectory(boolean writeDocs){
        DebugLog.getInstance().logDebug("FAM", "getFilesDirectory --- START");

        if(this.context  == null){
            return null;
        }

        try {
            File fDir = this.context.getFilesDir();

            if(!fDir.mkdirs() && !fDir.isDirectory()){
                return null;
            }
            if(writeDocs){
                File fTemp = new File(fDir, "docs/");

                if(!fTemp.mkdirs() && !fTemp.isDirectory()){
                    return null;
                }
                fDir = fTemp;
            }
            return fDir;
        }
        catch(Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public Uri saveFile(String fileName, byte[] data) {
        DebugLog.getInstance().logDebug("FIOM", "writeToDisk --- START");
        FileStore fStore = new FileStore(this.context );
        File fDir = fStore.getFilesDirectory(true);

        if(fDir == null){
            return null;
        }
        DebugLog.getInstance().logDebug("FIOM", "writeToDisk --- has directory");

        File outFile = new File(fDir, fileName);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(outFile);
            outStream.write(data);
            return Uri.fromFile(outFile);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
        finally {
            if(outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                }
                catch(Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

}
