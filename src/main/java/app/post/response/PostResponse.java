/*
 * Carries posts parsed for a request, along with that request, on top of the fields inherited from
 * BaseResponse. toString reads those inherited fields directly.
 */
package app.post.response;

import app.employer.model.Post;
import app.net.request.HttpRequestBase;
import app.net.response.BaseResponse;

import java.util.ArrayList;
import java.util.Arrays;

public class PostResponse extends BaseResponse {
	private HttpRequestBase request = null;
	private ArrayList<Post> posts = null;

	/**
	 * @return the list of posts
	 */
	public ArrayList<Post> getPosts() {
		return posts;
	}

	public void setPosts(ArrayList<Post> posts) {
		this.posts = posts;
	}

	public void setRequest(HttpRequestBase request) {
		this.request = request;
	}

	public String toString() {
		// A null list and an empty list both print as "[]". Otherwise each post is printed with
		// its own toString.
		return PostResponse.class.getName() +
				"[post=" + ((posts != null && posts.size() > 0) ? Arrays.toString(posts.toArray()) : "[]") +
				", request=" + request +
				", baseHttpResponse=" + baseHttpResponse +
				", geoCoordinates=" + geoCoordinates +
				", Message=" + message +
				", bAppMaintenance=" + appMaintenance + "]";
	}
}
