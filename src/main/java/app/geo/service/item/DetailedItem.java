/*
 * Text item holding a protected Question detail, offered through a getter only.
 */
package app.geo.service.item;

import app.application.model.Question;

public class DetailedItem extends TextBase {
    protected Question detail;

    public Question getDetail() {
        return this.detail;
    }
}
