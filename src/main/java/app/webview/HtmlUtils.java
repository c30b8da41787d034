package app.webview;

import android.os.Build;
import android.text.Html;
import android.text.Spanned;

public class HtmlUtils
{

    /**
     * This method converts a HTML formatted String into a Spanned Object
     *
     * @param str String to convert
     * @return a Spanned Object
     */
    public static Spanned toSpanned( String str )
    {
        return toSpannedWithFlags( str, Html.FROM_HTML_MODE_LEGACY );
    }

    public static Spanned toSpannedWithFlags( String str, int flags )
    {

        // The flags overload exists only from API 24. Older releases use the legacy parse and
        // ignore flags. Null input is treated as empty.
        if ( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N )
            return Html.fromHtml( str != null ? str : "", flags );

        return Html.fromHtml( str != null ? str : "" );
    }

}
