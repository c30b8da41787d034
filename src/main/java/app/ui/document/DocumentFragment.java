/*
 * Renders every page of a PDF into fixed-size bitmaps, shows one page at a time in a scrollable
 * image, and lets title-bar buttons step through pages, share the file or close the screen. The
 * hosting context must implement both NavigationListener and FileSource, because onAttach casts it
 * to each. Calls must come in lifecycle order: onAttach supplies the file source, onCreateView
 * builds the image view that showBitmap looks up by id, and onActivityCreated renders the pages
 * and shows the first one. The pages array, currentPage and fileUri are filled by renderPages and
 * read by the page buttons and the share button.
 */
package app.ui.document;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.config.FileSource;
import app.config.FileStore;
import app.files.select.FileDescriber;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.ui.listeners.NavigationListener;
import app.files.view.BaseFragment;
import app.core.ext.DrawableUtils;
import app.ui.layout.ViewFactory;

import java.io.File;
import java.util.Locale;

public class DocumentFragment extends BaseFragment implements View.OnClickListener
{

    /**
     * Host callbacks, set in onAttach from the context; closeDocument skips the dismiss request
     * while this is null.
     */
    private NavigationListener host = null;
    /**
     * Supplies the PDF, either as a File or as a name that is resolved under the app's files
     * directory.
     */
    private FileSource source = null;

    /**
     * Index of the page on screen; -1 until findPage first returns a page, and only findPage
     * changes it.
     */
    private int currentPage = -1;
    /**
     * One bitmap per PDF page, all rendered up front; stays null until renderPages opens a
     * document with at least one page.
     */
    private Bitmap[] pages = null;

    /**
     * Set only after the page loop finishes without an exception, so the share button does nothing
     * for a missing, empty or unreadable document.
     */
    private Uri fileUri = null;

    /**
     * Hides the keyboard first, then asks the host to remove this screen under the fixed tag
     * DocumentFG.
     */
    protected void closeDocument()
    {
        hideKeyboard();

        if(host != null)
        {
            host.onDismissFragment("DocumentFG");
        }
    }

    /**
     * Prefers the File object from the source. Otherwise it falls back to a path in the files
     * directory named after the source name. A null source or a blank name gives null, and the
     * fallback path is not checked for existence here.
     */
    private File resolveSourceFile()
    {
        if(source != null && source.getFile() != null)
        {
            return source.getFile();
        }

        if(source != null && source.getName() != null && !"".equals(source.getName().toLowerCase(Locale.US).trim()))
        {
            return createCacheFile(source.getName());
        }

        return null;
    }

    /**
     * Builds a File named name inside the FileStore directory but does not create the file; only
     * the directory is made if it is absent. mkdir creates only the last level, so a missing
     * parent also yields null, as does any exception, which is printed and swallowed.
     */
    private File createCacheFile(String name)
    {
        try
        {
            if(name == null || "".equals(name.toLowerCase(Locale.US).trim()))
            {
                return null;
            }

            FileStore store = new FileStore(getActivity());
            File directory = store.getFilesDirectory(true);

            if(directory.isDirectory() || directory.mkdir())
            {
                return new File(directory, name);
            }

        }catch(Exception error)
        {
            error.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the width at index 0 and the height at index 1: the base sizes 680 and 400 passed
     * through DrawableUtils.scaleDimension with the app-wide scale. Every page gets this same
     * size, whatever its own proportions.
     */
    private int[] pageDimensions()
    {
        int[] dimensions = new int[2];

        dimensions[0] = DrawableUtils.scaleDimension(680, AppSettings.getInstance().getScale());
        dimensions[1] = DrawableUtils.scaleDimension(400, AppSettings.getInstance().getScale());

        return dimensions;
    }

    /**
     * Runs only on Lollipop or later, where PdfRenderer exists, and only while attached to an
     * activity. Any failure is printed, not thrown. The first page is shown afterwards in every
     * case; with no pages, showBitmap receives null and leaves the image empty.
     */
    private void renderPages()
    {
        DebugLog.getInstance().logDebug("DocFG","AOC --- START");

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getActivity() != null)
        {
            DebugLog.getInstance().logDebug("DocFG","AOC --- compatible OS and build version");

            File sourceFile = resolveSourceFile();

            if(sourceFile != null)
            {
                DebugLog.getInstance().logDebug("DocFG","AOC --- file exists:"+ FileDescriber.describe(sourceFile));

                PdfRenderer renderer = null;

                try
                {
                    // An exception part way through the page loop leaves the remaining slots null,
                    // and findPage skips over them.
                    try(ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(sourceFile, ParcelFileDescriptor.MODE_READ_ONLY))
                    {
                        DebugLog.getInstance().logDebug("DocFG","AOC --- try");
                        renderer = new PdfRenderer(fileDescriptor);
                        int count = renderer.getPageCount();

                        if(count > 0)
                        {
                            DebugLog.getInstance().logDebug("DocFG","AOC --- has a positive page count");

                            pages = new Bitmap[count];

                            int[] dimensions = pageDimensions();

                            DebugLog.getInstance().logDebug("DocFG","AOC --- dimensions:"+dimensions[0]+","+dimensions[1]);

                            for(int i=0;i < count;i++)
                            {
                                // ARGB_8888 takes four bytes per pixel and every page is kept in
                                // memory at once, so memory use grows with the page count.
                                pages[i] = Bitmap.createBitmap(dimensions[0],dimensions[1],Bitmap.Config.ARGB_8888);

                                PdfRenderer.Page page = renderer.openPage(i);
                                DebugLog.getInstance().logDebug("DocFG","AOC --- open page");
                                // With a null clip and a null transform, the page is scaled to
                                // fill the whole bitmap.
                                page.render(pages[i],null,null,PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                                DebugLog.getInstance().logDebug("DocFG","AOC --- bitmap is not null");
                                // A PdfRenderer allows only one open page at a time, so each page
                                // is closed before the next one is opened.
                                page.close();
                            }

                            fileUri = Uri.fromFile(sourceFile);
                        }
                    }

                }catch(Exception error)
                {
                    error.printStackTrace();

                }finally
                {
                    if(renderer != null)
                    {
                        try
                        {
                            renderer.close();

                        }catch(Exception error)
                        {
                            error.printStackTrace();
                        }
                    }
                }
            }

            showBitmap(findPage(0));
        }
    }

    /**
     * Ignores a null bitmap, and ignores calls made while detached, while the activity is
     * finishing or before the page image view exists.
     */
    private void showBitmap(Bitmap bitmap)
    {
        if(getActivity() != null && !getActivity().isFinishing() && bitmap != null && getView() != null && getView().findViewById(ViewIds.pageImage) != null)
        {
            ((ImageView)getView().findViewById(ViewIds.pageImage)).setImageBitmap(bitmap);
        }
    }

    // Returns the first rendered page at or after the given index
    private Bitmap findPage(int preferredIndex)
    {
        // With no pages or an out-of-range index it returns null and leaves currentPage unchanged.
        // For pages A, null, C, findPage(1) returns C and sets currentPage to 2.
        if(pages == null || pages.length <= 0 || preferredIndex < 0 || preferredIndex >= pages.length)
        {
            return null;
        }

        for(int next=preferredIndex;next<pages.length;next++)
        {
            if(pages[next] != null)
            {
                currentPage = next;
                return pages[next];
            }
        }

        return null;
    }

    /**
     * Does nothing with fewer than two pages. Next wraps to the first page after the last one;
     * with three pages it goes from index 2 to 0. Previous steps to currentPage - 1; at index 0,
     * or at -1 when nothing has been shown, it shows page 0 instead.
     */
    private void turnPage(boolean next)
    {
        if(pages == null || pages.length <= 1)
        {
            return;
        }

        Bitmap bitmap = null;

        if(next)
        {
            if(currentPage + 1 < pages.length)
            {
                // If no rendered page lies ahead, it wraps to the start.
                bitmap = findPage(currentPage+1);

                if(bitmap == null)
                {
                    bitmap = findPage(0);
                }

            }else
            {
                bitmap = findPage(0);
            }

        }else
        {
            if(currentPage - 1 >= 0)
            {
                // findPage searches forward, so a null slot here lands on the next rendered page;
                // a null result keeps the current image.
                bitmap = findPage(currentPage-1);

                if(bitmap == null)
                {
                    return;
                }

            }else
            {
                bitmap = findPage(0);
            }
        }

        showBitmap(bitmap);
    }

    /**
     * Runs the base back handling first, then dismisses through the host.
     */
    public void handleBack()
    {
        onHardwareBackPressed();

        closeDocument();
    }

    /**
     * Rendering waits until this point, when getActivity and the page image view from onCreateView
     * are both available.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        renderPages();
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Each cast throws ClassCastException if the context does not implement that interface.
        this.host = ((NavigationListener)context);
        this.source = ((FileSource)context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The title row holds the title text, the back button and three page buttons. The divider
        // is anchored to documentTitleBar and the scroll view to titleDivider, so these ids hold
        // the layout together.
        RelativeLayout titleRow = ViewFactory.createRowLayout(getActivity(), ViewIds.documentTitleBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.headerColor), -1, 0);
        titleRow.addView(ViewFactory.createCenteredTextView(getActivity(), 0, DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor), ResourceHelper.getSafeString(getActivity(), StringIds.documentTitle), DrawableUtils.getColorSafe(getActivity(), ColorRes.headerColor)));
        titleRow.addView(ViewFactory.createAccessibleButton(getActivity(), ResourceHelper.getSafeString(getActivity(), StringIds.backDescription), this));
        titleRow.addView(createPageButton(0));
        titleRow.addView(createPageButton(1));
        titleRow.addView(createPageButton(2));

        RelativeLayout.LayoutParams imageParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageParameters.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        ImageView imageView = new ImageView(getActivity());
        imageView.setId(ViewIds.pageImage);
        // An identity matrix with the MATRIX scale type draws the bitmap at its own pixel size,
        // from the top-left, without fitting it to the view.
        imageView.setImageMatrix(new Matrix());
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setLayoutParams(imageParameters);

        RelativeLayout.LayoutParams imageViewParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        imageViewParameters.addRule(RelativeLayout.BELOW, ViewIds.titleDivider);

        ScrollView scrollView = new ScrollView(getActivity());
        scrollView.setLayoutParams(imageViewParameters);
        scrollView.addView(imageView);

        RelativeLayout mainLayout = ViewFactory.createLayout(getActivity(), DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor), 0, View.NO_ID, "");
        mainLayout.addView(titleRow); //Title
        mainLayout.addView(ViewFactory.createSectionLayout(getActivity(), ViewIds.titleDivider, ViewIds.documentTitleBar, DrawableUtils.getColorSafe(getActivity(), ColorRes.primaryColor), 2, -1, null, false)); //Separator Line
        mainLayout.addView(scrollView); //Main Area

        return mainLayout;
    }

    /**
     * Position 0 makes the next button at the right edge, 1 makes previous to the left of next,
     * and 2 makes open-document to the left of previous, chaining from right to left by id. Any
     * other value gets the open-document id and icon but no horizontal rule.
     */
    private ImageView createPageButton(int position)
    {
        ImageView imageView = new ImageView(getActivity());
        imageView.setId(position == 0 ? ViewIds.nextPageButton : position == 1 ? ViewIds.previousPageButton : ViewIds.openDocumentButton);

        RelativeLayout.LayoutParams imageViewParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        imageViewParameters.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        switch(position)
        {
            case 0:
            {
                imageViewParameters.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
                imageViewParameters.rightMargin  = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScale());
                break;
            }
            case 1:
            {
                imageViewParameters.rightMargin  = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());
                imageViewParameters.addRule(RelativeLayout.LEFT_OF,ViewIds.nextPageButton);
                break;
            }
            case 2:
            {
                imageViewParameters.rightMargin  = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScale());
                imageViewParameters.addRule(RelativeLayout.LEFT_OF,ViewIds.previousPageButton);
                break;
            }
        }

        int resourceId = position == 0 ? DrawableIds.nextPageIcon : position == 1 ? DrawableIds.previousPageIcon : DrawableIds.openDocumentIcon;

        imageView.setLayoutParams(imageViewParameters);
        imageView.setOnClickListener(this);
        DrawableUtils.setViewBackground(imageView,DrawableUtils.loadScaledDrawable(getActivity(),resourceId,DrawableUtils.getColorSafe(getActivity(), ColorRes.surfaceColor),1,0,true));

        return imageView;
    }

    /**
     * Close and back ids dismiss the screen. The two page buttons turn a page in the direction of
     * the button tapped. The open button shares the file as application/pdf, but only once fileUri
     * is set.
     */
    @Override
    public void onClick(View v)
    {
        if(v == null)
        {
            return;

        }else if(v.getId() == ViewIds.documentCloseButton || v.getId() == ViewIds.backArrow || v.getId() == ViewIds.backLabel)
        {
            closeDocument();

        }else if(v.getId() == ViewIds.nextPageButton || v.getId() == ViewIds.previousPageButton)
        {
            turnPage(v.getId() == ViewIds.nextPageButton);

        }else if(v.getId() == ViewIds.openDocumentButton)
        {
            if(fileUri != null)
            {
                IntentLauncher.shareFile(getActivity(), fileUri, "", "application/pdf");
            }
        }
    }
}
