/*
 * An immutable pair of label and value strings, either of which may be null. Equality needs an
 * exact class match and both fields equal, and toString yields only the value.
 */
package app.geo.model;

public class KeyValue {
    private String key, value;

    public KeyValue(String keyLabel, String keyValue) {
        key = keyLabel;
        value = keyValue;
    }

    public String getKey() { return key; }

    public String getValue() { return value; }

    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (another == null) {
            return false;
        }
        if ((Object)KeyValue.class != (Object)another.getClass()) {
            return false;
        }
        KeyValue other = (KeyValue)another;
        if (this.key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!this.key.equals(other.key)) {
            return false;
        }
        if (this.value == null) {
            return other.value == null;
        }
        return null != other.value && this.value.equals(other.value);
    }

    @Override
    public int hashCode() {
        // Example: key "a" (hash 97) and a null value give 31 * (31 * 1 + 97) + 0 = 3968.
        int result = 1;
        result = 31 * result + (null == key ? 0 : key.hashCode());
        result = 31 * result + (null == value ? 0 : value.hashCode());
        return result;
    }

    @Override
    public String toString() { return value; }

}
