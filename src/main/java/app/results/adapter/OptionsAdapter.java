package app.results.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.LayoutIds;
import app.ViewIds;
import app.jobsearch.filter.SearchTemplate;
import app.ui.listeners.StateListener;

import java.util.ArrayList;

/**
 * An adapter for the smart search options: each row shows an option's name and description, and a
 * tap hands the option to the host's StateListener, which runs or validates that search type.
 */
public class OptionsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<SearchTemplate> options;
    private int textColor;

    /**
     * optionList is kept by reference; the caller calls notifyDataSetChanged after changing it.
     */
    public OptionsAdapter(Context context, ArrayList<SearchTemplate> optionList, int textColor) {
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.options = optionList;
        this.textColor = textColor;
    }

    @Override
    public int getCount() {
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : inflater.inflate(LayoutIds.option_row_subtitle, parent, false);
        final SearchTemplate option = options.get(position);
        TextView title = (TextView) row.findViewById(ViewIds.row_text);
        TextView subtitle = (TextView) row.findViewById(ViewIds.option_subtitle);
        title.setTextColor(textColor);
        title.setText(option.getName() != null ? option.getName() : "");
        subtitle.setText(option.getDescription() != null ? option.getDescription() : "");
        // Options the profile does not qualify for are dimmed; a tap still reaches the host, which
        // opens the validation screen for them.
        row.setAlpha(option.isActive() ? 1.0f : 0.5f);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof StateListener) {
                    ((StateListener) context).onStateChanged(option);
                }
            }
        });
        return row;
    }
}
