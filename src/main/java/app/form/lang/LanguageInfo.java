package app.form.lang;

/**
 * Base of the language answers of the registration form; the type tells which one it is.
 */
public class LanguageInfo {

    private final int type;

    public LanguageInfo(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
