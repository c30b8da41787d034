/*
 * Pairs a label with text; the constructor fixes priority at -1, and only the label has a getter.
 */
package app.geo.service.item;

public class LabeledItem extends TextBase {
    private String label;
    private int priority;

    public LabeledItem(String label, String text) {
        this.label = label;
        this.text = text;
        this.priority = -1;
    }

    public String getLabel() {
        return this.label;
    }
}
