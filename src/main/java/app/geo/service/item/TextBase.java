/*
 * Root of the item types, holding a protected text field; the no-argument constructor sets it to
 * an empty string rather than null.
 */
package app.geo.service.item;

public class TextBase {
    protected String text;

    public TextBase() {
        this("");
    }

    public TextBase(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
