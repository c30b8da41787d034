package app.log.model.cert;

/**
 * A selectable entry (id and title) offered by the application record.
 */
public class CertRecordEntry {

    private int id;
    private String title = "";
    private boolean selected;
    private String documentUrl = "";

    public CertRecordEntry(int id, String title, boolean selected) {
        this.id = id;
        this.title = title;
        this.selected = selected;
    }

    public int getId() { return id; }
    public String getTitle() { return title; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
    /** The PDF of an earlier application, "" when it has none. */
    public String getDocumentUrl() { return documentUrl; }
    public void setDocumentUrl(String documentUrl) { this.documentUrl = (documentUrl != null ? documentUrl : ""); }

    @Override
    public String toString() {
        return "CertRecordEntry[id=" + id + ",title=" + title + ",selected=" + selected + "]";
    }
}
