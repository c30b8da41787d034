/*
 * Shows a list of plain strings as centered single-label rows on a fixed light background, reusing
 * each row's TextView through a holder kept in the view's tag.
 */
package app.form.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.LayoutIds;
import app.ViewIds;

import java.util.ArrayList;

public class LabelAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so changes the caller makes to this list show up on the next bind.
     */
    private ArrayList<String> labels;

    public LabelAdapter(Context c, ArrayList<String> labels) {
        context = c;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.labels = labels;
    }

    @Override
    // Return the size of the dataset.
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View outView;
        LabelHolder holder;
        if (convertView == null) {
            holder = new LabelHolder();
            outView = inflater.inflate(LayoutIds.labelRow, parent, false);
            holder.labelView = (TextView) outView.findViewById(ViewIds.titleText);
            outView.setTag(holder);
        } else {
            // A recycled view already carries its LabelHolder, so the lookup is not repeated.
            holder = (LabelHolder) convertView.getTag();
            outView = convertView;
        }

        if (holder.labelView != null) {
            // Gravity is set on every bind, so a recycled row is centered whatever it held before.
            holder.labelView.setGravity(Gravity.CENTER_HORIZONTAL);
            holder.labelView.setText(labels.get(position));
        }

        // 배경색 바꾸기
        outView.setBackgroundColor(0xffefeff7);
        return outView;
    }

    private static class LabelHolder {
        TextView labelView;
    }
}
