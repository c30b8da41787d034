/*
 * Pairs a File with a mutable selected flag, so a selection list can toggle entries without
 * touching the file; toString appends FileDescriber's description.
 */
package app.files.select;

import java.io.File;

public class SelectableFile {
    private File file;
    private boolean bSelected;

    public SelectableFile(File file, boolean bSelected) {
        this.file = file;
        this.bSelected = bSelected;
    }

    public File getFile() {
        return file;
    }

    public boolean getSelected() {
        return bSelected;
    }

    public void setSelected(boolean bSelected) {
        this.bSelected = bSelected;
    }

    @Override
    public String toString() {
        return SelectableFile.class.getName()+"[bSelected="+bSelected+","+ FileDescriber.describe(file)+"]";
    }
}
