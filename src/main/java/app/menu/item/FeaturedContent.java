package app.menu.item;

/**
 * A specialized content item that contains an attribute representing
 * whether it is an actual featured content or not.
 */
public class FeaturedContent {
    private String title;
    private String link;
    /**
     * Read only by toString. There is no getter for it.
     */
    private boolean featured;

    public FeaturedContent(String title, String link, boolean featured){
        this.title = title;
        this.link = link;
        this.featured = featured;
    }

    /**
     *
     * @return The title of the featured content
     */
    public String getTitle() {
        return title;
    }

    /**
     *
     * @return The link of the featured content
     */
    public String getLink() {
        return link;
    }

    @Override
    public String toString() {
        // Prints only the featured flag, not the title or link.
        return FeaturedContent.class.getName() +
                "[bFeaturedContent=" + featured +
                "]";
    }
}
