package app.response;

import app.core.util.JsonUtils;
import app.net.response.BaseResponse;

import org.json.JSONObject;

/**
 * The new-message summary (GET communications/messages/new): the reply's "Count" of unread
 * messages. The summary stays null until a reply was parsed.
 */
public class CountResponse extends BaseResponse {

	private Summary summary = null;

	public Summary getSummary() {
		return summary;
	}

	public void parse(JSONObject jObj) throws Exception {
		this.message = JsonUtils.getString(jObj, "Message");
		this.appMaintenance = JsonUtils.getBoolean(jObj, "AppMaintenance");
		this.summary = new Summary(jObj.optInt("Count", 0));
	}

	@Override
	public String toString() {
		return CountResponse.class.getName() + "[count=" + (summary != null ? summary.getCount() : "none") + ", " + super.toString() + "]";
	}

	/**
	 * The message count of one summary.
	 */
	public static class Summary {
		private final int count;

		public Summary(int count) {
			this.count = count;
		}

		public int getCount() {
			return count;
		}
	}
}
