/*
 * Attachment subtype built from an optional URI, stored in the inherited uri field, with a
 * settable name.
 */
package app.mailbox;

import android.net.Uri;

import app.message.Attachment;

public class MailAttachment extends Attachment
{

    private String name = null;
    public void setName(String name) {
            this.name = name;
    }

    public MailAttachment() 
    {
        this(null);
    }

    public MailAttachment(Uri uri) 
    {
        this.uri = uri;
    }
    
}
