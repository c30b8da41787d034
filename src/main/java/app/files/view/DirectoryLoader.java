/*
 * First step of the directory load, run on a plain background thread: lists the fragment's start
 * directory and posts the paths and entries through the fragment's handler to LoadResultPoster,
 * which relays them to ApplyLoadResult on the UI thread.
 */
package app.files.view;

import app.files.select.SelectableFile;
import app.core.util.DebugLog;

import java.io.File;

/** Step 1: list the start directory on this background thread. */
class DirectoryLoader implements Runnable
{
    final FileViewFragment fragment;

    DirectoryLoader(FileViewFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        File start = fragment.getStartDirectory();

        String parent = "";
        String current;
        SelectableFile[] entries;
        // mkdirs creates a missing start directory; a null or unusable start gives an empty list
        // and empty paths.
        if (start != null && (start.mkdirs() || start.isDirectory()))
        {
            DebugLog.getInstance().logDebug("FV",
                    "initDirectoryList --- File directory!=null");
            entries = fragment.buildEntries(start);
            parent = start.getParent();
            current = start.getPath();
        }
        else
        {
            entries = new SelectableFile[0];
            current = "";
        }

        if (fragment.handler != null)
        {
            fragment.handler.post(new LoadResultPoster(this, parent, current, entries));
        }
    }
}
