/*
 * Builds a one-line text description of a java.io.File, which SelectableFile.toString uses. Each
 * property is read from the file system at call time, and a null file yields an empty string.
 */
package app.files.select;

import java.io.File;

public class FileDescriber {

    public static String describe(File file) {
        if (file == null) {
            return "";
        }
        return "File[name=" + file.getName() +
                ", absolute path=" + file.getAbsolutePath() +
                ", free space=" + file.getFreeSpace() +
                ", parent=" + (file.getParent() == null ? "" : file.getParent()) +
                ", length=" + file.length() +
                ", last modified=" + file.lastModified() +
                ", hidden=" + file.isHidden() +
                ", exists=" + file.exists() +
                ", path=" + file.getPath() +
                ", isDirectory=" + file.isDirectory() +
                ", isFile=" + file.isFile() +
                "]";
    }

}
