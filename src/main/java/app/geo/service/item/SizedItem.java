/*
 * Text with a kind string and integer width and height. The text goes through setText, so a
 * subclass override of it would run during construction.
 */
package app.geo.service.item;

public class SizedItem extends TextBase {
    private int height;
    private String kind;
    private int width;

    public SizedItem(String text, String kind, int width, int height) {
        setText(text);
        this.kind = kind;
        this.width = width;
        this.height = height;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }
}
