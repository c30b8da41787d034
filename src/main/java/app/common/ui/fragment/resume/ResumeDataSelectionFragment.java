package app.common.ui.fragment.resume;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import app.ColorRes;
import app.StringIds;
import app.ViewIds;
import app.config.AssetLocationLoader;
import app.core.ext.DrawableUtils;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.geo.model.ResourceRequest;
import app.geo.model.TaggedRequest;
import app.log.model.AnswerValue;
import app.menu.MenuResource;
import app.resume.form.FormSectionFragment;
import app.session.StringResources;
import app.ui.layout.ScanViews;

/**
 * Module 5 of the resume builder: picks a location value (code 10 state, 11 city, 13 county, 16 and
 * 20 the other location lists) from the asset lists, filtered by "data_selection_key" (the state of
 * the form for counties and cities). The choice goes back through onUpdateSessionData(code, ...)
 * as a TaggedRequest {key: code, data: value, keyOfSet: filter}; back closes the screen unchanged.
 */
public class ResumeDataSelectionFragment extends FormSectionFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = "ResumeDataSelectionFG";

    private final ArrayList<AnswerValue> options = new ArrayList<AnswerValue>();
    private ArrayAdapter<String> adapter = null;
    private int selectionCode = -1;
    private String filter = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            selectionCode = getArguments().getInt("data_selection_code", -1);
            filter = getArguments().getString("data_selection_key", "");
        }

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // it lies over the form that opened it: drawn opaque, and taps stop at it
        layout.setBackgroundColor(DrawableUtils.getColorSafe(getActivity(), ColorRes.background));
        layout.setClickable(true);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView header = new TextView(getActivity());
        // the list's own title ("Select State", ...), not the value the form shows
        header.setText(selectionCode == 20 ? ResourceHelper.getSafeString(getActivity(), StringIds.countryPrompt)
                : StringResources.getLabel(getActivity(), selectionCode == 13 ? 12 : selectionCode, true));
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
        layout.addView(header);

        ListView list = new ListView(getActivity());
        adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        layout.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        loadOptions();
        return layout;
    }

    /** Reads the asset list on a worker thread and shows it on the main thread. */
    private void loadOptions() {
        // A city or county row is keyed by the state only once a state is picked; until then the
        // list is that of the state the open form shows.
        if ((selectionCode == 11 || selectionCode == 13) && (filter == null || filter.trim().isEmpty())) {
            Fragment form = getActivity().getSupportFragmentManager().findFragmentByTag("ResumeFormInfoFG");
            filter = form != null ? ScanViews.getViewTag(form.getView(), ViewIds.statePicker) : "";
        }
        // The loader's county list is type 12 (its 13 is the ZIP codes); a state list is that of
        // the default country, as the key of the state row names the form, not a country.
        final MenuResource resource = new MenuResource(filter != null ? filter : "", false, selectionCode == 13 ? 12 : selectionCode, 0);
        final String country = selectionCode == 10 ? "" : filter != null ? filter : "";
        final boolean spanish = LanguageUtils.isSpanish();
        final android.content.Context context = getActivity().getApplicationContext();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ResourceRequest result = new AssetLocationLoader(context, resource).obtainLocationOptions(spanish, country);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAdded() || adapter == null) return;
                        options.clear();
                        adapter.clear();
                        if (result != null && result.getResults() != null) {
                            for (AnswerValue option : result.getResults()) {
                                if (option == null || option.getValue() == null) continue;
                                options.add(option);
                                adapter.add(option.getValue());
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }).start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position < 0 || position >= options.size() || callback == null) return;
        AnswerValue option = options.get(position);
        // A state or a country is kept as its code (the filter of the county and city lists, and
        // what the forms test for "us"); other lists keep the name shown.
        String data = ((selectionCode == 10 || selectionCode == 20) && option.getLabel() != null && !"".equals(option.getLabel().trim()) ?
                option.getLabel() : option.getValue());
        callback.onUpdateSessionData(selectionCode, TAG, new TaggedRequest(option.getLabel(), data, filter, selectionCode));
        callback.onDismissFragment(TAG);
    }

    @Override
    public void onHardwareBackPressed() {
        super.onHardwareBackPressed();
        hideKeyboard();
        if (callback != null) callback.onDismissFragment(TAG);
    }
}
