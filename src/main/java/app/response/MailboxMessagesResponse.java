package app.response;

import app.core.util.JsonUtils;
import app.message.Message;
import app.message.Recipient;
import app.net.response.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One box listing or one message detail: the messages, the mailboxes a new message can go to, and
 * the request source it answers (0-4 a box, 5 a detail).
 */
public class MailboxMessagesResponse extends BaseResponse {

	private int messageType = 0;
	private ArrayList<Message> messages = null;
	private ArrayList<Recipient> mailboxes = null;

	public int getMessageType() {
		return messageType;
	}

	public ArrayList<Message> getMessages() {
		return messages;
	}

	public ArrayList<Recipient> getMailboxes() {
		return mailboxes;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	/**
	 * Reads the "Messages" and "Mailboxes" arrays of the reply; a missing array leaves its list
	 * empty. Mailboxes without a name are kept: the callers filter them.
	 */
	public void parse(JSONObject jObj) throws Exception {
		this.message = JsonUtils.getString(jObj, "Message");
		this.appMaintenance = JsonUtils.getBoolean(jObj, "AppMaintenance");

		this.messages = new ArrayList<>();
		JSONArray jMessages = jObj.optJSONArray("Messages");
		if (jMessages != null) {
			for (int i = 0; i < jMessages.length(); i++) {
				if (jMessages.optJSONObject(i) != null) {
					this.messages.add(Message.fromJson(jMessages.getJSONObject(i).toString()));
				}
			}
		}

		this.mailboxes = new ArrayList<>();
		JSONArray jBoxes = jObj.optJSONArray("Mailboxes");
		if (jBoxes != null) {
			for (int i = 0; i < jBoxes.length(); i++) {
				JSONObject jBox = jBoxes.optJSONObject(i);
				if (jBox != null) {
					Recipient recipient = new Recipient();
					recipient.setRecipientName(JsonUtils.getString(jBox, "RecipientName"));
					recipient.setRecipientId(JsonUtils.getString(jBox, "RecipientID"));
					recipient.setJobId(jBox.optInt("JobId", 0));
					recipient.setJobTitle(JsonUtils.getString(jBox, "JobTitle"));
					this.mailboxes.add(recipient);
				}
			}
		}
	}

	@Override
	public String toString() {
		return MailboxMessagesResponse.class.getName() + "[baseHttpResponse=" + baseHttpResponse
				+ ", Message=" + message + ", AppMaintenance=" + appMaintenance
				+ ", messageType=" + messageType + ", messages=" + messages + ", mailboxes=" + mailboxes + "]";
	}
}
