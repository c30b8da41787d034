/*
 * Text-only item whose constructor runs TextBase's empty default first, then replaces the text.
 */
package app.geo.service.item;

public class TextItem extends TextBase {
    public TextItem(String text) {
        this.text = text;
    }
}
