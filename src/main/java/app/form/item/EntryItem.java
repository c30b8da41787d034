/*
 * Wraps a certificate record entry as a non-editable, non-required form row. It copies the entry's
 * id into the key, its title into the title and its selection state into the selected flag, and
 * keeps the entry itself for getEntry.
 */
package app.form.item;

import app.log.model.cert.CertRecordEntry;

public class EntryItem extends FormItem {

    private CertRecordEntry entry;

    public EntryItem(int viewId, CertRecordEntry entry) {
        // A null entry is allowed: the key and title become empty, selected becomes false, and
        // getEntry then returns null.
        setKey(entry != null ? String.valueOf(entry.getId()) : "");
        
        setViewId(viewId);
        setData("");
        setTitle(entry == null || entry.getTitle() == null ? "" : entry.getTitle());
        setEditable(false);
        setRequired(false);
        setSelected(entry != null && entry.isSelected());
        this.entry = entry;
    }

    public CertRecordEntry getEntry() {
        return entry;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each nullable string falls back to empty, and the wrapped entry's own toString is
        // appended last.
        sb.append(EntryItem.class.getName()).append(
                "viewId=").append(getViewId()).append(
                ",strId=").append(getKey() != null ? getKey() : "").append(
                ",strData=").append(getData() != null ? getData() : "").append(
                ",strRawData=").append(getRawData() != null ? getRawData() : "").append(
                ",strTitle=").append(getTitle() != null ? getTitle() : "").append(
                ",bEdit=").append(isEditable()).append(
                ",bRequired=").append(isRequired()).append(
                ",bSelected=").append(isSelected()).append(
                ",header=").append(entry != null ? entry.toString() : "").append("]");
        return sb.toString();
    }
}
