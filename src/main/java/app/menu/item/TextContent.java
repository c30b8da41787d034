package app.menu.item;

import java.io.Serializable;

/**
 * An instance that represents a content item
 * It uses a text for its main association.
 */
public class TextContent implements Serializable {
	private boolean defaultText;
    private String text;

    /**
     * Create an empty TextContent instance
     */
    public TextContent() {
        // Only this constructor marks the text as default.
        defaultText = true;
        text = "";
    }

    /**
     * Create an instance of a TextContent from the specified text string
     * @param text      the text to associate with the content
     */
    public TextContent(String text) {
        // A null text is stored as given.
        this.text = text;
        this.defaultText = false;
    }

    /**
     * Get the text associated with this content
     * @return      the text of the content
     */
    public String getText() {
        return text;
    }

    /**
     * Set the text value of this content
     * @param text      the text value to set
     */
    public void setText(String text) {
        // Leaves defaultText unchanged, so a default instance stays marked default after this
        // call.
        this.text = text;
    }
}
