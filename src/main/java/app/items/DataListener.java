package app.items;

import app.employer.model.Post;

/**
 * Host callbacks of the post list and settings screens.
 */
public interface DataListener {
	void onPostSelected(Post post);

	void onSettingsCreated();
}
