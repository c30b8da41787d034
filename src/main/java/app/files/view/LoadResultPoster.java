/*
 * Middle step of the directory load: runs on the handler's thread and, when the fragment still has
 * an activity, relays itself to ApplyLoadResult on the UI thread; with no activity, the result is
 * dropped.
 */
package app.files.view;

import app.files.select.SelectableFile;

/** Step 2: run the result on the activity's UI thread. */
class LoadResultPoster implements Runnable
{
    final DirectoryLoader loader;
    final String parent;
    final String current;
    final SelectableFile[] entries;

    LoadResultPoster(DirectoryLoader loader,
                     String parent, String current, SelectableFile[] entries)
    {
        this.loader = loader;
        this.parent = parent;
        this.current = current;
        this.entries = entries;
    }

    @Override
    public void run()
    {
        if (loader.fragment.getActivity() != null)
        {
            loader.fragment.getActivity().runOnUiThread(new ApplyLoadResult(this));
        }
    }
}
