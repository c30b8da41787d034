/*
 * Builds the Android views and text for one job listing in a results list. Two icon rows are built
 * as RelativeLayouts: a requirements row and a properties row that is placed below it. A boolean
 * mask chooses which icons appear. The same mask drives both the view builders and the
 * layout-parameter builders, so each icon is chained right of the nearest visible earlier icon.
 * Some icons get a centred number overlay, and the variant field is passed to every drawable load.
 * Static helpers compose the multi-line description and the share text, and other methods build
 * side icons and buttons for a caller to place around an anchor.
 */
package app.ui.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import app.ColorRes;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.job.model.JobListing;
import app.core.util.JsonUtils;

/**
 * Holds no views between calls. Each create method returns a new view tree, and the caller
 * attaches it and keeps the ids unique within one parent.
 */
public class ResultsViewFactory {
    /**
     * Set once by the constructor and passed unchanged as the variant argument to every
     * DrawableUtils load and apply call here, so one factory draws all its icons with one variant.
     */
    private int variant;

    public ResultsViewFactory(int variant) {
        this.variant = variant;
    }

    /**
     * Composes the listing's multi-line summary from employer, score and location, with an extra
     * header line when a refind key is present. Null job returns an empty string.
     */
    public static String buildDescription(Context context, JobListing job) {
        String description = "";
        if (job == null) {
            return description;
        }
        // Location is only appended when it has non-whitespace text. When it is appended, it is
        // always preceded by its own newline.
        String locationText = job.getCityStateZip();
        // A score of 0 or below becomes an empty string, not a label. The score line then stays as
        // an empty line between the employer and the location. Example: score 7 gives the
        // scoreLabel resource followed by ":7".
        String score = job.getJobScore() > 0 ? ResourceHelper.getSafeString(context, StringIds.scoreLabel) + ":" + job.getJobScore() : "";
        // A null or blank refind key selects the short form without the header line. In that form
        // the employer is required: blank employer returns the empty description even if score or
        // location exist.
        if (job.getRefindKey() == null || "".equals(job.getRefindKey().trim())) {
            if (job.getEmployer() != null && !"".equals(job.getEmployer().trim())) {
                if (job.isSuppressed()) {
                    // Suppressed listings drop the employer. The result starts directly with the
                    // score, or with an empty score when there is none, and then the location.
                    return score + (locationText != null && !"".equals(locationText.trim()) ? "\n" + locationText : "");
                }
                // Example: employer "E", score 0 and location "L" give "E", then an empty score
                // line, then "L", that is "E\n\nL".
                return job.getEmployer() + "\n" + score + (locationText != null && !"".equals(locationText.trim()) ? "\n" + locationText : "");
            }
            // Reached only when both the refind key and the employer are blank.
            return description;
        }
        // The header is the headerPrefix string, a space, the display id and " - ", and the
        // headerSuffix string is appended after it on the same line.
        String name = ResourceHelper.getSafeString(context, StringIds.headerPrefix) + " " + job.getDisplayId() + " - ";
        if (job.isSuppressed()) {
            return name + ResourceHelper.getSafeString(context, StringIds.headerSuffix) + "\n" + score + (locationText != null && !"".equals(locationText.trim()) ? "\n" + locationText : "");
        }
        // Unlike the short form, this branch does not require a non-blank employer. A null
        // employer leaves an empty line between the header and the score.
        return name + ResourceHelper.getSafeString(context, StringIds.headerSuffix) + "\n" + (job.getEmployer() != null ? job.getEmployer() : "") + "\n" + score + (locationText != null && !"".equals(locationText.trim()) ? "\n" + locationText : "");
    }

    /**
     * The overlay is aligned to all four edges of the anchor and centres its content. A label
     * added to it therefore sits on the middle of the icon. The anchor
     * must be a sibling in the same RelativeLayout, because the rules resolve ids only among
     * siblings.
     */
    private LinearLayout createAnchoredLayout(Context context, int anchorId) {
        LinearLayout layout = new LinearLayout(context);
        // WRAP_CONTENT is only nominal here: aligning both the top/bottom and the left/right edges
        // to the anchor makes RelativeLayout size the overlay to the anchor's bounds.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_TOP, anchorId);
        params.addRule(RelativeLayout.ALIGN_BOTTOM, anchorId);
        params.addRule(RelativeLayout.ALIGN_LEFT, anchorId);
        params.addRule(RelativeLayout.ALIGN_RIGHT, anchorId);
        // Centre gravity places the single label child in the middle of those bounds.
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Every row icon gets a square of 48 density-scaled units with 5 scaled units of margin on
     * each side. Both row builders start from these params and then add only positioning rules.
     */
    private RelativeLayout.LayoutParams createIconParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DrawableUtils.scaleDimension(48, AppSettings.getInstance().getScreenDensity()), DrawableUtils.scaleDimension(48, AppSettings.getInstance().getScreenDensity()));
        params.leftMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        params.rightMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        params.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        params.bottomMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        return params;
    }

    /**
     * The content description is the given description, a space and the tag. The tag also travels
     * on the view for the click listener to read back.
     */
    private ImageView createImageButton(Context context, int id, String description, String tag, View.OnClickListener listener, boolean centerCrop) {
        ImageView button = new ImageView(context);
        // The country requirement icon is the one exception: its description already carries the
        // minimum age and is used alone, so the tag text is not read out.
        if (id == ViewIds.requirementCountryIcon) {
            button.setContentDescription(description);
        } else {
            button.setContentDescription(description + " " + tag);
        }
        button.setId(id);
        // When stretching is enabled in AppSettings the image fills the 48-unit square with
        // FIT_XY; otherwise it is drawn unscaled in the centre.
        button.setScaleType(centerCrop ? ImageView.ScaleType.FIT_XY : ImageView.ScaleType.CENTER);
        button.setTag(tag);
        // A null listener leaves the icon without a click handler. The rest of the setup is the
        // same.
        if (listener != null) {
            button.setOnClickListener(listener);
        }
        return button;
    }

    /**
     * Passing 0 for anchorBelowId means no BELOW rule, so the row sits at the top of its parent.
     * Padding is applied only to the top and bottom.
     */
    private RelativeLayout createRowLayout(Context context, int anchorBelowId, int padding) {
        // Padding is applied to the row, so it adds space above and below the whole group of icons
        // rather than to each icon.
        RelativeLayout layout = new RelativeLayout(context);
        layout.setPadding(0, padding, 0, padding);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The properties row passes the requirements row id here. BELOW resolves only if that row
        // is a sibling in the same RelativeLayout parent.
        if (anchorBelowId != 0) {
            params.addRule(RelativeLayout.BELOW, anchorBelowId);
        }
        // The row wraps its icons and is centred across its parent, so a short row of two icons
        // sits in the middle.
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(params);
        return layout;
    }

    /**
     * Builds a 12 sp bold label. Null text shows as empty.
     */
    private TextView createLabel(Context context, String text, int[] margins) {
        // Used only for the number overlays drawn on top of icons.
        TextView label = new TextView(context);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        label.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.labelText));
        label.setText(text == null ? "" : text);
        label.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are read as left, top, right, bottom, and are raw pixel values set straight into
        // the layout params. Only positive entries are applied. An array shorter than four
        // entries, or null, leaves all margins at zero. Example: {0, 16, 0, 0} sets only a 16 px
        // top margin.
        if (margins != null && margins.length >= 4) {
            if (margins[0] > 0) {
                params.leftMargin = margins[0];
            }
            if (margins[1] > 0) {
                params.topMargin = margins[1];
            }
            if (margins[2] > 0) {
                params.rightMargin = margins[2];
            }
            if (margins[3] > 0) {
                params.bottomMargin = margins[3];
            }
        }
        label.setLayoutParams(params);
        return label;
    }

    // Places the icon right of the nearest visible earlier icon; once four earlier icons are visible it goes below the first row.
    private RelativeLayout.LayoutParams buildPropertyParams(boolean[] mask, int index) {
        // Index 0 gets no rule and sits at the row's top-left. A null or empty mask, or an index
        // past its end, also returns unanchored params.
        RelativeLayout.LayoutParams params = createIconParams();
        // The mask index equals the icon's slot: 0 category, 1 indicator, 2 location, 3 count, 4
        // shift, 5 flag, 6 badge, 7 marker. The RIGHT_OF ids below follow that order.
        if (mask == null || mask.length <= 0 || index >= mask.length) {
            return params;
        }
        // For indexes 1 to 3 the rules scan backwards from index − 1 to 0 and anchor to the first
        // visible icon. When none is visible, no rule is added and the icon starts the row.
        switch (index) {
            // Example: mask {true, …} at index 1 anchors right of the category icon; with mask[0]
            // false the indicator icon starts the row itself.
            case 1:
                if (mask[0]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCategoryIcon);
                    break;
                }
                break;
            case 2:
                if (mask[1]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyIndicatorIcon);
                    break;
                } else if (mask[0]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCategoryIcon);
                    break;
                }
                break;
            // Example: mask {true, false, false, …} at index 3 skips the hidden location and
            // indicator icons and anchors right of the category icon.
            case 3:
                if (mask[2]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyLocationIcon);
                    break;
                } else if (mask[1]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyIndicatorIcon);
                    break;
                } else if (mask[0]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCategoryIcon);
                    break;
                }
                break;
            // Counts how many of the four earlier icons are visible. Only when all four are shown
            // does this icon start a second line, directly under the category icon.
            case 4:
                int set4 = 0;
                for (int i = 0; i < 4; i++) {
                    if (mask[i]) set4++;
                }
                if (set4 == 4) params.addRule(RelativeLayout.BELOW, ViewIds.propertyCategoryIcon);
                // The pair of bounds means exactly four. In that case only the BELOW rule is kept.
                // Otherwise the icon chains right of the nearest visible earlier icon, or gets no
                // rule when none is visible.
                if (set4 >= 4 && set4 <= 4) break;
                if (mask[3]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCountIcon); break; }
                if (mask[2]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyLocationIcon); break; }
                if (mask[1]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyIndicatorIcon); break; }
                if (mask[0]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCategoryIcon); break; }
                break;
            // Index 5 counts the five earlier slots 0 to 4 and wraps when at least four are
            // visible.
            case 5:
                int set5 = 0;
                for (int i = 0; i < 5; i++) {
                    if (mask[i]) set5++;
                }
                // With four or more of five visible, at most one is hidden, so either mask[0] or
                // mask[1] is true and a BELOW target is always found.
                if (set5 >= 4) {
                    if (mask[0]) { params.addRule(RelativeLayout.BELOW, ViewIds.propertyCategoryIcon); } else if (mask[1]) { params.addRule(RelativeLayout.BELOW, ViewIds.propertyIndicatorIcon); }
                }
                // With exactly four visible the icon keeps only the BELOW rule. With all five
                // visible it falls through and also gets RIGHT_OF the shift icon, so it carries
                // both rules.
                if (set5 >= 4 && set5 <= 4) break;
                if (mask[4]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyShiftIcon); break; }
                if (mask[3]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCountIcon); break; }
                if (mask[2]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyLocationIcon); break; }
                if (mask[1]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyIndicatorIcon); break; }
                if (mask[0]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCategoryIcon); break; }
                break;
            // Same scheme over six earlier slots. At most two are hidden when four or more are
            // visible, so one of the first three always supplies the BELOW anchor.
            case 6:
                int set6 = 0;
                for (int i = 0; i < 6; i++) {
                    if (mask[i]) set6++;
                }
                if (set6 >= 4) {
                    if (mask[0]) { params.addRule(RelativeLayout.BELOW, ViewIds.propertyCategoryIcon); } else if (mask[1]) { params.addRule(RelativeLayout.BELOW, ViewIds.propertyIndicatorIcon); } else if (mask[2]) { params.addRule(RelativeLayout.BELOW, ViewIds.propertyLocationIcon); }
                }
                if (set6 >= 4 && set6 <= 4) break;
                if (mask[5]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyFlagIcon); break; }
                if (mask[4]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyShiftIcon); break; }
                if (mask[3]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCountIcon); break; }
                if (mask[2]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyLocationIcon); break; }
                if (mask[1]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyIndicatorIcon); break; }
                if (mask[0]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCategoryIcon); break; }
                break;
            // Same scheme over seven earlier slots. At most three are hidden when four or more are
            // visible, so one of the first four supplies the BELOW anchor.
            case 7:
                int set7 = 0;
                for (int i = 0; i < 7; i++) {
                    if (mask[i]) set7++;
                }
                if (set7 >= 4) {
                    if (mask[0]) { params.addRule(RelativeLayout.BELOW, ViewIds.propertyCategoryIcon); } else if (mask[1]) { params.addRule(RelativeLayout.BELOW, ViewIds.propertyIndicatorIcon); } else if (mask[2]) { params.addRule(RelativeLayout.BELOW, ViewIds.propertyLocationIcon); } else if (mask[3]) { params.addRule(RelativeLayout.BELOW, ViewIds.propertyCountIcon); }
                }
                if (set7 >= 4 && set7 <= 4) break;
                if (mask[6]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyBadgeIcon); break; }
                if (mask[5]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyFlagIcon); break; }
                if (mask[4]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyShiftIcon); break; }
                if (mask[3]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCountIcon); break; }
                if (mask[2]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyLocationIcon); break; }
                if (mask[1]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyIndicatorIcon); break; }
                if (mask[0]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.propertyCategoryIcon); break; }
                break;
        }
        return params;
    }

    // Same row layout as buildPropertyParams, for the requirement icons.
    private RelativeLayout.LayoutParams buildRequirementParams(boolean[] mask, int index) {
        // Index 0 is unanchored; later indexes are anchored to the ids of earlier requirement
        // icons.
        RelativeLayout.LayoutParams params = createIconParams();
        // Slots here are 0 main, 1 names, 2 country, 3 verification, 4 amount, 5 speed, 6 price. A
        // null or empty mask, or an index past its end, gives params without a rule.
        if (mask == null || mask.length <= 0 || index >= mask.length) {
            return params;
        }
        switch (index) {
            case 1:
                if (mask[0]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementMainIcon);
                    break;
                }
                break;
            case 2:
                if (mask[1]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementNamesIcon);
                    break;
                } else if (mask[0]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementMainIcon);
                    break;
                }
                break;
            case 3:
                if (mask[2]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementCountryIcon);
                    break;
                } else if (mask[1]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementNamesIcon);
                    break;
                } else if (mask[0]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementMainIcon);
                    break;
                }
                break;
            // Index 4 does not count: it wraps only when all of slots 0 to 3 are visible.
            // Otherwise it chains right of the nearest visible one.
            case 4:
                // Example: mask {true, true, true, true, …} puts the amount icon under the main
                // icon. {true, false, true, true, …} anchors it right of the verification icon.
                if (mask[0] && mask[1] && mask[2] && mask[3]) {
                    params.addRule(RelativeLayout.BELOW, ViewIds.requirementMainIcon);
                    break;
                } else if (mask[3]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementVerificationIcon);
                    break;
                } else if (mask[2]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementCountryIcon);
                    break;
                } else if (mask[1]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementNamesIcon);
                    break;
                } else if (mask[0]) {
                    params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementMainIcon);
                    break;
                }
                break;
            // At four or more of five earlier slots visible, one of the first two is always
            // visible, so the BELOW rule always finds an anchor.
            case 5:
                int set5 = 0;
                for (int i = 0; i < 5; i++) {
                    if (mask[i]) set5++;
                }
                if (set5 >= 4) {
                    if (mask[0]) { params.addRule(RelativeLayout.BELOW, ViewIds.requirementMainIcon); } else if (mask[1]) { params.addRule(RelativeLayout.BELOW, ViewIds.requirementNamesIcon); }
                }
                // Exactly four keeps only BELOW. Five visible falls through and also adds RIGHT_OF
                // the amount icon.
                if (set5 >= 4 && set5 <= 4) break;
                if (mask[4]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementAmountIcon); break; }
                if (mask[3]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementVerificationIcon); break; }
                if (mask[2]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementCountryIcon); break; }
                if (mask[1]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementNamesIcon); break; }
                if (mask[0]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementMainIcon); break; }
                break;
            case 6:
                int set6 = 0;
                for (int i = 0; i < 6; i++) {
                    if (mask[i]) set6++;
                }
                if (set6 >= 4) {
                    if (mask[0]) { params.addRule(RelativeLayout.BELOW, ViewIds.requirementMainIcon); } else if (mask[1]) { params.addRule(RelativeLayout.BELOW, ViewIds.requirementNamesIcon); } else if (mask[2]) { params.addRule(RelativeLayout.BELOW, ViewIds.requirementCountryIcon); }
                }
                if (set6 >= 4 && set6 <= 4) break;
                if (mask[5]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementSpeedIcon); break; }
                if (mask[4]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementAmountIcon); break; }
                if (mask[3]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementVerificationIcon); break; }
                if (mask[2]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementCountryIcon); break; }
                if (mask[1]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementNamesIcon); break; }
                if (mask[0]) { params.addRule(RelativeLayout.RIGHT_OF, ViewIds.requirementMainIcon); break; }
                break;
        }
        return params;
    }

    /**
     * Builds plain share text from the listing, or returns an empty string when the job is null or
     * has neither a title nor an employer.
     */
    public static String buildShareText(Context context, JobListing job) {
        if (job == null) {
            return "";
        }
        // Blank descriptions count as absent, so no heading is written for whitespace-only text.
        boolean hasJd = job.getJobDescription() != null && !"".equals(job.getJobDescription().trim());
        StringBuilder text = new StringBuilder();
        // The title is preferred as the first line. The employer is used only when the title is
        // null or blank.
        if (job.getJobTitle() != null && !"".equals(job.getJobTitle().trim())) {
            text.append(job.getJobTitle());
        } else if (job.getEmployer() != null && !"".equals(job.getEmployer().trim())) {
            text.append(job.getEmployer());
        } else {
            // No heading line means no share text at all, even when descriptions or benefits
            // exist.
            return "";
        }
        // Each present section is a heading resource followed by ":", then a blank line, then the
        // body. Sections are separated from what precedes them by a blank line.
        if (hasJd) {
            text.append("\n\n");
            text.append(ResourceHelper.getSafeString(context, StringIds.descriptionHeading));
            text.append(":");
            text.append("\n\n");
            text.append(job.getJobDescription());
        }
        if (job.hasSkillsDescription()) {
            text.append("\n\n");
            text.append(ResourceHelper.getSafeString(context, StringIds.extraDetailsHeading));
            text.append(":");
            text.append("\n\n");
            text.append(job.getSkillsDescription());
        }
        if (job.hasBenefits()) {
            text.append("\n\n");
            text.append(ResourceHelper.getSafeString(context, StringIds.notesHeading));
            text.append(":");
            text.append("\n\n");
            text.append(job.getBenefits());
        }
        // This section is preceded by two "\n\n" pairs, so three empty lines separate it from the
        // previous text instead of one.
        if (job.hasBenefitsDescription()) {
            text.append("\n\n");
            text.append("\n\n");
            text.append(ResourceHelper.getSafeString(context, StringIds.footerHeading));
            text.append(":");
            text.append("\n\n");
            text.append(job.getBenefitsDescription());
        }
        // The assembled text is passed through JsonUtils.cleanText with both flags false before it
        // is returned.
        return JsonUtils.cleanText(text.toString(), false, false);
    }

    /**
     * Maps typing-speed levels 2 to 5 onto 20, 40, 60 and 80 words-per-minute labels. A null job
     * is read as level 0, and it returns an empty string like any other unmapped level, including
     * 1.
     */
    private String getWpmRange(JobListing job) {
        switch (job != null ? job.getTypingSpeed() : 0) {
            case 2:
                return "20 + wpm";
            case 3:
                return "40 + wpm";
            case 4:
                return "60 + wpm";
            case 5:
                return "80 + wpm";
            default:
                return "";
        }
    }

    /**
     * A 36 by 36 icon placed left of the anchor and centred vertically. With 12 padding on
     * each side, 36 − 2 × 12 = 12 is left for the
     * image, all density scaled.
     */
    public ImageView createLeftIcon(Context context, int id, int anchorId, Object tag) {
        ImageView icon = new ImageView(context);
        icon.setId(id);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setTag(tag);
        // The square is 36 density-scaled units, placed LEFT_OF the anchor with a 20-unit right
        // margin as the gap, so the anchor must be a sibling in the same RelativeLayout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DrawableUtils.scaleDimension(36, AppSettings.getInstance().getScreenDensity()), DrawableUtils.scaleDimension(36, AppSettings.getInstance().getScreenDensity()));
        params.addRule(RelativeLayout.LEFT_OF, anchorId);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.rightMargin = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getScreenDensity());
        icon.setLayoutParams(params);
        int padding = DrawableUtils.scaleDimension(12, AppSettings.getInstance().getScreenDensity());
        icon.setPadding(padding, padding, padding, padding);
        icon.setContentDescription(ResourceHelper.getSafeString(context, StringIds.leftIconDescription));
        return icon;
    }

    /**
     * Mirrors createLeftIcon on the other side of the anchor, with no margin
     * between icon and anchor.
     */
    public ImageView createRightIcon(Context context, int id, int anchorId, Object tag) {
        // No right or left margin is set, so this icon touches the anchor's right edge, unlike the
        // 20-unit gap on the left icon.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DrawableUtils.scaleDimension(36, AppSettings.getInstance().getScreenDensity()), DrawableUtils.scaleDimension(36, AppSettings.getInstance().getScreenDensity()));
        params.addRule(RelativeLayout.RIGHT_OF, anchorId);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        ImageView icon = new ImageView(context);
        int padding = DrawableUtils.scaleDimension(12, AppSettings.getInstance().getScreenDensity());
        icon.setPadding(padding, padding, padding, padding);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setId(id);
        icon.setTag(tag);
        icon.setLayoutParams(params);
        icon.setContentDescription(ResourceHelper.getSafeString(context, StringIds.rightIconDescription));
        return icon;
    }

    /**
     * Same 36-unit padded square as createLeftIcon, left of the anchor but with a 15-unit gap. The
     * content description can be supplied by the caller.
     */
    public ImageView createActionButton(Context context, int id, int anchorId, String description, Object tag) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DrawableUtils.scaleDimension(36, AppSettings.getInstance().getScreenDensity()), DrawableUtils.scaleDimension(36, AppSettings.getInstance().getScreenDensity()));
        params.addRule(RelativeLayout.LEFT_OF, anchorId);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.rightMargin = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScreenDensity());
        ImageView button = new ImageView(context);
        int padding = DrawableUtils.scaleDimension(12, AppSettings.getInstance().getScreenDensity());
        button.setPadding(padding, padding, padding, padding);
        // This first description is replaced further down. The final value is the given
        // description unless it is null or blank, in which case the actionButtonDescription
        // resource is used.
        button.setContentDescription(description);
        button.setId(id);
        button.setLayoutParams(params);
        button.setTag(tag);
        button.setContentDescription(description != null && !"".equals(description.trim()) ? description : ResourceHelper.getSafeString(context, StringIds.actionButtonDescription));
        return button;
    }

    /**
     * Centred both ways in the parent. Padding is 20 across and 10 vertically, the
     * text is 14 sp bold, and its gravity centres the text horizontally.
     */
    public TextView createTextButton(Context context, int id, int backgroundColor, String label, Object tag) {
        // The label-text colour is used only inside the rounded background drawable below; the
        // button's own text uses the applyButtonText colour.
        int textColor = DrawableUtils.getColorSafe(context, ColorRes.labelText);
        int themeColor = DrawableUtils.getThemeColor(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.topMargin = DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity());
        params.rightMargin = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getScreenDensity());
        params.bottomMargin = DrawableUtils.scaleDimension(15, AppSettings.getInstance().getScreenDensity());
        int verticalPadding = DrawableUtils.scaleDimension(10, AppSettings.getInstance().getScreenDensity());
        int horizontalPadding = DrawableUtils.scaleDimension(20, AppSettings.getInstance().getScreenDensity());
        TextView button = new TextView(context);
        button.setId(id);
        button.setText(label != null ? label : "");
        button.setBackgroundColor(backgroundColor);
        button.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        button.setTag(tag);
        button.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.applyButtonText));
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        button.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        button.setGravity(Gravity.CENTER_HORIZONTAL);
        button.setLayoutParams(params);
        // The rounded drawable is set after setBackgroundColor, so it is the last background
        // assigned to the button. Its fill uses the theme colour twice, and the corner array gives
        // eight radii of 8.
        DrawableUtils.setViewBackground(button, DrawableUtils.createRoundedGradientDrawable(0, 0, new int[]{themeColor, themeColor}, new int[]{2, textColor, 0, 0}, new float[]{8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f, 8.0f}, true));
        // Screen readers hear the textButtonLabel resource plus " button", not the label text
        // shown on the button.
        button.setContentDescription(ResourceHelper.getSafeString(context, StringIds.textButtonLabel) +" button");
        return button;
    }

    /**
     * Optionally forces both masks to all-visible, then writes each entry to the details debug log
     * under the tag "RLA".
     */
    public void logStatuses(boolean infer, boolean[] properties, boolean[] requirements) {
        int index;
        // The arrays are changed in place, so the caller's masks passed later to the row builders
        // show every icon. Both arrays must be non-null when infer is true, because their lengths
        // are read.
        if (infer) {
            for (int i = 0; i < requirements.length; i++) {
                requirements[i] = true;
            }
            for (int i = 0; i < properties.length; i++) {
                properties[i] = true;
            }
        }
        // The arrays are also read here, so they must be non-null whenever details debugging is
        // on, even with infer false.
        if (DebugLog.getInstance().getDetailsDebug()) {
            for (int i = 0; i < properties.length; i++) {
                DebugLog.getInstance().logIfDetails("RLA", "getResultsView --- properties item number:" + i + ",status=" + properties[i]);
            }
            for (index = 0; index < requirements.length; index++) {
                DebugLog.getInstance().logIfDetails("RLA", "getResultsView --- requirements item number:" + index + ",status=" + requirements[index]);
            }
        }
    }

    /**
     * The icons are added in slot order 0 to 7. Each icon is positioned by buildPropertyParams
     * with the same mask, so the chain of RIGHT_OF and BELOW ids matches exactly the icons that
     * were added.
     */
    public RelativeLayout createPropertiesView(Context context, boolean[] mask, JobListing job, boolean backgroundDarkTheme, boolean onlyBackgroundColor, View.OnClickListener listener) {
        // Anchored below the requirements row by id. That row must come from
        // createRequirementsView and share this container's parent.
        RelativeLayout container = createRowLayout(context, ViewIds.requirementsRow, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()));
        // Read once and applied to every icon in the row.
        boolean centerCrop = AppSettings.getInstance().shouldStretchIcons();
        // A mask shorter than eight entries, or null, returns an empty row with no icons. Job must
        // be non-null whenever any mask entry is true, since its getters are called directly.
        if (mask != null && mask.length >= 8) {
            if (mask[0]) {
                ImageView icon = createImageButton(context, ViewIds.propertyCategoryIcon, ResourceHelper.getSafeString(context, StringIds.categoryDescription), job.getFullOrPartTimeDescription(), listener, centerCrop);
                // Four drawables are possible: full-or-part-time value 2 selects the alternate
                // pair, and the dark-theme flag picks dark or light within the pair.
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, job.getFullOrPartTime() == 2 ? backgroundDarkTheme ? DrawableIds.categoryAltDark : DrawableIds.categoryAltLight : backgroundDarkTheme ? DrawableIds.categoryDark : DrawableIds.categoryLight, this.variant, 1, 0, true));
                icon.setLayoutParams(buildPropertyParams(mask, 0));
                container.addView(icon);
            }
            if (mask[1]) {
                ImageView icon = createImageButton(context, ViewIds.propertyIndicatorIcon, ResourceHelper.getSafeString(context, StringIds.indicatorDescription), job.getJobType(), listener, centerCrop);
                // When onlyBackgroundColor is set, the index passed is fixed at 1 instead of the
                // job's type index.
                DrawableUtils.applyIndicatorIcon(context, icon, onlyBackgroundColor ? 1 : job.getJobTypeIndex(), this.variant, 1, 0, backgroundDarkTheme);
                icon.setLayoutParams(buildPropertyParams(mask, 1));
                container.addView(icon);
            }
            if (mask[2]) {
                ImageView icon = createImageButton(context, ViewIds.propertyLocationIcon, ResourceHelper.getSafeString(context, StringIds.locationDescription), job.getDurationText(), listener, centerCrop);
                DrawableUtils.applyStatusIcon(context, icon, job, this.variant, 1, 0, backgroundDarkTheme, onlyBackgroundColor);
                icon.setLayoutParams(buildPropertyParams(mask, 2));
                container.addView(icon);
            }
            if (mask[3]) {
                int iconId = ViewIds.propertyCountIcon;
                ImageView icon = createImageButton(context, iconId, ResourceHelper.getSafeString(context, StringIds.countDescription), String.valueOf(job.getHoursPerWeek()), listener, centerCrop);
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, backgroundDarkTheme ? DrawableIds.countDark : DrawableIds.countLight, this.variant, 1, 0, true));
                icon.setLayoutParams(buildPropertyParams(mask, 3));
                container.addView(icon);
                // The overlay shares the count icon's bounds, so the hours label is centred on top
                // of the icon.
                LinearLayout overlay = createAnchoredLayout(context, iconId);
                overlay.addView(createLabel(context, String.valueOf(job.getHoursPerWeek()), null));
                // The count is not read
                // twice, because the icon's description already ends with it as the tag.
                overlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                container.addView(overlay);
            }
            if (mask[4]) {
                ImageView icon = createImageButton(context, ViewIds.propertyShiftIcon, ResourceHelper.getSafeString(context, StringIds.shiftDescription), job.getShiftDescription(), listener, centerCrop);
                DrawableUtils.applyShiftIcon(context, icon, job, this.variant, 1, 0, backgroundDarkTheme);
                icon.setLayoutParams(buildPropertyParams(mask, 4));
                container.addView(icon);
            }
            if (mask[5]) {
                // An empty tag leaves the content description as the flag description followed by
                // a single space. The badge and marker icons below behave the same way.
                ImageView icon = createImageButton(context, ViewIds.propertyFlagIcon, ResourceHelper.getSafeString(context, StringIds.flagDescription), "", listener, centerCrop);
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, DrawableIds.flagIcon, this.variant, 1, 0, true));
                icon.setLayoutParams(buildPropertyParams(mask, 5));
                container.addView(icon);
            }
            if (mask[6]) {
                ImageView icon = createImageButton(context, ViewIds.propertyBadgeIcon, ResourceHelper.getSafeString(context, StringIds.badgeDescription), "", listener, centerCrop);
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, DrawableIds.badgeIcon, this.variant, 1, 0, true));
                icon.setLayoutParams(buildPropertyParams(mask, 6));
                container.addView(icon);
            }
            if (mask[7]) {
                ImageView icon = createImageButton(context, ViewIds.propertyMarkerIcon, ResourceHelper.getSafeString(context, StringIds.markerDescription), "", listener, centerCrop);
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, DrawableIds.markerIcon, this.variant, 1, 0, true));
                icon.setLayoutParams(buildPropertyParams(mask, 7));
                container.addView(icon);
            }
        }
        return container;
    }

    /**
     * Built before the properties row: it has no BELOW rule and carries the requirementsRow id
     * that the properties row anchors to.
     */
    public RelativeLayout createRequirementsView(Context context, boolean[] mask, JobListing job, boolean backgroundDarkTheme, boolean onlyBackgroundColor, View.OnClickListener listener) {
        RelativeLayout container = createRowLayout(context, 0, DrawableUtils.scaleDimension(5, AppSettings.getInstance().getScreenDensity()));
        // The id is set after the row is created, so createRowLayout's BELOW handling is
        // unaffected. Changing this id breaks the properties row placement.
        container.setId(ViewIds.requirementsRow);
        boolean centerCrop = AppSettings.getInstance().shouldStretchIcons();
        // Needs at least seven mask entries, one per requirement slot 0 to 6. A shorter or null
        // mask yields an empty row.
        if (mask != null && mask.length >= 7) {
            if (mask[0]) {
                int iconId = ViewIds.requirementMainIcon;
                ImageView icon = createImageButton(context, iconId, ResourceHelper.getSafeString(context, StringIds.requirementDescription), job.getEducationDescription(), listener, centerCrop);
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, DrawableIds.requirementIcon, this.variant, 1, 0, true));
                icon.setLayoutParams(buildRequirementParams(mask, 0));
                container.addView(icon);
                LinearLayout overlay = createAnchoredLayout(context, iconId);
                // The education code is pushed 16 raw pixels down from the centre of the icon.
                // This is the only label given a margin.
                overlay.addView(createLabel(context, job.getEducationLevelCode(), new int[]{0, 16, 0, 0}));
                overlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                container.addView(overlay);
            }
            if (mask[1]) {
                int iconId = ViewIds.requirementNamesIcon;
                // A null months value becomes an empty tag. The overlay label gets the raw value,
                // and createLabel also maps null to empty text.
                String namesText = job.getMonthsOfExperience() != null ? job.getMonthsOfExperience() : "";
                ImageView icon = createImageButton(context, iconId, ResourceHelper.getSafeString(context, StringIds.namesDescription), namesText, listener, centerCrop);
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, backgroundDarkTheme ? DrawableIds.namesDark : DrawableIds.namesLight, this.variant, 1, 0, true));
                icon.setLayoutParams(buildRequirementParams(mask, 1));
                container.addView(icon);
                LinearLayout overlay = createAnchoredLayout(context, iconId);
                overlay.addView(createLabel(context, job.getMonthsOfExperience(), null));
                overlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                container.addView(overlay);
            }
            if (mask[2]) {
                int iconId = ViewIds.requirementCountryIcon;
                String countryText = job.getMinimumAgeReason() != null ? job.getMinimumAgeReason() : "";
                // A minimum age above 0 is appended to the description, for example " - 18".
                // Because this icon id skips the tag in createImageButton, the age reason text is
                // not spoken.
                String description = ResourceHelper.getSafeString(context, StringIds.countryDescription) + (job.getMinimumAge() > 0 ? " - " + job.getMinimumAge() : "");
                ImageView icon = createImageButton(context, iconId, description, countryText, listener, centerCrop);
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, backgroundDarkTheme ? DrawableIds.countryDark : DrawableIds.countryLight, this.variant, 1, 0, true));
                icon.setLayoutParams(buildRequirementParams(mask, 2));
                container.addView(icon);
                LinearLayout overlay = createAnchoredLayout(context, iconId);
                // The overlay always shows the minimum age, so an age of 0 is drawn as "0" even
                // though the description omits it.
                overlay.addView(createLabel(context, String.valueOf(job.getMinimumAge()), null));
                overlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                container.addView(overlay);
            }
            if (mask[3]) {
                ImageView icon = createImageButton(context, ViewIds.requirementVerificationIcon, ResourceHelper.getSafeString(context, StringIds.verificationDescription), job.getOrEmpty(), listener, centerCrop);
                // The drawable is chosen only by requiresCdl: verified when it returns true,
                // unverified otherwise.
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, job.requiresCdl() ? DrawableIds.verifiedIcon : DrawableIds.unverifiedIcon, this.variant, 1, 0, true));
                icon.setLayoutParams(buildRequirementParams(mask, 3));
                container.addView(icon);
            }
            if (mask[4]) {
                int iconId = ViewIds.requirementAmountIcon;
                ImageView icon = createImageButton(context, iconId, ResourceHelper.getSafeString(context, StringIds.amountDescription), String.valueOf(job.getSecurityClearanceLevel()), listener, centerCrop);
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, backgroundDarkTheme ? DrawableIds.amountDark : DrawableIds.amountLight, this.variant, 1, 0, true));
                icon.setLayoutParams(buildRequirementParams(mask, 4));
                container.addView(icon);
                LinearLayout overlay = createAnchoredLayout(context, iconId);
                // A positive clearance level is shown as its number, for example 3 gives "3".
                // Otherwise the label is "0" when onlyBackgroundColor is set and empty when it is
                // not.
                overlay.addView(createLabel(context, String.valueOf(job.getSecurityClearanceLevel() > 0 ? Integer.valueOf(job.getSecurityClearanceLevel()) : onlyBackgroundColor ? "0" : ""), null));
                overlay.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
                container.addView(overlay);
            }
            if (mask[5]) {
                String description;
                // Level 1 gets the speedMinimumPrefix resource plus " 20 wpm". Every other level
                // goes through getWpmRange, which gives an empty tag for unmapped levels.
                if (job.getTypingSpeed() == 1) {
                    description = ResourceHelper.getSafeString(context, StringIds.speedMinimumPrefix) + " 20 wpm";
                } else {
                    description = getWpmRange(job);
                }
                ImageView icon = createImageButton(context, ViewIds.requirementSpeedIcon, ResourceHelper.getSafeString(context, StringIds.speedDescription), description, listener, centerCrop);
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, DrawableIds.speedIcon, this.variant, 1, 0, true));
                icon.setLayoutParams(buildRequirementParams(mask, 5));
                container.addView(icon);
            }
            if (mask[6]) {
                // A non-blank language requirements description is used as the tag. Otherwise the
                // numeric language requirement is converted with String.valueOf.
                String price = (job.getLanguageRequirementsDescription() == null || "".equals(job.getLanguageRequirementsDescription().trim())) ? String.valueOf(job.getLanguageRequirements()) : job.getLanguageRequirementsDescription();
                ImageView icon = createImageButton(context, ViewIds.requirementPriceIcon, ResourceHelper.getSafeString(context, StringIds.priceDescription), price, listener, centerCrop);
                DrawableUtils.setViewBackground(icon, DrawableUtils.loadScaledDrawable(context, DrawableIds.priceIcon, this.variant, 1, 0, true));
                icon.setLayoutParams(buildRequirementParams(mask, 6));
                container.addView(icon);
            }
        }
        return container;
    }
}
