/*
 * Text with an integer code, a rank and a detail string; the two-argument constructor sets rank to
 * -1, and detail always starts null.
 */
package app.geo.service.item;

public class CodedLabel extends TextBase {
    private int code;
    private String detail;
    private int rank;

    public CodedLabel(String text, int code) {
        this(text, code, -1);
    }

    public CodedLabel(String text, int code, int rank) {
        this.text = text;
        this.code = code;
        this.rank = rank;
        this.detail = null;
    }

    public int getCode() {
        return this.code;
    }

    public int getRank() {
        return this.rank;
    }
}
