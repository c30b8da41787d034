/*
 * Shows a block of page source text in a scrollable view under a colored toolbar with exit and
 * share actions. Sharing writes the displayed text to a fixed file under the app's files
 * directory. It then hands a FileProvider content URI for that file to a share intent. saveSource
 * must succeed before getSourceFileUri is asked for the URI, because both point at the same file
 * and only the saved copy holds the current text.
 */
package app.ui.dialog2;

import android.content.Context;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

import app.ColorRes;
import app.StyleIds;
import app.StringIds;
import app.ViewIds;
import app.core.util.AppSettings;
import app.core.util.IntentLauncher;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;

public class PageSourceDialog extends BaseDialog {

    public PageSourceDialog(Context context, String htmlText) {
        this(context, StyleIds.dialogTheme, htmlText);
    }

    public PageSourceDialog(Context context, int themeID, String htmlText) {
        super(context, themeID);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView exit = new TextView(getContext());
        exit.setText(ResourceHelper.getSafeString(getContext(), StringIds.exit));
        exit.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.contentBackground));
        exit.setGravity(Gravity.CENTER_VERTICAL);
        exit.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getDensity());
        exit.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only vertical centering is set, so exit sits at the toolbar's left edge, while share
        // adds ALIGN_PARENT_RIGHT to sit at the opposite end.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        exit.setLayoutParams(layoutParams);
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView socialSharing = new TextView(getContext());
        socialSharing.setText(ResourceHelper.getSafeString(getContext(), StringIds.share));
        socialSharing.setTextColor(DrawableUtils.getColorSafe(getContext(), ColorRes.contentBackground));
        socialSharing.setGravity(Gravity.CENTER_VERTICAL);
        socialSharing.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        socialSharing.setLayoutParams(layoutParams);
        socialSharing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSource();
            }
        });

        RelativeLayout toolbar = new RelativeLayout(getContext());
        toolbar.setBackgroundColor(DrawableUtils.getThemeColor(getContext()));
        // The id lets the scroll view anchor below the toolbar.
        toolbar.setId(ViewIds.sourceHeader);
        toolbar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        padding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getDensity());
        toolbar.setPadding(padding, padding, padding, padding);
        toolbar.addView(exit);
        toolbar.addView(socialSharing);

        TextView pageSource = new TextView(getContext());
        pageSource.setGravity(Gravity.TOP);
        pageSource.setId(ViewIds.pageSource);
        pageSource.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // A null source shows as empty text, and then the share action does nothing.
        pageSource.setText(htmlText != null ? htmlText : "");
        pageSource.setTextColor(DrawableUtils.getThemeColor(getContext()));
        pageSource.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.setBackgroundColor(DrawableUtils.getColorSafe(getContext(), ColorRes.contentBackground));
        scrollView.setId(ViewIds.sourceScroll);
        layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.BELOW, toolbar.getId());
        scrollView.setLayoutParams(layoutParams);
        scrollView.addView(pageSource);
        RelativeLayout root = new RelativeLayout(getContext());
        root.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        root.addView(toolbar);
        root.addView(scrollView);
        setContentView(root);
    }

    private void shareSource() {
        // Reads the text back from the view by id and does nothing when it is blank. The URI from
        // saveSource serves only as a success check. The shared URI comes from getSourceFileUri, a
        // content URI for the same file that other apps can open through the provider.
        TextView main = (TextView) findViewById(ViewIds.pageSource);
        if (main != null && (main.getText() != null && !"".equals(main.getText().toString().trim()))) {
            Uri uri = saveSource(main.getText().toString());
            if (uri == null) {
                return;
            }
            uri = getSourceFileUri();
            if (uri == null) {
                return;
            }
            IntentLauncher.shareFile(getContext(), uri, "HTML from page", "text/plain");
        }
    }

    /**
     * Builds a content URI for docs/gsi_page_src.txt under the files directory without writing the
     * file. FileProvider throws when the authority or path is not configured, and the catch turns
     * that, like any failure, into null. mkdirs returns false for a folder that already exists, so
     * the isDirectory test keeps that case working.
     */
    private Uri getSourceFileUri() {
        Uri uri = null;
        try {
            String authority = ResourceHelper.getSafeString(getContext(), StringIds.fileProviderAuthority);
            File path = new File(getContext().getFilesDir(), "docs/");
            if (path.mkdirs() || path.isDirectory()) {
                File file = new File(path, "gsi_page_src.txt");
                uri = FileProvider.getUriForFile(getContext(), authority, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            uri = null;
        }
        return uri;
    }

    /**
     * Overwrites the fixed file with the text, encoded in the platform default charset, and
     * returns its file URI. It returns null on blank input, a folder that cannot be made, or any
     * write error. The stream is flushed and closed in finally whether or not the write succeeded.
     */
    private Uri saveSource(String fileContent) {
        Uri uri = null;
        FileOutputStream out = null;
        File file;
        if (fileContent != null && !"".equals(fileContent.trim())) {
            try {
                File path = new File(getContext().getFilesDir(), "docs/");
                if (path.mkdirs() || path.isDirectory()) {
                    file = new File(path, "gsi_page_src.txt");
                    out = new FileOutputStream(file);
                    byte[] contentInBytes = fileContent.getBytes();
                    out.write(contentInBytes, 0, contentInBytes.length);
                    uri = Uri.fromFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
                uri = null;
            } finally {
                if (out != null) {
                    try {
                        out.flush();
                        out.close();
                    } catch (Exception ioe) {
                        ioe.printStackTrace();
                    }
                }
            }
        }
        return uri;
    }

}
