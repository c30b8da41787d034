package app.form.item;

/**
 * A row of the education and training list: 1 the row that adds an entry, 2 a stored entry
 * (its key is the entry id).
 */
public class TrainingItem extends FormItem {

    public TrainingItem(int viewId) {
        this(viewId, -1, "", "", "", false);
    }

    public TrainingItem(int viewId, int typeId, String title, String data, String key, boolean required) {
        setViewId(viewId);
        setTypeId(typeId);
        setTitle(title);
        setData(data);
        setKey(key);
        setEditable(false);
        setRequired(required);
    }
}
