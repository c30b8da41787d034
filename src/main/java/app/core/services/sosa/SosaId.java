package app.core.services.sosa;

/**
 * The id of a saved application as the SOSA-Details request carries it: the trimmed text of the
 * id, or "" when there is none.
 */
public class SosaId {

    private final String value;

    public SosaId(String id) {
        this.value = (id != null ? id.trim() : "");
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
