/*
 * Text-only item whose constructor runs TextBase's empty default first, then replaces the text.
 */
package app.geo.service.item;

public class TitledItem extends TextBase {
    public TitledItem(String text) {
        this.text = text;
    }
}
