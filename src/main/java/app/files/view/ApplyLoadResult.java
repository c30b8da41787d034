/*
 * Last step of the directory load, run on the UI thread: writes the loaded paths into the
 * fragment, giving root parent and previous path the same parent so the next back press closes the
 * browser, then shows the entries.
 */
package app.files.view;

import app.core.util.DebugLog;

/** Step 3: on the UI thread, commit the loaded result into fragment state. */
class ApplyLoadResult implements Runnable
{
    final LoadResultPoster poster;

    ApplyLoadResult(LoadResultPoster poster)
    {
        this.poster = poster;
    }

    @Override
    public void run()
    {
        poster.loader.fragment.strRootParentPath = poster.parent;
        poster.loader.fragment.strPreviousPath = poster.parent;
        poster.loader.fragment.strCurrentPath = poster.current;

        DebugLog.getInstance().logDebug("FV",
                "run -- files" +
                        (poster.entries != null && poster.entries.length > 0
                                ? "+" + poster.entries.length : ""));
        poster.loader.fragment.showFileItems(poster.entries);
    }
}
