package app.survey.fragment;

/**
 * Shared state for the language select screens.
 */
public class BaseLanguageFragment extends BaseSurveyFragment {

    /**
     * CompactLanguageFragment sets this true before its view is built.
     */
    protected boolean fluencyHidden = false;
    protected boolean editing = false;


}
