package app.vos.api.data;

import java.util.ArrayList;
import java.util.Locale;

import app.document.fetch.HttpClient;
import app.employer.model.Post;
import app.net.request.HttpRequestBase;
import app.net.response.HttpResponse;
import app.post.response.PostResponse;

/**
 * Picks the posts of one tab (1 online, 2 offline, 3 all) or those matching a search text out of a
 * post-list response.
 */
public class PostFilter {

	/**
	 * @return the posts whose type equals the tab, every post for tab 3; empty for a null response
	 */
	public ArrayList<Post> filterByType(PostResponse response, int type) {
		ArrayList<Post> result = new ArrayList<>();
		if (response == null || response.getPosts() == null) {
			return result;
		}
		for (Post post : response.getPosts()) {
			if (post != null && (type == 3 || post.getType() == type)) {
				result.add(post);
			}
		}
		return result;
	}

	/**
	 * @return the posts whose title, summary, label, location or body contains the text, ignoring
	 *         case
	 */
	public ArrayList<Post> searchPosts(PostResponse response, String text) {
		ArrayList<Post> result = new ArrayList<>();
		if (response == null || response.getPosts() == null || text == null) {
			return result;
		}
		String needle = text.trim().toLowerCase(Locale.US);
		for (Post post : response.getPosts()) {
			if (post != null && (contains(post.getTitle(), needle) || contains(post.getSummary(), needle)
					|| contains(post.getLabel(), needle) || contains(post.getLocation(), needle)
					|| contains(post.getBody(), needle))) {
				result.add(post);
			}
		}
		return result;
	}

	private static boolean contains(String value, String needle) {
		return value != null && value.toLowerCase(Locale.US).contains(needle);
	}

	/**
	 * Sends the post-list request and parses the answer; runs on a worker thread.
	 */
	public static class PostFetcher {
		public PostResponse fetch(HttpRequestBase request) {
			PostResponse response = new PostResponse();
			response.setRequest(request);
			HttpResponse httpResponse = HttpClient.sendPostWithContentType(request, true);
			response.setBaseHttpResponse(httpResponse);
			if (httpResponse != null && httpResponse.getResponseCode() == 200) {
				response.setPosts(Post.parseList(httpResponse.getResponseData()));
			}
			return response;
		}
	}
}
