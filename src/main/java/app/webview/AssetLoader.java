/*
 * Reads bundled assets for the web view and picks the files from the MenuResource config.
 * loadStyles returns the stylesheet text paired with the config URL. loadPickerItems parses
 * pipe-separated code lists into CodeItem entries, and loadMobileRegData wraps a stylesheet or
 * script in a UrlResponse. A null context leaves the asset manager null, and each method then
 * returns empty results. Open or read errors are printed and also give empty or partial output.
 */
package app.webview;

import android.content.Context;
import android.content.res.AssetManager;

import app.core.util.DebugLog;
import app.menu.MenuResource;
import app.net.code.CodeEntry;
import app.net.code.CodeItem;
import app.net.response.HttpResponse;
import app.net.response.UrlResponse;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class AssetLoader
{
    private AssetManager assets;
    private MenuResource config;

    public AssetLoader( Context aContext, MenuResource aConfig )
    {
        this.assets = aContext != null ? aContext.getAssets() : null;
        this.config = aConfig;
    }

    /**
     * Returns a two-element array: index 0 holds the CSS text and index 1 the config URL, not
     * script text. A custom config picks custom_content.css, otherwise mobilereg.css is used. A
     * missing asset or a null URL leaves that slot as "".
     */
    public String[] loadStyles()
    {
        String aContents = null;

        String strCss = "";
        String strJs = "";

        if ( this.assets == null )
            return new String[] { strCss, strJs };

        InputStream fis = null;
        ByteArrayOutputStream baos = null;

        try
        {
            fis = this.assets.open( this.config != null && this.config.isCustom() ? "css/custom_content.css" : "css/mobilereg.css" );

            if ( fis != null )
            {
                byte[] buffer = new byte[1024];

                baos = new ByteArrayOutputStream();

                int read = 0;

                // Copies in 1024-byte chunks until read reports -1 at end of stream. Only the
                // count actually read is written, so a short final chunk adds no stale bytes.
                while ( ( read = fis.read( buffer, 0, buffer.length ) ) != -1 )
                {
                    baos.write( buffer, 0, read );
                }

                // Decodes with the platform default charset.
                aContents = new String( baos.toByteArray() );

            }

        }
        catch ( IOException ioex )
        {
            ioex.printStackTrace();
        }
        finally
        {
            try
            {
                if ( baos != null )
                {
                    baos.close();
                }

                if ( fis != null )
                    fis.close();

            }
            catch ( Exception ioex )
            {
                ioex.printStackTrace();
            }
        }

        strCss = aContents != null ? aContents : "";

        if ( this.config != null && this.config.getUrl() != null )
        {
            strJs = this.config.getUrl();
        }

        return new String[] { strCss, strJs };
    }

    /**
     * Returns an empty list when there is no config. Otherwise the resource type picks the onet or
     * naics folder. A sub-item of -1 selects the full titles file, and any other value selects the
     * file named after that number, for example 12 reads "12.txt".
     */
    public ArrayList<CodeItem> loadPickerItems()
    {

        if ( this.assets == null || this.config == null )
            return new ArrayList<CodeItem>();

        InputStream is = null;
        BufferedReader reader = null;

        ArrayList<CodeItem> data = new ArrayList<>();

        try
        {

            // 1000: ONET titles, 1001: NAICS titles
            if ( this.config.getResourceType() == 1000 )
            {
                is = this.config.getSubItem() == -1 ? assets.open( "onet/onet_titles.txt" ) : assets.open( "onet/" + this.config.getSubItem() + ".txt" );
            }
            else if ( this.config.getResourceType() == 1001 )
            {
                is = this.config.getSubItem() == -1 ? assets.open( "naics/naics_titles.txt" ) : assets.open( "naics/" + this.config.getSubItem() + ".txt" );
            }

            if ( is != null )
                DebugLog.getInstance().logDebug( "WEBT","getPickerData --- is:"+ is.toString() );

            if ( is != null )
            {
                reader = new BufferedReader( new InputStreamReader( is ) );

                String tmp = null;

                if ( this.config.getResourceType() == 1000 || this.config.getResourceType() == 1001 )
                {
                    while ( ( tmp = reader.readLine() ) != null )
                    {
                        DebugLog.getInstance().logDebug( "WEBT","getPickerData --- tmp: "+ tmp);

                        // Entries for these two types are built as CodeEntry, while the other
                        // branch builds plain CodeItem.
                        CodeItem item = new CodeEntry( this.config.getResourceType() );

                        // Splits at the first pipe only, so "abc|def|g" gives code "abc" and
                        // description "def|g". Lines without a pipe, and a lone "|", are skipped,
                        // while "|x" passes with an empty code.
                        if ( tmp.contains( "|" ) && tmp.length() > 1 )
                        {
                            item.setCode( tmp.substring( 0, tmp.indexOf( "|" ) ) );
                            item.setDescription( tmp.substring( tmp.indexOf( "|" ) + 1 ) );

                            data.add( item );
                        }

                    }
                }
                else
                {
                    while ( ( tmp = reader.readLine() ) != null )
                    {
                        CodeItem item = new CodeItem( this.config.getResourceType() );

                        if ( tmp.contains( "|" ) && tmp.length() > 1 )
                        {
                            item.setCode( tmp.substring( 0, tmp.indexOf( "|" ) ) );
                            item.setDescription( tmp.substring( tmp.indexOf( "|" ) + 1 ) );

                            data.add( item );
                        }
                    }
                }
            }
        }
        catch ( Exception aEx )
        {
            aEx.printStackTrace();
        }
        finally
        {
            try
            {
                if ( reader != null )
                    reader.close();

                if ( is != null )
                    is.close();
            }
            catch ( Exception ioex )
            {
                ioex.printStackTrace();
            }
        }

        return data;
    }

    /**
     * Service type and URL are copied from the config before the asset check, so the response
     * keeps them even when nothing is read. A null config gives type 0 and an empty URL, and no
     * body is set. Type 0 loads mobilereg.css, type 2 the help stylesheet, and every other type
     * the mobilereg.js script.
     */
    public UrlResponse loadMobileRegData()
    {
        UrlResponse lookup = new UrlResponse();

        lookup.setServiceType( this.config != null ? this.config.getResourceType() : 0 );
        lookup.setUrlToLoad( this.config != null && this.config.getUrl() != null ? this.config.getUrl() : "" );

        if ( this.assets == null || this.config == null )
            return lookup;

        InputStream fis = null;
        ByteArrayOutputStream baos = null;

        try
        {
            switch ( this.config.getResourceType() )
            {

                case 0:
                    fis = this.assets.open( "css/mobilereg.css" );
                    break;

                case 2:
                    fis = this.assets.open( "css/mobilereghelp.css" );
                    break;

                default:
                    fis = this.assets.open( "scripts/mobilereg.js" );
                    break;

            }

            if ( fis != null )
            {
                baos = new ByteArrayOutputStream();

                byte[] buffer = new byte[1024];
                int read = 0;

                while ( ( read = fis.read( buffer ) ) != -1 )
                {
                    baos.write( buffer, 0, read );
                }

                HttpResponse response = new HttpResponse();
                // ByteArrayOutputStream.toString decodes with the platform default charset. On a
                // read failure no HttpResponse is attached.
                response.setResponseData( baos.toString() );

                lookup.setBaseHttpResponse( response );
            }

        }
        catch ( Exception ioex )
        {
            ioex.printStackTrace();
        }
        finally
        {
            try
            {
                if ( baos != null )
                    baos.close();

                if ( fis != null )
                    fis.close();
            }
            catch ( Exception ioex )
            {
                ioex.printStackTrace();
            }

        }

        return lookup;
    }

}
