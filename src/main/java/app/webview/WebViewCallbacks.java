/*
 * Default web-view callback handlers that only write a debug log entry naming the call. The script
 * and style getters return empty strings. Subclasses can override single hooks and reuse logCall
 * for the same logging.
 */
package app.webview;

import app.core.util.DebugLog;

public class WebViewCallbacks
{
    public String getScript()
    {
        logCall( "getScript" );
        return "";
    }

    public String getStyle()
    {
        logCall( "getStyle" );
        return "";
    }

    public void onAdded()
    {
        // Logs under the name "isAdded", not the method name.
        logCall( "isAdded" );
    }

    public void loadingStarted()
    {
        logCall( "loadingStarted" );
    }

    protected void logCall(String name) {
        DebugLog.getInstance().logIfWm("WCL", (name == null?"":name)+" --- START");
    }

    public void receiveMessage( int aMessageType, String aMessage )
    {
        logCall( "receiveMessage" );
    }

    public void scriptLoaded()
    {
        logCall( "scriptLoaded" );
    }

    public void setTitle( String aTitle )
    {
        logCall( "setTitle" );
    }

    public void styleLoaded()
    {
        logCall( "styleLoaded" );
    }
}
