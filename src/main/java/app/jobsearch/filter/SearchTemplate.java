/*
 * Holds a search template's rank, name, description, category, active flag and sequence, all
 * filled in through setters after an empty construction; copy gives an independent instance with
 * the same values.
 */
package app.jobsearch.filter;

/**
 * Model for search templates.
 */
public class SearchTemplate {

    private String category;
    private int rank;
    private String description;
    private String name;
    private boolean active;
    private int sequence;

    /**
     * Constructor.
     */
    public SearchTemplate() {
        // A new template starts with zero rank and sequence, null strings and inactive.
        this.rank = 0;
        this.name = null;
        this.description = null;
        this.category = null;
        this.active = false;
        this.sequence = 0;
    }

    /**
     * Returns a copy of this object.
     *
     * @return copy of this object.
     */
    public SearchTemplate copy() {
        // Copies all six fields into a new instance; the strings are shared but immutable, so
        // changing a field of the copy never changes this one.
        SearchTemplate template = new SearchTemplate();
        template.setRank(this.rank);
        template.setName(this.name);
        template.setActive(this.active);
        template.setDescription(this.description);
        template.setCategory(this.category);
        template.setSequence(this.sequence);
        return template;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isActive() {
        return active;
    }
}
