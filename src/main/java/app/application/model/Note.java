/*
 * Represents a named note with a body and a numeric ID for Gson, with value equality over all
 * three fields and a hash over the id alone. The constructor sets id -1 and empty strings, so a
 * fresh note is not equal to one whose name or body is null.
 */
package app.application.model;

import com.google.gson.annotations.SerializedName;

public class Note {

    @SerializedName(value = "Body")
    protected String body;

    @SerializedName(value = "ID")
    protected int id;

    @SerializedName(value = "Name")
    protected String name;

    public Note() {
        super();

        this.id = -1;
        this.name = "";
        this.body = "";
    }

    public String getBody() {
        return body;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        // Compares exact classes, so an instance of a subclass never equals a Note, even with the
        // same fields.
        if (Note.class != obj.getClass()) {
            return false;
        }

        Note other = (Note) obj;

        if (id != other.id) {
            return false;
        }

        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }

        // Two null bodies count as equal; a null body and a non-null body do not.
        if (body == null && other.body == null) {
            return true;
        } else if (body == null) {
            return false;
        } else if (other.body == null) {
            return false;
        } else if (!body.equals(other.body)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        int result = 1;
        // Only the id feeds the hash, which stays consistent with equals because equals also
        // requires equal ids; e.g. id 5 gives 31 * 1 + 5 = 36.
        result = prime * result + id;

        return result;
    }

    @Override
    public String toString() {
        StringBuilder strBuilder = new StringBuilder();

        strBuilder
                .append(Note.class.getName()).append("[")
                .append("Body=").append(body)
                .append(", Name=").append(name)
                .append(", ID=").append(id)
                .append("]");

        return strBuilder.toString();
    }
}
