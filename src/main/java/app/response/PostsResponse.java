package app.response;

import app.core.util.JsonUtils;
import app.message.JobPost;
import app.net.response.BaseResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Post monitoring (GET jobs/post-monitoring): one event per saved job that changed, read from the
 * reply's "Events" array (Id, Source, Title, Status "removed"/"modified"). The post status code
 * follows the status: 1 removed, 2 modified (the codes the result rows colour).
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
				String status = jEvent.optString("Status", "");
				event.setPostStatus("removed".equalsIgnoreCase(status.trim()) ? 1 : "modified".equalsIgnoreCase(status.trim()) ? 2 : 0);
				events.add(event);
			}
		}
	}

	@Override
	public String toString() {
		return PostsResponse.class.getName() + "[events=" + (events != null ? events.size() : 0) + ", " + super.toString() + "]";
	}
}
