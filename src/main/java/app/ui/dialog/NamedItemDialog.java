/*
 * Shows a message dialog titled with a CertRecordEntry's own title. It falls back to the default
 * details title when the item or its title is null or the title is blank after trimming, so a
 * title of spaces gets the default. The item is kept for getItem().
 */
package app.ui.dialog;

import android.content.Context;

import app.StringIds;
import app.core.util.ResourceHelper;
import app.log.model.cert.CertRecordEntry;

public class NamedItemDialog extends BaseDialog {
  protected CertRecordEntry item;

  public NamedItemDialog(final Context context, final CertRecordEntry item) {
    super(context);
    this.item = item;

    setTitle(item != null && item.getTitle() != null && !"".equals(item.getTitle().trim()) ? item
        .getTitle() : ResourceHelper.getSafeString(getContext(), StringIds.details_title));
    setMessage(ResourceHelper.getSafeString(getContext(), StringIds.named_item_message));
  }

  public CertRecordEntry getItem() {
    return item;
  }
}
