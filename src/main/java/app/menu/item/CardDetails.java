package app.menu.item;

/**
 * An instance of this class holds the information about a menu card
 */
public class CardDetails {
	private String title;
	private String subtitle;
	private String body;
	private String footer;
	private boolean visible;
    private boolean enabled;

    /**
     * Create an empty CardDetails instance, initializing all details to null
     */
    public CardDetails() {
        // All text fields start null, not empty, so callers must check before using them.
        this(null, null, null, null);
    }

    /**
	 * Create a CardDetails instance using given params
	 * @param aTitle     card title
	 * @param aSubTitle  card subtitle
	 * @param aBody      card body
	 * @param aFooter    card footer
	 */
	private CardDetails(String aTitle, String aSubTitle, String aBody, String aFooter) {
		// Private, so this is reached only through the no-arg constructor.
		title = aTitle;
		subtitle = aSubTitle;
		body = aBody;
		footer = aFooter;
		// Both flags start false whatever text is given, so every new card is hidden and disabled.
		visible = false;
		enabled = false;
	}

	/**
	 * Get the title of a card that holds the instance
	 * @return     card title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Get the subtitle of a card that holds the instance
	 * @return     card subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}

	/**
	 * Get the body of a card that holds the instance
	 * @return     card body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * Get the footer of a card that holds the instance
	 * @return     card footer
	 */
	public String getFooter() {
		return footer;
	}

	/**
	 * get the enabled state for a card
	 * @return		true if enabled, otherwise false
	 */
	public boolean isEnabled() {
		return enabled;
	}

    /**
     * Get the visibility state for a card
     * @return      true if visible, otherwise false
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Set the visibility state of a card
     * @param state      true if visible, otherwise false
     */
    public void setVisible(boolean state) {
        visible = state;
    }

	/**
	 * Setters store values as given, null included.
	 */
	public void setTitle(String title){
		this.title = title;
	}

	public void setEnabled(boolean enabled){
		this.enabled = enabled;
	}

	public void setSubtitle(String subtitle){
		this.subtitle = subtitle;
	}

	public void setBody(String body){
		this.body = body;
	}

	public void setFooter(String footer){
		this.footer = footer;
	}
}
