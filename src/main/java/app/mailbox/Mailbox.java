/*
 * Turns a list of JSON recipient strings into an ordered, grouped list of mailboxes for display.
 * findMailboxes parses the strings through generateActiveMailboxes. It then emits a disabled
 * "System" header, the job-less mailboxes, and for each distinct job a disabled header followed by
 * that job's mailboxes. Headers carry an empty Recipient, while parsed entries are enabled and
 * have an empty title.
 */
package app.mailbox;

import app.core.util.DebugLog;
import app.message.Recipient;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Mailbox 
{
	private String title;
	private Recipient box;
	private boolean enabled;

	public Mailbox(String strTitle, Recipient box, boolean enabled) 
	{
		this.title = strTitle;
		this.box = box;
		this.enabled = enabled;		
	}
	
	/**
	 * Works in three passes over the parsed list. Ungrouped mailboxes need a recipient id
	 * containing "mb", job id 0 and a blank job title. Job labels from describe are then collected
	 * once each. Each label becomes a header followed by every mailbox with a positive job id, a
	 * non-blank title and a matching label, compared trimmed and case-insensitively. The result
	 * always starts with the "System" header, even for null or empty input.
	 */
	public static ArrayList<Mailbox> findMailboxes(ArrayList<String> data)
	{
		DebugLog.getInstance().logDebug( "MRLFG", "findMailboxes ---- START" );
	
		ArrayList<Mailbox> results = new ArrayList<>();		
		ArrayList<Mailbox> temp = generateActiveMailboxes( data );
		ArrayList<String> jobs = new ArrayList<String>();
		
		results.add(new Mailbox("System", new Recipient(), false));
		
		DebugLog.getInstance().logDebug( "MRLFG", "findMailboxes ---- temp:"+ (temp != null?temp:"") );
		
		if (temp != null && temp.size() > 0) 
		{
			for (Mailbox mailbox:temp)
			{								
				if (mailbox != null && mailbox.getBox() != null
						&& mailbox.getBox().getRecipientId() != null
						&& mailbox.getBox().getRecipientId().contains("mb")
						&& mailbox.getBox().getJobId() == 0
						&& (mailbox.getBox().getJobTitle() == null 
						|| "".equals(mailbox.getBox().getJobTitle().trim())))
				{
					results.add(mailbox);
				}
			}
		}

		if (temp != null && temp.size() > 0) 
		{
			for (Mailbox mailbox:temp)
			{
				if (mailbox != null
						&& mailbox.getBox() != null 					
						&& mailbox.getBox().getJobId() > 0)
				{				
					boolean exists = false;
										
					// The linear scan keeps the first spelling of each label, so "ID# 3 - Nurse"
					// and "id# 3 - nurse " yield a single group.
					for (int nTemp = 0; !exists && nTemp < jobs.size(); nTemp++) 
					{									
						if (jobs.get(nTemp) != null) 
						{
							String strTemp = jobs.get(nTemp).toLowerCase(java.util.Locale.US).trim();
							
							if (strTemp.equals(mailbox.describe().toLowerCase(java.util.Locale.US).trim())) 
							{
								exists = true;
							}
						}								
					}
					
					if (!exists) 
					{
						jobs.add(mailbox.describe());
					}
				}
			}
		}

		if (temp != null && temp.size() > 0 && jobs.size() > 0) 
		{
			for (String strGroup:jobs)
			{
				if (strGroup != null && !"".equals(strGroup.trim())) 
				{
					results.add(new Mailbox(strGroup, new Recipient(), false));
					
					for (Mailbox mailbox:temp)
					{
						if (mailbox != null && mailbox.getBox() != null
								&& mailbox.getBox().getJobTitle() != null
								&& !"".equals(mailbox.getBox().getJobTitle().trim())
								&& mailbox.getBox().getJobId() > 0
								&& strGroup.toLowerCase(java.util.Locale.US).trim().equals(mailbox.describe().toLowerCase(java.util.Locale.US).trim()))
						{					
							results.add(mailbox);										
						}
					}
				}				
			}
		}

		return results;
	}

	/**
	 * Joins the strings with ArrayList.toString, which gives "[a, b]", so each element must itself
	 * be JSON text, such as an object, for the whole to parse as an array. Missing or wrongly
	 * typed fields fall back to "" or 0, and JobId is read only when the parser produced an
	 * Integer. Entries with a blank name are dropped, and any parse failure yields an empty list.
	 */
	private static ArrayList<Mailbox> generateActiveMailboxes(ArrayList<String> aUsers)
	{		
		DebugLog.getInstance().logDebug( "MRLFG", "generateActiveMailboxes ---- START" );
		
		if (aUsers == null || aUsers.size() == 0) 
		{
			return new ArrayList<Mailbox>();
		} 
		else 
		{
			try 
			{
				ArrayList<Mailbox> box = new ArrayList<Mailbox>();
		
				JSONArray jData = new JSONArray(aUsers.toString().trim());
				
				if (jData.length() > 0) 
				{
					for (int nTemp = 0; nTemp < jData.length(); nTemp++) 
					{
						if (jData.get(nTemp) != null && jData.get(nTemp) instanceof JSONObject) 
						{
							JSONObject user = jData.getJSONObject(nTemp);
							Recipient recipient = new Recipient();
							
							recipient.setRecipientName( user.has("RecipientName") && user.get("RecipientName") != null
								&& user.get("RecipientName") instanceof String? (String)user.get("RecipientName"):"");
							
							recipient.setRecipientId(user.has("RecipientID") && user.get("RecipientID") != null
									&& user.get("RecipientID") instanceof String? (String)user.get("RecipientID"):"");
							
							recipient.setJobId( user.has("JobId") && user.get("JobId") != null
									&& user.get("JobId") instanceof Integer? (int) user.get("JobId"):0);
							
							recipient.setJobTitle( user.has("JobTitle") && user.get("JobTitle") != null
									&& user.get("JobTitle") instanceof String? (String) user.get("JobTitle" ):"");

							if (recipient.getRecipientName() != null
									&& !"".equals(recipient.getRecipientName().trim())) 
							{
								box.add(new Mailbox("", recipient, true));
							}
						}
					}
				}					

				return box;					
			}
			catch (Exception ex) 
			{
			    ex.printStackTrace();
			}
		}
		
		return new ArrayList<Mailbox>();
	}
	
	/**
	 * Label used for grouping. Job id 7 with title "Nurse" gives "ID# 7 - Nurse", and a null box
	 * gives "".
	 */
	private String describe()
	{
		
		String strText = "";
		
		if (getBox() != null) 
		{		
			strText += "ID# "+getBox().getJobId()+" - "
					+ (getBox().getJobTitle() != null?getBox().getJobTitle():"");
		}

		return strText;
	}

	public Recipient getBox()
	{
		return this.box;
	}

	public String getTitle()
	{
		return this.title;
	}

	public boolean isEnabled() 
	{
		return this.enabled;
	}
	
	@Override
	public String toString()
	{
		return Mailbox.class.getName() + "[strTitle=" + this.title + ",bEnabled=" + this.enabled + ",box=" + this.box + "]";
	}	
}
