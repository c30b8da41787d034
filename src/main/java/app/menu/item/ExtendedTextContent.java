package app.menu.item;

/**
 * Represents additional details to the base content item:
 * a level, a subtitle and a caption
 */
public class ExtendedTextContent extends TextContent {

	private boolean flagged;
	private int level;
	private String subtitle;
	private String caption;

	/**
	 * Create an instance of an ExtendedTextContent
	 */
	public ExtendedTextContent() {
		// The text starts as "" and is marked default.
		super();
		this.flagged = false;
        this.level = 0;
        // Subtitle and caption start as empty strings, not null.
        this.subtitle = "";
        this.caption = "";
    }

	/**
	 * Get the caption of the text content
	 * @return      the caption text
	 */
	public String getCaption() {
		return caption;
	}
	
	/**
	 * get the subtitle associated with the text content. It could be
	 * an empty string value
	 * @return  the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}	

	/**
	 * Get the level of the text content, 0 by default
	 * @return   the level
	 */
	public int getLevel() {
		return level;
	}

	/**
	 * Set a caption of the text content
	 * @param caption the caption to set
	 */
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	/**
	 * Set the subtitle description of the extended text content
	 * @param subtitle the sub title text to set
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}	

	/**
	 * Set the new value of text depth
	 * @param level depth of the new text
	 */
	public void setLevel(int level) {
		// Any int is accepted, negative values included.
		this.level = level;
	}
}
