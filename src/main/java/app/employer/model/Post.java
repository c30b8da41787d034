package app.employer.model;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holder for one post. Numbers default to 0 and strings to null.
 */
public class Post {
	private int postId = 0;
	private String title = null;
	private String subtitle = null;
	private String summary = null;
	private int type = 0;
	private int replyCount = 0;
	private int likeCount = 0;
	private int sortOrder = 0;
	private int rating = 0;
	private int score = 0;
	private int ordinal = 0;
	private String label = null;
	private String tag = null;
	private String slug = null;
	private String timestamp = null;
	private String body = null;
	private String location = null;

	/**
	 * Never returns null, and each call returns a new list. Null or blank input returns an empty
	 * list without parsing.
	 */
	public static ArrayList<Post> parseList(String strJson) {
		if (strJson == null || "".equals(strJson.trim())) { 
			return new ArrayList<Post>(); 
		}
		
		try {
			ArrayList<Post> posts = new ArrayList<Post>();
			// Malformed JSON makes this constructor throw. The exception is printed below and an
			// empty list is returned.
			JSONObject json = new JSONObject(strJson);
			if (json.has("PostList")) {
				org.json.JSONArray list = json.getJSONArray("PostList");
				for (int i = 0; i < list.length(); i++) {
					JSONObject item = list.getJSONObject(i);
					Post post = new Post();
					post.setPostId(item.optInt("PostId"));
					post.setTitle(item.optString("Title", null));
					post.subtitle = item.optString("Subtitle", null);
					post.summary = item.optString("Summary", null);
					post.setType(item.optInt("Type"));
					post.setLabel(item.optString("Label", null));
					post.tag = item.optString("Tag", null);
					post.setLocation(item.optString("Location", null));
					post.setBody(item.optString("Body", null));
					post.setTimestamp(item.optString("Timestamp", null));
					post.setRating(item.optInt("Rating"));
					post.setLikeCount(item.optInt("LikeCount"));
					post.setReplyCount(item.optInt("ReplyCount"));
					posts.add(post);
				}
			}
		
			return posts;
		
		} catch (Exception e) {
			e.printStackTrace(); 
		}
		
		return new ArrayList<Post>();
	}
	
	/**
	 * Field-by-field copy into a new Post. subtitle, summary and tag are not copied, so they stay
	 * null in the copy. Strings are shared, which is harmless because they are immutable.
	 */
	public Post copy() {
		Post p = new Post();
		
		p.setType(this.type);
		p.setTimestamp(this.timestamp);
		p.setSortOrder(this.sortOrder);
		p.setBody(this.body);
		p.setLikeCount(this.likeCount);
		p.setTitle(this.title);
		p.setPostId(this.postId);
		p.setRating(this.rating);
		p.setLocation(this.location);
		p.setSlug(this.slug);
		p.setLabel(this.label);
		p.setScore(this.score);
		p.setReplyCount(this.replyCount);
		p.setOrdinal(this.ordinal);
		return p;
	}

	public String getSummary() {
		return summary;
	}

	public String getLabel() {
		return label;
	}

	public int getRating() {
		return rating;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public String getTag() {
		return tag;
	}

	/**
	 * @return the replyCount
	 */
	public int getReplyCount() {
		return replyCount;
	}

	/**
	 * @return the ordinal
	 */
	public int getOrdinal() {
		return ordinal;
	}

	/**
	 * @return the score
	 */
	public int getScore() {
		return score;
	}

	/**
	 * @return the location
	 */
	public String getLocation() {
		return location;
	}

	/**
	 * @return the body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @return the timestamp
	 */
	public String getTimestamp() {
		return timestamp;
	}

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param replyCount the replyCount to set
	 */
	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	/**
	 * @param ordinal the ordinal to set
	 */
	public void setOrdinal(int ordinal) {
		this.ordinal = ordinal;
	}

	/**
	 * @param score the score to set
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * @param label the label to set
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @param slug the slug to set
	 */
	public void setSlug(String slug) {
		this.slug = slug;
	}

	/**
	 * @param location the location to set
	 */
	public void setLocation(String location) {
		this.location = location;
	}

	/**
	 * @param rating the rating to set
	 */
	public void setRating(int rating) {
		this.rating = rating;
	}

	/**
	 * @param postId
	 *            the postId to set
	 */
	public void setPostId(int postId) {
		this.postId = postId;
	}

	/**
	 * @param title
	 *            the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}


	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}


	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * @param sortOrder
	 *            the sortOrder to set
	 */
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * @param timestamp
	 *            the timestamp to set
	 */
	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	
	/**
	 * @param type
	 *            the type to set
	 */
	public void setType(int type) {
		this.type = type;
	}
}
