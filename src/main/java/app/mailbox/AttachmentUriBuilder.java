/*
 * Writes a decoded attachment into a docs folder under the app's private files directory, then
 * hands back a FileProvider content URI for that file. buildUri drives the flow: it decodes the
 * content, writes it through writeBytes when the content is non-empty, then asks getFileUri for
 * the URI. Both steps call createTargetFile separately, so they reach the same path only while the
 * attachment's name and extension stay unchanged.
 */
package app.mailbox;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import app.message.Attachment;

import java.io.File;
import java.io.FileOutputStream;

public class AttachmentUriBuilder 
{
	private Context context;
	private String authority;
	private Attachment mailboxmAttachment;

	public AttachmentUriBuilder(Context context, String authority, Attachment attachment) 
	{
		super();
		this.context = context;
		this.authority = authority;
		this.mailboxmAttachment = attachment;
	}

	/**
	 * Returns null when the attachment is missing or incomplete, the folder cannot be created, or
	 * the name resolves outside the folder. A name without a dot gets the extension appended, and
	 * a dot is added only if the extension lacks one, so "report" with "PDF" becomes "report.pdf".
	 */
	private File createTargetFile()
	{
		File file = null;

		if (mailboxmAttachment != null && mailboxmAttachment.isComplete() ) 
		{
			File dir = new File(context.getFilesDir(), "docs/");

			if (dir.mkdirs() || dir.isDirectory()) 
			{
				if (mailboxmAttachment.getFileName().contains(".")) 
				{
					file = new File(dir, mailboxmAttachment.getFileName().toLowerCase());
				} 
				else 
				{
					String strName = mailboxmAttachment.getFileName().toLowerCase() + (mailboxmAttachment.getExtension().contains(".") ? mailboxmAttachment.getExtension().toLowerCase() :"."+mailboxmAttachment.getExtension().toLowerCase());
					file = new File(dir, strName);
				}

				if (!isInsideDir(dir, file))
				{
					file = null;
				}
			}
		}

		return file;
	}

	/**
	 * Compares canonical paths with a trailing separator added, so a sibling such as "docs2/x"
	 * does not count as inside "docs". An IOException counts as outside.
	 */
	private static boolean isInsideDir(File dir, File file)
	{
		try
		{
			String base = dir.getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
		}
		catch (java.io.IOException e)
		{
			return false;
		}
	}

	private Uri getFileUri() 
	{	
		Uri result = null;

		try {
			
			File file = createTargetFile();
			
			if (file != null && authority != null && !"".equals(authority.trim())) 
			{
			    result = FileProvider.getUriForFile(context, authority, file);
			}
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return result;
	}

	private Uri writeBytes(byte[] bytes) {

		Uri result = null;
		File file = createTargetFile();

		if (bytes != null && context != null && file != null) 
		{
			try (FileOutputStream fos = new FileOutputStream(file)) 
			{
				fos.write(bytes);				
				result = Uri.fromFile(file);
			} 
			catch (Exception ex) 
			{
			    ex.printStackTrace();
			}
		}

		return result;
	}

	public Uri buildUri() 
	{	
		byte[] rawData = mailboxmAttachment.decodeContent();

		if (rawData != null && rawData.length > 0) 
		{
			writeBytes(rawData);
		}

		return getFileUri();
	}
}
