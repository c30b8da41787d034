package app.ui.validation;

import android.view.View;

import app.form.item.LinkItem;

/**
 * Click listener of a survey link; subclasses open what the link names.
 */
public class LinkClickListener implements View.OnClickListener {

    protected final String linkName;
    protected final int linkCode;

    public LinkClickListener(LinkItem link) {
        this.linkName = link != null ? link.getName() : "";
        this.linkCode = link != null ? link.getModuleCode() : -1;
    }

    @Override
    public void onClick(View view) {
    }
}
