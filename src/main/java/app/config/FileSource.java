/*
 * Contract for an object that supplies a name and a File.
 */
package app.config;

import java.io.File;

public interface FileSource{
    String getName();
    File getFile();
}
