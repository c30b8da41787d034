package app.web.session;

import android.content.Intent;

/**
 * Builds the intent a web page's file input opens: any openable file, through the system chooser.
 */
public class FileChooserIntentBuilder {

    public Intent createIntent() {
        Intent contentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentIntent.setType("*/*");

        return Intent.createChooser(contentIntent, null);
    }
}
