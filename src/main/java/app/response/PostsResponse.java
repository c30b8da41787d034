package app.response;

import app.core.util.JsonUtils;
import app.message.JobPost;
import app.net.response.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Post monitoring (GET jobs/post-monitoring): one event per saved job that changed, read from the
 * reply's "Events" array (Id, Source, Title, Status "removed"/"modified", Type; type 1 is a saved
 * favorite).
 */
public class PostsResponse extends BaseResponse {

	private ArrayList<JobPost> events = null;

	public ArrayList<JobPost> getEvents() {
		return events;
	}

	public void parse(JSONObject jObj) throws Exception {
		this.message = JsonUtils.getString(jObj, "Message");
		this.appMaintenance = JsonUtils.getBoolean(jObj, "AppMaintenance");
		this.events = new ArrayList<>();
		JSONArray jEvents = jObj.optJSONArray("Events");
		if (jEvents != null) {
			for (int i = 0; i < jEvents.length(); i++) {
				JSONObject jEvent = jEvents.optJSONObject(i);
				if (jEvent == null) {
					continue;
				}
				JobPost event = new JobPost();
				event.setId(jEvent.optString("Id", null));
				event.setSource(jEvent.optString("Source", null));
				event.setJobTitle(jEvent.optString("Title", null));
				event.setPostStatusDesc(jEvent.optString("Status", null));
				// The type comes as a number, or as "favorite" for a saved favorite (type 1).
				event.setPostStatus(jEvent.optInt("Type", "favorite".equalsIgnoreCase(jEvent.optString("Type", "")) ? 1 : 0));
				events.add(event);
			}
		}
	}

	@Override
	public String toString() {
		return PostsResponse.class.getName() + "[events=" + (events != null ? events.size() : 0) + ", " + super.toString() + "]";
	}
}
