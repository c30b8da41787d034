/*
 * Binds a list of JobPosting objects to Android list rows, using two row layouts: full result rows
 * for items whose level is 2, and one-line message rows for everything else, null entries
 * included. getView picks the builder through getItemViewType. buildResultView fills a cached
 * ViewHolder and, when an item is expanded, calls bindHelpBar, bindDetails and bindDescription to
 * build the expandable part. Clicks on row controls are reported to the LoginHost that the Context
 * must implement, each as a numeric code plus a posting, id or text; swipe touches go to a
 * SwipeTagTouchListener built on the given SwipeListener. The adapter works on the caller's list
 * itself, so updateResults, removeItem and favorite toggles change that list or its elements in
 * place.
 */
package app.results.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ColorRes;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.core.ext.DrawableUtils;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.dialog.SwipeListener;
import app.dialog.SwipeTagTouchListener;
import app.job.model.JobListing;
import app.job.model.JobPosting;
import app.layout.state.TextHolder;
import app.menu.account.Account;
import app.ui.layout.ResultsViewFactory;
import app.ui.listeners.LoginHost;
import app.vos.api.VosApi;
import app.core.util.JsonUtils;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Adapter whose row content depends on the per-item flags of JobPosting (level, swiped, hidden,
 * showDetails, favorite) and on adapter-wide state: the access Account, the list mode and the
 * accent color read once at construction.
 */
public class ResultsAdapter extends BaseAdapter {
    /**
     * The list passed in by the caller, kept by reference rather than copied, so getResults
     * returns this same instance and outside changes show up after the next notifyDataSetChanged.
     */
    private ArrayList<JobPosting> items;

    /**
     * Used for inflating, string and color lookups and drawable loading; the constructor also
     * casts it to LoginHost.
     */
    private Context context;

    private LayoutInflater inflater;

    /**
     * When true, rows show the post-status highlight bar, the selection icon and a system-resource
     * background color.
     */
    private boolean showStatus;

    /**
     * One of the three conditions that enable the employer research button, together with a VOS
     * source and an unsuppressed posting.
     */
    private boolean preferResearch;

    /**
     * Set from bInitSection. When true, an expanded listing with a blank job description gets no
     * help-bar buttons.
     */
    private boolean showHelpBar;

    /**
     * Handed to every SwipeTagTouchListener attached to a row, so all rows report swipes to the
     * same object.
     */
    private SwipeListener viewConfig;

    /**
     * The Context cast to LoginHost. Every click handler checks it for null before calling it.
     */
    private LoginHost resultsListener;

    /**
     * Starts at -1, which matches no case in the badge switch. Until setListMode is called, badge
     * text keeps whatever the layout or an earlier binding left there.
     */
    private int listMode = -1;

    /**
     * May be null. Null is treated as having no access: the score shows 0, the verification
     * indicator stays inactive, and the favorite icon stays visible.
     */
    private Account searchState;

    /**
     * Theme color from DrawableUtils.getThemeColor, read once in the constructor. Later theme
     * changes are not picked up by an existing adapter.
     */
    private int accentColor;

    /**
     * Convenience constructor that passes false for bInitSection, so help-bar buttons are always
     * built when a listing is expanded.
     */
    public ResultsAdapter(Context context, ArrayList<JobPosting> items,
                          Account searchState, boolean showStatus, boolean bShowResearch,
                          SwipeListener viewConfig) {
        this(context, items, searchState, showStatus, bShowResearch, viewConfig, false);
    }

    /**
     * Precondition: context must implement LoginHost, or the cast below throws ClassCastException
     * before the adapter exists. items must be non-null, because getCount and every bind path read
     * it without checking.
     */
    public ResultsAdapter(Context context, ArrayList<JobPosting> items,
                          Account searchState, boolean showStatus, boolean bShowResearch,
                          SwipeListener viewConfig, boolean bInitSection) {
        this.context = context;
        this.items = items;
        this.searchState = searchState;
        this.showStatus = showStatus;
        this.preferResearch = bShowResearch;
        // The inflater is fetched once and reused for both row layouts.
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Cast here rather than at click time, so a context that cannot handle callbacks fails at
        // construction.
        resultsListener = (LoginHost) context;
        this.viewConfig = viewConfig;
        accentColor = DrawableUtils.getThemeColor(context);
        this.showHelpBar = bInitSection;

    }

    /**
     * Returns the size of the shared list. The list must be non-null, or this throws.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position serves as the id, so ids are not stable: after removeItem, every later row
     * takes a new id.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Type 1 is a full result row and is given only to non-null items with level 2. Null items and
     * any other level, such as 1, 3, 4, 5 or 99, get type 0 and are drawn by buildMessageView.
     */
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) != null
                && items.get(position).getLevel() == 2) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Routes by the same test as getItemViewType, so buildResultView never sees a null item.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 1) {
            return buildResultView(position, convertView, parent);
        } else {
            return buildMessageView(position, convertView, parent);
        }
    }

    /**
     * Must match the two values returned by getItemViewType. The ListView then recycles a
     * convertView only within its own type, which is what lets each builder cast the view's tag to
     * its own holder class.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Fills a result row in a fixed order: status colors, swipe bar and swipe buttons, indicator
     * icons, score, share icon, title, employer line and badge. It then either expands the row
     * (help bar and details) or collapses it and clears the detail views. Every field is reset on
     * each call, because a recycled row still shows the values of whatever posting it last
     * displayed.
     */
    private View buildResultView(int position, View convertView,
                                 ViewGroup parent) {
        ViewHolder holder;
        View rowView = convertView;

        // A new row gets every view looked up once and stored in a ViewHolder set as the row's
        // tag. Any lookup may return null if the layout lacks that id, which is why each later
        // block checks its view for null.
        if (rowView == null) {
            holder = new ViewHolder();
            rowView = inflater.inflate(app.LayoutIds.resultRow,
                    parent, false);

            holder.titleText = rowView.findViewById(
                    app.ViewIds.tvTitle);
            holder.scoreText = rowView.findViewById(
                    app.ViewIds.tvScore);
            holder.shareIcon = rowView.findViewById(app.ViewIds.imgScore);
            holder.thumbIcon = rowView.findViewById(app.ViewIds.imgThumb);
            holder.locationText = rowView.findViewById(
                    app.ViewIds.tvLocation);
            holder.salaryText = rowView.findViewById(app.ViewIds.tvSalary);
            holder.addressText = rowView.findViewById(
                    app.ViewIds.tvAddress);
            holder.summaryText = rowView.findViewById(
                    app.ViewIds.tvSummary);
            holder.detailsContainer = rowView.findViewById(
                    app.ViewIds.layoutDetails);
            holder.descriptionText = rowView.findViewById(
                    app.ViewIds.tvDescription);
            holder.helpBar = rowView.findViewById(
                    app.ViewIds.layoutHelpBar);
            holder.extraContainer = rowView.findViewById(
                    app.ViewIds.layoutExtra);
            holder.leftActionIcon = rowView.findViewById(app.ViewIds.imgLeftAction);
            holder.rightActionIcon = rowView.findViewById(app.ViewIds.imgRightAction);

            holder.leftSwipeLayout = rowView.findViewById(
                    app.ViewIds.layoutLeftSwipe);
            holder.rightSwipeLayout = rowView.findViewById(
                    app.ViewIds.layoutRightSwipe);
            holder.badgeText = rowView.findViewById(app.ViewIds.tvBadge);
            holder.highlightBar = rowView.findViewById(app.ViewIds.layoutHighlight);
            holder.swipeActionBar = rowView.findViewById(
                    app.ViewIds.layoutSwipeAction);
            holder.rowLayout = rowView.findViewById(app.ViewIds.layoutRow);

            holder.detailsBar = rowView.findViewById(app.ViewIds.layoutDetailsBar);
            holder.selectIcon = rowView.findViewById(app.ViewIds.imgSelect);
            holder.flagIcon = rowView.findViewById(app.ViewIds.imgFlag);
            rowView.setTag(holder);
        } else {
            // A recycled row of the same view type, so its tag is the ViewHolder created in the
            // branch above.
            holder = (ViewHolder) rowView.getTag();
        }
        // Post status 1 and 2 each get their own fixed background color on the highlight bar; any
        // other status gets a third color. That third color is the same value used for a plain row
        // background further down.
        if (showStatus) {
            if (holder.highlightBar != null) {
                DebugLog.getInstance().logDebug("RLA",
                        "getResultView --- fnd More ---- daT:" +
                        items.get(position).getStatus());

                if (items.get(position).getPostStatus() == 1
                        || items.get(position).getPostStatus() == 2) {
                    DebugLog.getInstance().logDebug("RLA",
                            "getResultView --- fnd More ---- valid state");
                    holder.highlightBar.setBackgroundColor(
                            items.get(position).getPostStatus() == 1 ? -419174
                                    : -394854);
                } else {
                    holder.highlightBar.setBackgroundColor(
                            -2039584);
                }
            }
        }
        // The row layout is tagged with the current position on every bind, so whatever reads this
        // tag sees this row's position and not the one it had before recycling.
        if (holder.rowLayout != null) {
            holder.rowLayout.setTag(position);
        }

        // The swipe action bar follows the posting's swiped flag. It is set both ways because a
        // recycled row may still show the bar from another posting.
        if (items.get(position).isSwiped()) {
            // Show swipe bar
            DebugLog.getInstance().logIfDetails("RLA",
                    "getResultView --- swipe sorted");
            if (holder.swipeActionBar != null) {
                holder.swipeActionBar.setVisibility(View.VISIBLE);
            }
        } else {
            // remove swipe bar
            DebugLog.getInstance().logIfDetails("RLA",
                    "getResultView --- swipe sorted --- remove view if not null");
            if (holder.swipeActionBar != null) {
                holder.swipeActionBar.setVisibility(View.GONE);
            }
        }
        // The left swipe button is tagged with the posting id. Its click handler reads the tag at
        // click time and reports it with code 9 only if the tag is a String, so the handler always
        // acts on the posting bound last.
        if (holder.leftSwipeLayout != null) {
            holder.leftSwipeLayout.setTag(items.get(position).getId());

            holder.leftSwipeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (v != null && v.getTag() != null) {
                        final Object tag = v.getTag();
                        if (tag instanceof String
                                && resultsListener != null) {
                            resultsListener.onTextEntered(
                                    9,
                                    (String) v.getTag());
                        }

                    }
                }
            });
            // The left button is shown only for a hidden posting whose isRight flag is true. It
            // slides in from the row's right edge by the distance given by the current layout
            // positions; those positions are 0 on a row that has not been laid out yet.
            if (items.get(position).isHidden()
                    && items.get(position).isRight()) {
                holder.leftSwipeLayout.setVisibility(View.VISIBLE);
                holder.leftSwipeLayout.startAnimation(DrawableUtils
                        .createHorizontalSlide(context, rowView.getRight(),
                                rowView.getRight() - holder.leftSwipeLayout.getRight()));
            } else {
                holder.leftSwipeLayout.setVisibility(View.GONE);
            }
        }
        // Mirrors the left button: tagged with the posting id and reported with code 10. It is
        // shown only for hidden postings whose isRight flag is false.
        if (holder.rightSwipeLayout != null) {
            holder.rightSwipeLayout.setTag(items.get(position).getId());
            holder.rightSwipeLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (v != null && v.getTag() != null) {
                        final Object tag = v.getTag();
                        if (tag instanceof String
                                && resultsListener != null) {
                            resultsListener.onTextEntered(
                                    10,
                                    (String) v.getTag());
                        }
                    }
                }
            });
            if (items.get(position).isHidden()
                    && !items.get(position).isRight()) {
                holder.rightSwipeLayout.setVisibility(View.VISIBLE);
                // Slides in from minus its own right edge to 0, meaning it enters from the left by
                // its own width.
                holder.rightSwipeLayout.startAnimation(DrawableUtils
                        .createHorizontalSlide(context, -holder.rightSwipeLayout.getRight(),
                                0));

            } else {
                holder.rightSwipeLayout.setVisibility(View.GONE);
            }
        }
        // Both indicator icons are resized on every bind to scaleDimension(12, density) in both
        // directions, and only when they already have layout params.
        if (holder.rightActionIcon != null) {
            if (holder.rightActionIcon.getLayoutParams() != null) {
                holder.rightActionIcon.getLayoutParams().height =
                        DrawableUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
                holder.rightActionIcon.getLayoutParams().width =
                        DrawableUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
            }
            // The right indicator uses its active color when the posting has a non-empty source,
            // and a grey color otherwise. In the grey case the inactive suffix is appended to the
            // accessibility description, so screen readers hear the difference.
            if (items.get(position).getSource() != null
                    && !"".equals(items.get(position).getSource())) {

                DrawableUtils.setViewBackground(
                        holder.rightActionIcon, DrawableUtils.loadScaledDrawable(context,
                                DrawableIds.indicator, -12292941,
                                1, 0,
                                true));
                holder.rightActionIcon.setContentDescription(
                        ResourceHelper.getSafeString(context, StringIds.sourceIndicator));
            } else {
                DrawableUtils.setViewBackground(
                        holder.rightActionIcon, DrawableUtils.loadScaledDrawable(context,
                                DrawableIds.indicator, -2433055,
                                1, 0,
                                true));
                holder.rightActionIcon.setContentDescription(
                        ResourceHelper.getSafeString(context, StringIds.sourceIndicator)
                                + ResourceHelper.getSafeString(context, StringIds.inactiveSuffix));
            }
            // Both indicator icons send code 0 when tapped, whatever state they show.
            holder.rightActionIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    if (resultsListener != null) {
                        resultsListener.onCodeReceived(0);
                    }
                }
            });
        }

        if (holder.leftActionIcon != null) {
            if (holder.leftActionIcon.getLayoutParams() != null) {
                holder.leftActionIcon.getLayoutParams().height =
                        DrawableUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
                holder.leftActionIcon.getLayoutParams().width =
                        DrawableUtils.scaleDimension(12, AppSettings.getInstance().getDensity());
            }
            // The left indicator is active only when the Account grants access 1 and the posting
            // status, trimmed, is exactly "V". For example, a status of " V " qualifies and "v"
            // does not. Otherwise the icon is grey and its description gets the inactive suffix.
            if (searchState != null
                    && searchState.hasAccess(1)
                    && items.get(position).getStatus() != null
                    && "V".equals(items.get(position).getStatus()
                    .trim())) {
                DebugLog.getInstance().logIfDetails("RLA",
                        "getResultView --- vet hold and bSessionState:true");

                DrawableUtils.setViewBackground(
                        holder.leftActionIcon, DrawableUtils.loadScaledDrawable(context,
                                DrawableIds.indicator, -486394,
                                1, 0,
                                true));
                holder.leftActionIcon.setContentDescription(
                        ResourceHelper.getSafeString(context, StringIds.verificationHoldIndicator));
            } else {
                DrawableUtils.setViewBackground(
                        holder.leftActionIcon, DrawableUtils.loadScaledDrawable(context,
                                DrawableIds.indicator, -2433055,
                                1, 0,
                                true));
                holder.leftActionIcon.setContentDescription(
                        ResourceHelper.getSafeString(context, StringIds.verificationHoldIndicator)
                                + ResourceHelper.getSafeString(context, StringIds.inactiveSuffix));
            }

            holder.leftActionIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (resultsListener != null) {
                        resultsListener.onCodeReceived(0);
                    }
                }
            });
        }
        // Score text is colored with the accent and shown as a whole number formatted with
        // Locale.US. Without an Account or without access 1 it always shows "0".
        if (holder.scoreText != null) {

            holder.scoreText.setTextColor(accentColor);

            if (searchState != null
                    && searchState.hasAccess(1)) {
                // The score is scaled into the range 0 to 100. Above 10000 it is divided by 1000,
                // so 25000 shows "25". Above 1000 it is divided by 100, so 5000 shows "50" and
                // exactly 10000 shows "100".
                if (items.get(position).getJobScore() > 10000) {
                    holder.scoreText
                            .setText(String
                                    .format(Locale.US, "%1$.0f", items.get(position).getJobScore() / 1000));
                } else if (items.get(position).getJobScore() > 1000) {
                    holder.scoreText
                            .setText(String
                                    .format(Locale.US, "%1$.0f", items.get(position).getJobScore() / 100));
                } else if (items.get(position).getJobScore() >= 100) {
                    // From 100 up to 1000 inclusive, the display is capped at "100". For example,
                    // 1000 shows "100" because it fails the "> 1000" test.
                    holder.scoreText
                            .setText(String
                                    .format(Locale.US, "%1$.0f", 100f));
                } else if (items.get(position).getJobScore() < 100
                        && items.get(position).getJobScore() >= 5) {
                    // From 5 up to but not including 100, the value is shown rounded half-up by
                    // the %.0f format; for example, 42.5 shows "43".
                    holder.scoreText
                            .setText(String
                                    .format(Locale.US, "%1$.0f",
                                            items.get(position).getJobScore()));
                } else if (items.get(position).getJobScore() < 5) {
                    // Below 5 the display is forced to "0", so small scores are not shown.
                    holder.scoreText
                            .setText(String
                                    .format(Locale.US, "%1$.0f", 0f));
                } else {
                    // Reached only by values that none of the comparisons above accept, such as
                    // NaN; the display shows "0".
                    holder.scoreText
                            .setText(String
                                    .format(Locale.US, "%1$.0f", 0f));
                }
            } else {
                holder.scoreText.setText(String.format(Locale.US, "%1$.0f", 0f));
            }

        }
        // The score icon uses the same two division thresholds as the text but has no cap at 100,
        // so a score of 500 is passed to loadDrawableForSize as 500. Without access, the icon is
        // drawn for 0 with a changed accent color and a last argument of 7 instead of 0.
        if (holder.shareIcon != null) {
            if (searchState != null
                    && searchState.hasAccess(1)) {
                if (items.get(position).getJobScore() > 10000) {
                    DrawableUtils.setViewBackground(
                            holder.shareIcon,
                            DrawableUtils.loadDrawableForSize(context,
                                    items.get(position).getJobScore() / 1000, accentColor,
                                    0));
                } else if (items.get(position).getJobScore() > 1000) {
                    DrawableUtils.setViewBackground(
                            holder.shareIcon,
                            DrawableUtils.loadDrawableForSize(context,
                                    items.get(position).getJobScore() / 100, accentColor,
                                    0));
                } else {
                    DrawableUtils.setViewBackground(
                            holder.shareIcon,
                            DrawableUtils.loadDrawableForSize(context,
                                    items.get(position).getJobScore(), accentColor,
                                    0));
                }

            } else {
                DrawableUtils.setViewBackground(
                        holder.shareIcon,
                        DrawableUtils.loadDrawableForSize(context,
                                0f, DrawableUtils.withColorComponent(accentColor, 0, 125),
                                7));
            }

            // Reads the score text set just above, so the score block must stay before this one;
            // otherwise the description would carry the score of the posting this recycled row
            // showed last.
            holder.shareIcon.setContentDescription(ResourceHelper.getSafeString(context, StringIds.scoreLabel)
                    + holder.scoreText.getText());
            // A tap on the score icon sends code 1.
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (resultsListener != null) {
                        resultsListener.onCodeReceived(1);
                    }
                }
            });
        }
        // The title is tagged with the position and falls back to an empty string for a null
        // title, both in the text and in the accessibility description.
        if (holder.titleText != null) {
            holder.titleText
                    .setContentDescription(items.get(position).getJobTitle() != null ? items.get(
                            position)
                            .getJobTitle() : "");
            holder.titleText.setTag(position);

            holder.titleText.setText(items.get(position).getJobTitle() != null ? items.get(position)
                    .getJobTitle() : "");
            holder.titleText.setTextColor(accentColor);
        }
        // In list mode 3 the employer line uses the accent text color; in every other mode it uses
        // the default text color.
        if (holder.locationText != null) {
            holder.locationText
                    .setTextColor(DrawableUtils
                            .getColorSafe(
                                    context,
                                    listMode == 3 ? app.ColorRes.accentText
                                            : app.ColorRes.defaultText));
            // An employer counts as present only if it is non-null and not blank after trimming. A
            // blank employer takes the else branch and shows the not-available string.
            if (items.get(position).getEmployer() != null
                    && !"".equals(items.get(position).getEmployer().trim())) {
                // Handle not-available remapping
                if (items.get(position).isVosOrPeSource()) {
                    // Check for suppression

                    if (items.get(position).isSuppressed()) {
                        // For VOS or PE sources, a suppressed posting shows a fixed
                        // suppressed-employer string instead of the employer name.
                        holder.locationText
                                .setText(ResourceHelper.getSafeString(context, StringIds.suppressedVosEmployer));
                    } else {
                        // For an unsuppressed VOS or PE posting, the line is the employer prefix,
                        // a space, and then either the employer or the localized not-available
                        // string. The latter is used when the employer, lower-cased and trimmed,
                        // equals "not available", so " Not Available " is also replaced.
                        holder.locationText
                                .setText(ResourceHelper.getSafeString(context, StringIds.employerPrefix)
                                        + " "
                                        + ("not available".equals(items.get(position).getEmployer()
                                        .toLowerCase(Locale.US).trim()) ? ResourceHelper
                                        .getSafeString(context, StringIds.notAvailable)
                                        : items.get(position).getEmployer()));
                    }
                } else {
                    // Other sources use their own suppressed string. Unsuppressed postings show
                    // the employer without a prefix, with the same case-insensitive "not
                    // available" replacement.
                    if (items.get(position).isSuppressed()) {
                        holder.locationText
                                .setText(ResourceHelper.getSafeString(context, StringIds.suppressedEmployer));
                    } else {
                        holder.locationText
                                .setText(!"not available".equals(items.get(position).getEmployer().toLowerCase(Locale.US).trim()) ? items
                                        .get(position).getEmployer() : ResourceHelper
                                        .getSafeString(context, StringIds.notAvailable));
                    }
                }
            } else {
                // Employer is empty, not available
                holder.locationText.setText(ResourceHelper.getSafeString(context, StringIds.notAvailable));
            }
        }
        // The badge content depends on listMode. Modes 0 and 3 to 6 blank the badge and make it
        // INVISIBLE, so it keeps its space in the layout. Any other unlisted mode, including the
        // initial -1, changes nothing.
        if (holder.badgeText != null) {
            switch (listMode) {
                // Mode 2 shows the distance formatted by formatDistance(0), but only when it is
                // greater than 0; a distance of 0 or less leaves an empty badge.
                case 2:
                    holder.badgeText
                            .setTextColor(DrawableUtils
                                    .getColorSafe(context,
                                            app.ColorRes.accentText));
                    holder.badgeText.setText(items.get(position).getDistance() > 0 ?
                            items.get(position).formatDistance(0) : "");
                    holder.badgeText.setVisibility(View.VISIBLE);

                    break;
                // Mode 1 shows the posted label, a space and the formatted post date, in the
                // accent color.
                case 1:
                    String strTitle =
                            ResourceHelper.getSafeString(context, StringIds.postedLabel) + " "
                                    + items.get(position).formatPostDate();
                    holder.badgeText
                            .setTextColor(DrawableUtils
                                    .getColorSafe(context,
                                            app.ColorRes.accentText));
                    holder.badgeText.setText(strTitle);
                    holder.badgeText.setVisibility(View.VISIBLE);
                    break;
                case 0:
                case 3:
                case 4:
                case 5:
                case 6:
                    holder.badgeText
                            .setTextColor(DrawableUtils
                                    .getColorSafe(context,
                                            app.ColorRes.defaultText));
                    holder.badgeText.setText("");
                    holder.badgeText.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }

        }
        // An expanded row gets its flag icon, details bar and extra container shown and its help
        // bar built, but only for a JobListing. bindDetails runs for every expanded item and hides
        // the details container itself when the item is not a JobListing.
        if (items.get(position).isShowDetails()) {
            if (items.get(position) instanceof JobListing) {
                if (holder.flagIcon != null) {
                    holder.flagIcon
                            .setVisibility(View.VISIBLE);
                }
                if (holder.detailsBar != null) {
                    holder.detailsBar
                            .setVisibility(View.VISIBLE);
                }
                if (holder.extraContainer != null) {
                    holder.extraContainer
                            .setVisibility(View.VISIBLE);
                }
                // Builds the help-bar buttons the first time, or re-tags the existing ones on a
                // recycled row.
                bindHelpBar(holder, position);
            }

            bindDetails(holder, position);
        } else {
            // Collapsing clears text and hides every detail view, so a recycled row that was
            // expanded does not keep another posting's details.
            DebugLog.getInstance().logIfDetails("RLA",
                    "getResultView --- end");

            if (holder.flagIcon != null) {
                holder.flagIcon
                        .setVisibility(View.GONE);
            }
            if (holder.detailsBar != null) {
                holder.detailsBar
                        .setVisibility(View.GONE);

            }
            if (holder.salaryText != null) {
                holder.salaryText
                        .setText("");
                holder.salaryText
                        .setVisibility(View.GONE);
            }
            if (holder.addressText != null) {
                holder.addressText
                        .setText("");
                holder.addressText
                        .setVisibility(View.GONE);
            }
            if (holder.summaryText != null) {
                holder.summaryText
                        .setText("");
                holder.summaryText
                        .setVisibility(View.GONE);
            }
            if (holder.footerContainer != null) {
                holder.footerContainer
                        .setVisibility(View.INVISIBLE);
            }
            if (holder.descriptionText != null) {
                holder.descriptionText
                        .setText("");
                holder.descriptionText
                        .setVisibility(View.GONE);
            }
            // The details container is emptied, and its tag is still set to this position.
            if (holder.detailsContainer != null) {
                holder.detailsContainer
                        .setTag(position);
                holder.detailsContainer
                        .setVisibility(View.INVISIBLE);
                holder.detailsContainer
                        .removeAllViews();
            }
            // Removing the help-bar children matters: bindHelpBar builds buttons only while the
            // bar has no children, so the next expansion starts from a fresh bar.
            if (holder.helpBar != null) {
                holder.helpBar.setVisibility(View.GONE);
                holder.helpBar.removeAllViews();
            }
            if (holder.extraContainer != null) {
                holder.extraContainer
                        .setVisibility(View.GONE);
            }
        }
        // A new SwipeTagTouchListener is attached on every bind, each wrapping the adapter's
        // shared SwipeListener.
        if (holder.rowLayout != null) {
            holder.rowLayout.setOnTouchListener(
                    new SwipeTagTouchListener(viewConfig));
        }

        DebugLog.getInstance().logIfDetails("RLA",
                "getResultView --- end");


        // In status mode, system-resource postings show the selection icon and a highlight
        // background. Other postings hide the icon with INVISIBLE, keeping its space, and get the
        // same fixed background value used for unmatched post statuses.
        if (showStatus) {
            if (holder.selectIcon != null) {
                holder.selectIcon
                        .setVisibility(items.get(position).isSystemResource() ? View.VISIBLE
                                : View.INVISIBLE);
            }
            if (holder.rowLayout != null) {
                holder.rowLayout
                        .setBackgroundColor(items.get(position).isSystemResource() ? DrawableUtils
                                .getColorSafe(context,
                                        app.ColorRes.highlightBackground)
                                : -2039584);

            }

        }
        return rowView;
    }

    /**
     * Appends newResults to the shared list, first emptying it if bClear is true. newResults must
     * be non-null. If it is the same list instance as the adapter's, clearing it first leaves
     * nothing to add. Pass bNotify false to batch several updates before one refresh.
     */
    public void updateResults(boolean bClear, boolean bNotify,
                              ArrayList<JobPosting> newResults) {

        if (bClear) {
            items.clear();
        }
        items.addAll(newResults);
        if (bNotify) {
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live list rather than a copy, so changes made through it reach the adapter after
     * notifyDataSetChanged.
     */
    public ArrayList<JobPosting> getResults() {
        return items;
    }

    /**
     * Removes by index, so an out-of-range position throws IndexOutOfBoundsException. Because ids
     * equal positions, every later row takes a new id after the refresh.
     */
    public void removeItem(int position) {
        if (items != null) {
            items.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * Replacing the Account changes score, indicator and favorite visibility on every row, so the
     * list is always refreshed here.
     */
    public void setSearchState(Account searchState) {
        this.searchState = searchState;
        notifyDataSetChanged();
    }

    /**
     * Stores the mode that drives badge text and employer color. Rows are redrawn only when
     * bRefresh is true; otherwise the new mode shows on the next bind.
     */
    public void setListMode(boolean bRefresh, int newMode) {
        listMode = newMode;
        if (bRefresh) {
            notifyDataSetChanged();
        }
    }

    /**
     * Fills a message row whose single label depends on the item's level. The view holder is a
     * TextHolder, kept apart from result rows because of the separate view type.
     */
    private View buildMessageView(int position, View convertView,
                                  ViewGroup parent) {
        View messageView = convertView;
        TextHolder textHolder;
        if (messageView == null) {
            textHolder = new TextHolder();
            messageView = inflater.inflate(app.LayoutIds.resultMessageRow,
                    parent, false);
            textHolder.label = messageView.findViewById(
                    app.ViewIds.tvTitle);
            messageView.setTag(textHolder);
        } else {
            textHolder = (TextHolder) messageView.getTag();
        }
        // A null item is given level 100, which no case matches, so it falls to the hidden
        // placeholder in the default branch.
        if (textHolder.label != null) {
            int nLevel;
            if (items.get(position) != null) {
                nLevel = items.get(position).getLevel();
            } else {
                nLevel = 100;
            }

            switch (nLevel) {
                // Level 99 shows a fixed notice string.
                case 99:
                    textHolder.label
                            .setText(ResourceHelper
                                    .getSafeString(context,
                                            StringIds.resultsNotice));
                    textHolder.label
                            .setVisibility(View.VISIBLE);
                    break;
                // Levels 1 and 4 show the no-results or invalid-search message. Tapping it calls
                // navigateToModule with an empty string and 2.
                case 1:
                case 4:
                    textHolder.label
                            .setContentDescription(ResourceHelper
                                    .getSafeString(
                                            context,
                                            nLevel == 1 ? StringIds.noResultsMessage
                                                    : StringIds.invalidSearchMessage));
                    String strBack =
                            ResourceHelper
                                    .getSafeString(
                                            context,
                                            nLevel == 1 ? StringIds.noResultsMessage
                                                    : StringIds.invalidSearchMessage);
                    // Only the first variant found, checked in the order "search", "Search",
                    // "Búsqueda", "búsqueda", is wrapped in a bold font tag, and every occurrence
                    // of that variant is replaced. For example, a message containing both "search"
                    // and "Search" highlights only the lowercase form. Messages with none of these
                    // are set as plain text without Html parsing.
                    if (strBack
                            .contains("search")) {
                        textHolder.label
                                .setText(Html
                                        .fromHtml(strBack
                                                .replace("search",
                                                        "<font color=\"blue\"><b>" + "search"
                                                                + "</b></font>")));
                    } else if (strBack
                            .contains("Search")) {
                        textHolder.label
                                .setText(Html
                                        .fromHtml(strBack
                                                .replace("Search",
                                                        "<font color=\"blue\"><b>" + "Search"
                                                                + "</b></font>")));
                    } else if (strBack
                            .contains("Búsqueda")) {
                        textHolder.label
                                .setText(Html
                                        .fromHtml(strBack
                                                .replace("Búsqueda",
                                                        "<font color=\"blue\"><b>" + "Búsqueda"
                                                                + "</b></font>")));
                    } else if (strBack
                            .contains("búsqueda")) {
                        textHolder.label
                                .setText(Html
                                        .fromHtml(strBack
                                                .replace("búsqueda",
                                                        "<font color=\"blue\"><b>" + "búsqueda"
                                                                + "</b></font>")));
                    } else {
                        textHolder.label
                                .setText(strBack);
                    }
                    textHolder.label
                            .setVisibility(View.VISIBLE);
                    textHolder.label
                            .setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    if (resultsListener != null) {
                                        resultsListener
                                                .navigateToModule("",
                                                        2);
                                    }
                                }
                            });
                    break;
                // Level 3 is a header that counts the level-2 postings in the whole list and adds
                // up their positions. For example, three such postings with 2, 0 and 5 positions
                // give 3 and 7 as the two MessageFormat arguments.
                case 3:
                    int nJobCount = 0;
                    int nPositionsCount = 0;
                    if (items != null) {
                        for (JobPosting posting : items) {
                            if (posting != null
                                    && posting.getLevel() == 2) {
                                ++nJobCount;
                                nPositionsCount += posting.getPositions();
                            }
                        }
                    }
                    // The header format string fills its placeholders from these two counts. The
                    // same text is used as the accessibility description, and tapping it opens
                    // module 2 in the same way as levels 1 and 4.
                    String strMessage = MessageFormat.format(
                            ResourceHelper.getSafeString(context, StringIds.resultsHeaderFormat),
                            nJobCount, nPositionsCount);

                    textHolder.label
                            .setText(strMessage);
                    textHolder.label
                            .setContentDescription(
                                    strMessage);
                    textHolder.label
                            .setVisibility(View.VISIBLE);
                    textHolder.label
                            .setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {
                                    if (resultsListener != null) {
                                        resultsListener
                                                .navigateToModule("",
                                                        2);
                                    }
                                }
                            });
                    break;
                // Level 5 shows the item's payload only when it is a String that is non-blank
                // after trimming.
                case 5:
                    if (items.get(position) != null
                            && items.get(position)
                            .getPayload() != null
                            && items.get(position)
                            .getPayload() instanceof String
                            && !"".equals(((String) items
                            .get(position).getPayload())
                            .trim())) {
                        textHolder.label
                                .setText((String) items
                                        .get(position)
                                        .getPayload());
                        textHolder.label
                                .setVisibility(View.VISIBLE);
                        // Without this break, a valid payload would be overwritten by the
                        // placeholder below.
                        break;
                    }
                    // No text to show: fall through to the hidden placeholder
                default:
                    // The placeholder text is set but the label is made INVISIBLE, so the row
                    // keeps its height while showing nothing.
                    textHolder.label
                            .setText(ResourceHelper
                                    .getSafeString(context,
                                            StringIds.emptyRowPlaceholder));
                    textHolder.label
                            .setVisibility(View.INVISIBLE);
                    break;
            }
        }
        return messageView;
    }

    /**
     * Rebuilds the expanded details of a row: the summary, address and salary lines, the
     * description, and two generated views added in order, requirements first and then properties.
     * The container is emptied first, so repeated binds never stack duplicate views. A posting
     * that is not a JobListing gets the container hidden.
     */
    private void bindDetails(ViewHolder holder, int position) {
        // The debug flag is read once and passed to the view factory, so both generated views see
        // the same setting.
        final boolean bDetailsDebug = DebugLog.getInstance()
                .getDetailsDebug();

        DebugLog.getInstance().logIfDetails("RLA",
                "getResultView --- generateJobDetailsView --- getShowDetails");
        if (holder.detailsContainer != null) {
            holder.detailsContainer
                    .setTag(position);
            // Removing the old children is needed because a recycled row may still hold the
            // generated views of another listing.
            if (holder.detailsContainer
                    .getChildCount() > 0) {
                holder.detailsContainer
                        .removeAllViews();
            }
            if (items.get(position) instanceof JobListing) {
                // Populate
                holder.detailsContainer
                        .setVisibility(View.VISIBLE);
                // Read once per bind and passed to both factory calls, so the language of the
                // generated views follows the language at bind time.
                final boolean bSpanish = LanguageUtils.isSpanish();

                // Retrieve top summary
                final JobListing jobListing = (JobListing) items
                        .get(position);

                // The summary is built as title plus newline if the title is non-blank, then
                // employer plus newline if the posting is not suppressed and the employer is
                // non-blank, then the display id or "". For example, a suppressed listing with a
                // title gives "title\nid".
                if (holder.summaryText != null) {
                    holder.summaryText.setVisibility(View.VISIBLE);
                    String strFormattedEntry =
                            (jobListing.getJobTitle() != null &&
                                    !"".equals(jobListing.getJobTitle().trim()) ?
                                    jobListing.getJobTitle() + "\n" : "")
                                    + (!jobListing.isSuppressed() &&
                                    jobListing.getEmployer() != null &&
                                    !"".equals(jobListing.getEmployer().trim()) ?
                                    jobListing.getEmployer() + "\n" : "")
                                    +
                                    (jobListing.getDisplayId() != null ?
                                            jobListing.getDisplayId() :
                                            "");
                    holder.summaryText.setText(strFormattedEntry);
                }
                // Display address summary if necessary
                if (holder.addressText != null) {
                    holder.addressText.setVisibility(View.VISIBLE);
                    // The address is shown as "city, state zip" only when all three parts are
                    // non-blank; if any is missing, the text is cleared but the view stays
                    // visible.
                    if (jobListing.getZip() != null
                            && !"".equals(jobListing.getZip()
                            .trim())
                            && jobListing.getCity() != null
                            && !"".equals(jobListing.getCity()
                            .trim())
                            && jobListing
                            .getState()
                            != null
                            && !"".equals(jobListing
                            .getState().trim())) {
                        String strAddressEntry =
                                (jobListing
                                        .getCity() + ", "
                                        + jobListing
                                        .getState()
                                        + " " + jobListing
                                        .getZip());
                        holder.addressText
                                .setText(strAddressEntry);
                    } else {
                        // Cleared rather than left alone, so a recycled row does not show the
                        // previous listing's address.
                        holder.addressText
                                .setText("");
                    }
                }

                // Format salary
                String strSalaryInformation = jobListing
                        .formatSalary(true, false);
                DebugLog.getInstance().logIfDetails(
                        "RLA",
                        "getResultView --- strSalaryInformation:"
                                + (strSalaryInformation != null ? strSalaryInformation
                                : ""));

                // Positions label with count
                String strPositions = jobListing.getPositions() > 0 ?
                        ResourceHelper
                                .getSafeString(context, StringIds.positionsLabel)
                        + ": " + jobListing.getPositions() : "";

                // Exactly one half of the concatenation below is non-empty. The first half is used
                // when the post date is non-blank, the second when it is blank. A positions count
                // of 0 yields an empty line where the positions label would have gone.
                if (holder.salaryText != null) {
                    holder.salaryText
                            .setVisibility(View.VISIBLE);

                    // With a post date: the posted label, date, " - " and posted suffix.
                    // Non-VOS/PE sources then add a newline and the source name, or "" if it is
                    // null. Then come a newline, the positions text and, if non-blank, a newline
                    // with the salary. For example, a non-VOS listing with source S, 3 positions
                    // and salary P gives "label date - suffix\nS\nlabel: 3\nP".
                    holder.salaryText
                            .setText((jobListing.getPostDate() != null && !"".equals(jobListing
                                    .getPostDate().trim()) ?
                                    (jobListing.isVosOrPeSource() ? ResourceHelper
                                            .getSafeString(
                                                    context,
                                                    StringIds.postedLabel)
                                            + " "
                                            + jobListing
                                            .formatPostDate()
                                            + " - "
                                            + ResourceHelper
                                            .getSafeString(context, StringIds.postedSuffix)
                                            : ResourceHelper
                                            .getSafeString(
                                                    context,
                                                    StringIds.postedLabel)
                                            + " "
                                            + jobListing
                                            .formatPostDate()
                                            + " - "
                                            + ResourceHelper
                                            .getSafeString(context, StringIds.postedSuffix)
                                            + "\n"
                                            + (jobListing
                                            .getSourceName() != null ? jobListing
                                            .getSourceName()
                                            : "")) + "\n"
                                    + strPositions +
                                    (strSalaryInformation
                                            != null
                                            && !"".equals(strSalaryInformation
                                            .trim()) ?
                                            "\n"
                                                    + strSalaryInformation : "") :
                                    "") +
                                    (
                                            (jobListing.getPostDate() == null ||
                                                    "".equals(jobListing.getPostDate().trim())) ?
                                                    (
                                                            (
                                                                    jobListing.getSourceName() ==
                                                                            null ||
                                                                            "".equals
                                                                                    (jobListing
                                                                                            .getSourceName
                                                                                                    ().trim())
                                                            ) ? "" :
                                                                    ((jobListing
                                                                            .isVosOrPeSource()
                                                                    ) ? "" :
                                                                            jobListing
                                                                                    .getSourceName
                                                                                            () +
                                                                                    "\n")
                                                            + strPositions +
                                                            ((strSalaryInformation
                                                                    == null ||
                                                                    "".equals(strSalaryInformation
                                                                            .trim
                                                                                    ())) ? "" :
                                                                    "\n" +
                                                                            strSalaryInformation)
                                                    ) : ""));


                }

                // Update description
                bindDescription(holder, jobListing);
                // Both flag arrays come from the listing and are passed to the factory. The
                // requirement flags feed the first generated view and the search flags the second.
                final boolean[] nApplicationRequirements = jobListing
                        .getDetailFlags();

                final boolean[] nJobStateStatuses = jobListing
                        .getSearchFlags();

                // A new factory is made on each bind using the current accent color; it keeps no
                // state across rows here.
                final ResultsViewFactory viewFactory = new ResultsViewFactory(accentColor);


                viewFactory.logStatuses(bDetailsDebug, nJobStateStatuses, nApplicationRequirements);

                // Shared by both generated views. A tapped item is reported through showDetailInfo
                // only if its tag is a String and its content description is non-blank, so items
                // without both are silently ignored.
                final View.OnClickListener itemTapListener =
                        new View.OnClickListener() {
                            public void onClick(View view) {
                                if (view != null &&
                                        view.getTag() != null &&
                                        view.getTag() instanceof String &&
                                        view.getContentDescription() != null &&
                                        view.getContentDescription().toString().trim()
                                                .length() != 0
                                        &&
                                        resultsListener != null) {
                                    // Send message
                                    resultsListener
                                            .showDetailInfo(
                                                    view.getContentDescription()
                                                            .toString(),
                                                    (String) view.getTag());
                                }
                            }
                        };
                // Added in this order, the requirements view always comes before the properties
                // view among the container's children.
                holder.detailsContainer
                        .addView(viewFactory.createRequirementsView(context, nApplicationRequirements
                                , jobListing,
                                bSpanish, bDetailsDebug,
                                itemTapListener));
                holder.detailsContainer
                        .addView(viewFactory.createPropertiesView(context, nJobStateStatuses,
                                jobListing,
                                bSpanish, bDetailsDebug,
                                itemTapListener));
            } else {
                // Non-JobListing postings have no detail data, so the container is hidden.
                holder.detailsContainer
                        .setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the description text: the job description if non-blank, otherwise the RTF text if
     * non-blank, followed by optional sections for additional info, benefits, benefits description
     * and skills. The result passes through JsonUtils.formatForHtml and Html.fromHtml. When both
     * the description and the RTF text are blank, the text is cleared and no sections are
     * appended.
     */
    private void bindDescription(ViewHolder holder, JobListing listing) {
        if (holder.descriptionText != null) {
            // A null listing only clears the text; the view's visibility is left as it was.
            if (listing == null) {
                holder.descriptionText.setText("");
            } else {
                // Check for additional data
                final boolean bFieldAdditional = (
                        listing.getAdditionalInfo() != null &&
                                !"".equals(listing.getAdditionalInfo().trim()));
                // True when the job description is null or blank, so the description is used only
                // when this is false.
                boolean bFieldDescription = listing.getJobDescription() == null ||
                        "".equals(listing.getJobDescription().trim());
                // Stays true unless both the RTF text and the description are blank.
                boolean bFieldRtf = true;

                // Check for rtf data
                if ((listing.getRtfText() == null ||
                        "".equals(listing.getRtfText().trim()))
                        && bFieldDescription) {
                    // With no primary text, the view is cleared here. The check below then skips
                    // every section, so additional info or benefits are never shown on their own.
                    holder.descriptionText.setText("");
                    bFieldRtf = false;
                }
                String strFormattedEntry = "";
                // The description takes precedence. For example, a listing with both a description
                // and RTF text shows only the description.
                if (!bFieldDescription) {
                    strFormattedEntry = listing
                            .getJobDescription();
                } else if (bFieldRtf) {
                    strFormattedEntry = listing.getRtfText();
                }
                if (!bFieldDescription || bFieldRtf) {
                    // At least one of the fields has text, display

                    if (bFieldAdditional) {
                        // Each section is appended as a blank line, its heading, a colon, another
                        // blank line and the content. For example, RTF text R with additional info
                        // A gives "R\n\nheading:\n\nA" before HTML formatting.
                        strFormattedEntry += "\n\n"
                                +
                                ResourceHelper.getSafeString(
                                        context,
                                        StringIds.additionalInfoHeading)
                                + ":" + "\n\n"
                                + listing.getAdditionalInfo();
                    }
                    // Benefits and benefits description are appended only when the listing's own
                    // has-checks report them.
                    if (listing.hasBenefits()) {
                        strFormattedEntry += "\n\n"
                                +
                                ResourceHelper.getSafeString(
                                        context,
                                        StringIds.benefitsHeading)
                                + ":" + "\n\n"
                                + listing.getBenefits();
                    }
                    if (listing.hasBenefitsDescription()) {
                        strFormattedEntry += "\n\n"
                                +
                                ResourceHelper.getSafeString(
                                        context,
                                        StringIds.benefitsDescriptionHeading)
                                + ":" + "\n\n"
                                + listing.getBenefitsDescription();
                    }
                    // The skills section is preceded by two blank-line pairs instead of one, so it
                    // sits further from the section above.
                    if (listing.hasSkillsDescription()) {
                        strFormattedEntry += "\n\n"
                                + "\n\n"
                                +
                                ResourceHelper.getSafeString(
                                        context,
                                        StringIds.skillsHeading)
                                + ":" + "\n\n"
                                + listing.getSkillsDescription();
                    }

                    // Add formatting

                    final String replaceWithNewline =
                            JsonUtils.formatForHtml(strFormattedEntry,
                                    false,
                                    false
                            );
                    // The assembled text is converted for HTML and then parsed, so markup in any
                    // of the source fields is rendered rather than shown literally.
                    holder.descriptionText
                            .setText(Html.fromHtml(replaceWithNewline));

                }
                // Made visible even when the text was cleared, so an expanded listing always shows
                // the description area.
                holder.descriptionText
                        .setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Fills the help bar of an expanded listing. While the bar has no children, it creates four
     * controls and adds them in this order: favorite, share, how-to-apply and employer research.
     * On a recycled bar that already has controls, it only re-tags them with the current posting
     * and refreshes the favorite and research state. Every click handler reads its posting from
     * the view's tag, which is why re-tagging is enough on reuse.
     */
    private void bindHelpBar(ViewHolder holder, int position) {
        DebugLog.getInstance().logIfDetails("RLA",
                "updateHelpBar --- start");

        if (holder.helpBar != null) {
            DebugLog.getInstance().logIfDetails("RLA",
                    "updateHelpBar --- help");

            // The bar is always given the highlight background and made visible, even when it ends
            // up with no buttons.
            holder.helpBar.setBackgroundColor(DrawableUtils.getColorSafe(context,
                    app.ColorRes.highlightBackground));
            holder.helpBar.setVisibility(View.VISIBLE);
            boolean bNecessaryDisplay = true;
            // With showHelpBar set and a blank job description, no buttons are built. The bar then
            // has zero children, so the else branch runs and loops over nothing, leaving a visible
            // but empty bar.
            if (showHelpBar &&
                    (items.get(position).getJobDescription() == null ||
                            "".equals(items.get(position).getJobDescription().trim()))) {
                bNecessaryDisplay = false;
            }
            // Buttons are created only on an empty bar. The collapse path in buildResultView
            // empties it, so each new expansion rebuilds the buttons.
            if (holder.helpBar.getChildCount() == 0 && bNecessaryDisplay) {
                final ResultsViewFactory viewFactory = new ResultsViewFactory(accentColor);
                // The factory receives the current posting along with the view ids. The click
                // handler below expects the button's tag to hold a JobPosting or JobListing.
                final TextView tvAction = viewFactory.createTextButton(
                        context,
                        app.ViewIds.tvHowToApply,
                        accentColor,
                        ResourceHelper
                                .getSafeString(context, StringIds.howToApply),
                        items.get(position));
                tvAction.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        DebugLog.getInstance()
                                .logDebug(
                                        "RLA",
                                        "onClick --- tvHowToApply"
                                                + (v.getTag() != null ? v.getTag()
                                                .toString() : ""));

                        // A tag-less button does nothing, not even the state callback.
                        if (v.getTag() == null) {
                            return;
                        }
                        if ((v.getTag() instanceof JobPosting ||
                                v.getTag() instanceof JobListing)
                                &&
                                resultsListener != null) {
                            // Each valid tap first reports onStateChanged(true, false, ""), before
                            // any listing-specific callback.
                            resultsListener.onStateChanged(true,
                                    false,
                                    "");

                            // Only a JobListing goes on to the two listing callbacks; a plain
                            // JobPosting stops after the state change.
                            if (v.getTag() instanceof JobListing) {
                                DebugLog.getInstance()
                                        .logDebug(
                                                "RLA",
                                                "onClick --- isJobDetail");
                                final JobListing jobListing = (JobListing) v.getTag();
                                // Code 38 is sent only for a listing with a non-blank apply URL, a
                                // non-empty id and a source that is not VOS or PE. It is also
                                // skipped when the AppSession's last viewed job has the same id,
                                // so repeated taps on the same listing do not send it again.
                                if (jobListing != null &&
                                        jobListing.getApplyUrl() != null &&
                                        !"".equals(jobListing.getApplyUrl().trim())
                                        &&
                                        jobListing.getId() != null &&
                                        !"".equals(jobListing.getId()) &&
                                        !jobListing.isVosOrPeSource())
                                {
                                    DebugLog.getInstance()
                                            .logDebug(
                                                    "RLA",
                                                    "onClick --- isJobDetail valid");
                                    // Check if this is a repeat
                                    if (AppSession.getInstance()
                                                    .getLastViewedJob() ==
                                            null ||
                                            !AppSession
                                                    .getInstance()
                                                    .getLastViewedJob()
                                                    .getId()
                                                    .equals(jobListing
                                                            .getId())) {
                                        DebugLog.getInstance()
                                                .logDebug(
                                                        "RLA",
                                                        "onClick --- isJobDetail not " +
                                                                "last " +
                                                                "marked");
                                        resultsListener
                                                .onItemChanged(
                                                        38,
                                                        jobListing);
                                    }
                                }
                                // Code 37 is sent for every JobListing tap, whether or not the
                                // code-38 conditions held.
                                resultsListener
                                        .onItemAdded(
                                                37,
                                                jobListing);
                            }
                        }
                    }
                });
                // The favorite icon shows as selected when the posting is a favorite in either
                // form: a system-resource favorite or a plain one.
                final ImageView imgFavorite = viewFactory.createRightIcon(
                        context,
                        app.ViewIds.imgFavorite,
                        app.ViewIds.tvHowToApply,
                        items.get(position));

                if (items.get(position)
                        .isFavoriteSystemResource() ||
                        items.get(position).isFavorite()) {
                    DebugLog.getInstance().logIfDetails(
                            "RLA",
                            "updateHelpBar - favorite");
                    setFavoriteIcon(
                            imgFavorite, true);
                } else {
                    DebugLog.getInstance().logIfDetails(
                            "RLA",
                            "updateHelpBar - non differentiated");
                    setFavoriteIcon(
                            imgFavorite, false);
                }
                // Goes through onFavoriteTap, which acts only on a JobPosting or JobListing tag.
                imgFavorite
                        .setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                if (v != null && v.getTag() != null) {
                                    onFavoriteTap(v);
                                }
                            }
                        });

                // Hidden only when an Account exists and its session is not active. With no
                // Account at all the icon stays visible. This visibility is set only when the bar
                // is built, not when it is refreshed.
                imgFavorite.setVisibility(
                        searchState != null && !searchState.isSessionActive() ?
                                View.GONE : View.VISIBLE);


                // Share is always enabled and drawn in the accent color. A tap with a posting tag
                // sends code 35 with that posting.
                final ImageView imgShare = viewFactory.createLeftIcon(
                        context,
                        app.ViewIds.imgShare,
                        app.ViewIds.tvHowToApply,
                        items.get(position));
                DrawableUtils.setViewBackground(imgShare, DrawableUtils.loadScaledDrawable(context,
                        DrawableIds.share, accentColor, 1,
                        0, true));
                imgShare
                        .setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                DebugLog.getInstance()
                                        .logIfDetails(
                                                "RLA",
                                                "onClick --- imgShare"
                                                        + (v.getTag() != null ? v.getTag()
                                                        .toString() : ""));

                                if (v.getTag() == null) {
                                    return;
                                }
                                if ((v.getTag() instanceof JobPosting ||
                                        v.getTag() instanceof JobListing) &&
                                        resultsListener != null) {
                                    resultsListener
                                            .onItemAdded(
                                                    35,
                                                    (JobPosting) v.getTag());
                                }
                            }
                        });

                // The research button is given the employer name, or "" when the employer is null,
                // along with the posting.
                final ImageView imgResearch = viewFactory.createActionButton(
                        context,
                        app.ViewIds.imgEmployerResearch,
                        app.ViewIds.imgShare,
                        items.get(position).getEmployer() != null ?
                                items.get(position).getEmployer() : "",
                        items.get(position));

                // Research is enabled only when preferResearch is set, the posting has a VOS
                // source and it is not suppressed. refreshResearchButton applies the same rule to
                // recycled bars, so the two must be kept in step.
                if (preferResearch &&
                        items.get(position).isVosSource()
                        && !items.get(position).isSuppressed()) {
                    DebugLog.getInstance().logIfDetails(
                            "RLA",
                            "updateHelpBar --- not suppressed, preferred and show" +
                                    " " +
                                    "research is true");

                    // A tap sends code 20 with the tagged listing; a tag that is not a JobListing
                    // is only logged.
                    imgResearch
                            .setOnClickListener(new View.OnClickListener() {

                                public void onClick(View v) {

                                    DebugLog.getInstance().logIfDetails(
                                            "RLA",
                                            "onClick --- start");
                                    if (v == null) {
                                        return;
                                    }


                                    if (v.getTag() != null
                                            && v.getTag() instanceof
                                            JobListing) {
                                        DebugLog.getInstance().logIfDetails("RLA",
                                                "onClick --- correct instance");
                                        if (resultsListener != null) {
                                            resultsListener
                                                    .onItemChanged(
                                                            20,
                                                            (JobListing) v
                                                                    .getTag());

                                        }
                                    } else {
                                        DebugLog.getInstance().logIfDetails("RLA",
                                                "onClick --- not target");
                                    }
                                }
                            });

                    imgResearch.setEnabled(true);
                    DrawableUtils.setViewBackground(
                            imgResearch,
                            DrawableUtils.loadScaledDrawable(context, DrawableIds.employerResearch, accentColor,
                                    1,
                                    0, false));
                } else {
                    DebugLog.getInstance().logIfDetails(
                            "RLA",
                            "updateHelpBar ---" + preferResearch + ", header:" +
                                    items.get(position).toString());

                    // Disabled buttons also lose their click listener and are drawn in the
                    // disabled color, so they neither respond nor look active.
                    imgResearch
                            .setOnClickListener(null);
                    imgResearch.setEnabled(false);

                    DrawableUtils.setViewBackground(
                            imgResearch,
                            DrawableUtils.loadScaledDrawable(context, DrawableIds.employerResearch,
                                    DrawableUtils.getColorSafe(context,
                                            app.ColorRes.disabledIcon),
                                    1,
                                    0, true));
                }

                // The add order fixes the child order that the refresh loop below walks through.
                holder.helpBar.addView(imgFavorite);
                holder.helpBar.addView(imgShare);
                holder.helpBar.addView(tvAction);
                holder.helpBar.addView(imgResearch);


                DebugLog.getInstance().logIfDetails(
                        "RLA",
                        "updateHelpBar --- end add help");

            } else {
                // Help bar already built: refresh tags and favorite state
                if (holder.helpBar != null) {
                    // Matches children by view id rather than by index, so re-tagging works
                    // regardless of their order.
                    for (int n = 0; n < holder.helpBar
                            .getChildCount(); n++) {
                        if (holder.helpBar
                                .getChildAt(n) != null) {
                            // The favorite icon gets the current posting as its tag, its icon
                            // state recomputed and a fresh click listener, so a tap acts on the
                            // posting now shown in the row.
                            if (holder.helpBar
                                    .getChildAt(n)
                                    .getId() == app.ViewIds.imgFavorite) {
                                holder.helpBar
                                        .getChildAt(n)
                                        .setTag(items
                                                .get(position));
                                if (items.get(position)
                                        .isFavoriteSystemResource() ||
                                        items.get(position).isFavorite()) {
                                    DebugLog.getInstance().logIfDetails(
                                            "RLA",
                                            "updateHelpBar - favorite");
                                    setFavoriteIcon((ImageView)
                                                    holder.helpBar.getChildAt(n),
                                            true);
                                } else {
                                    DebugLog.getInstance().logIfDetails(
                                            "RLA",
                                            "updateHelpBar - non differentiated");
                                    setFavoriteIcon(
                                            (ImageView) holder.helpBar.getChildAt(n),
                                            false);
                                }
                                holder.helpBar
                                        .getChildAt(n)
                                        .setOnClickListener(
                                                new View.OnClickListener() {

                                                    public void onClick(View v) {
                                                        if (v != null && v.getTag() != null) {
                                                            onFavoriteTap(v);
                                                        }
                                                    }
                                                });
                            } else if (holder.helpBar
                                    .getChildAt(n)
                                    .getId() == app.ViewIds.imgEmployerResearch) {
                                // The research button is re-tagged and then re-evaluated by
                                // refreshResearchButton, since the new posting may differ in
                                // source or suppression.
                                DebugLog.getInstance().logIfDetails(
                                        "RLA",
                                        "updateHelpBar - imgEmployerResearch is enabled?" +
                                                holder.helpBar
                                                        .getChildAt(
                                                                n)
                                                        .isEnabled());
                                holder.helpBar
                                        .getChildAt(n)
                                        .setTag(items
                                                .get(position));
                                refreshResearchButton(
                                        (ImageView) holder.helpBar.getChildAt(n),
                                        items.get(position));
                            } else if (holder.helpBar
                                    .getChildAt(n)
                                    .getId() == app.ViewIds.tvHowToApply
                                    || holder.helpBar
                                    .getChildAt(n)
                                    .getId() == app.ViewIds.imgShare) {
                                // The how-to-apply and share controls need only a new tag, because
                                // their handlers read everything from it at click time.
                                holder.helpBar
                                        .getChildAt(n)
                                        .setTag(items
                                                .get(position));
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Applies the research enable rule to an existing button: it sets or clears the listener, the
     * enabled state and the icon color. The last drawable argument is true only when the button is
     * disabled, matching the two branches in bindHelpBar.
     */
    private void refreshResearchButton(ImageView imgResearch, JobPosting posting) {
        final boolean bEnabled = preferResearch && posting.isVosSource()
                && !posting.isSuppressed();
        imgResearch.setOnClickListener(bEnabled ? new View.OnClickListener() {

            public void onClick(View v) {
                if (v != null && v.getTag() instanceof JobListing
                        && resultsListener != null) {
                    resultsListener.onItemChanged(20, (JobListing) v.getTag());
                }
            }
        } : null);
        imgResearch.setEnabled(bEnabled);
        DrawableUtils.setViewBackground(
                imgResearch,
                DrawableUtils.loadScaledDrawable(context, DrawableIds.employerResearch,
                        bEnabled ? accentColor : DrawableUtils.getColorSafe(context,
                                app.ColorRes.disabledIcon),
                        1,
                        0, !bEnabled));
    }

    /**
     * Ignores taps whose tag is not a JobPosting or JobListing. Since a JobListing is passed where
     * a JobPosting is expected, both branches hand toggleFavorite the same tagged object.
     */
    private void onFavoriteTap(View v) {
        if ((v.getTag() instanceof JobPosting ||
                v.getTag() instanceof JobListing)) {

            toggleFavorite(v, v.getTag() instanceof JobPosting ?
                    (JobPosting) v.getTag() : (JobListing) v.getTag
                            ());

        }
    }

    /**
     * Flips the favorite state of the tagged posting. The listener is notified with
     * jobPosting.copy() before the flags are changed, so it receives the posting as it was before
     * the tap. When the tag holds the list's own element, the new flags also show the next time
     * that row is bound.
     */
    private void toggleFavorite(View v, JobPosting jobPosting) {
        DebugLog.getInstance().logIfDetails("GRLA",
                "updateAndCallback");

        // The login check is read from SessionPrefs once per tap and decides both the new
        // system-resource flag and the removal route below.
        final boolean bLoggedIn = ResourceHelper.SessionPrefs.isUserType1(context);
        // The posting counts as a favorite if either flag is set, so it is added only when both
        // are false.
        if ((!jobPosting.isFavoriteSystemResource() && !jobPosting
                .isFavorite())) {
            DebugLog.getInstance().logIfDetails("GRLA",
                    "updateAndCallback --- make a favorite, resource:" + jobPosting.toString());

            // Adding sends code 36. The posting is then marked as a favorite, and as a system
            // resource only when the user passes isUserType1.
            if (resultsListener != null) {
                resultsListener
                        .onItemUpdated(
                                36,
                                jobPosting.copy(), false);
            }

            jobPosting.setFavorite(true);
            jobPosting.setSystemResource(bLoggedIn);
        } else {
            DebugLog.getInstance().logIfDetails("GRLA",
                    "updateAndCallback --- is a favorite and is a system resource:" +
                            jobPosting.isFavoriteSystemResource());
            // Removing a system-resource favorite while logged in goes through a VosApi connection
            // request with code 41. Every other removal sends code 43.
            if (jobPosting
                    .isFavoriteSystemResource() && bLoggedIn) {
                DebugLog.getInstance().logIfDetails("GRLA",
                        "updateAndCallback --- is logged in and this is a system " +
                                "resource, resource:" + jobPosting.toString());

                if (resultsListener != null) {
                    resultsListener
                            .onDetectionResult(
                                    VosApi.createConnectionRequest(
                                            context,
                                            41,
                                            jobPosting.copy()));

                }
            } else {
                DebugLog.getInstance().logIfDetails("GRLA",
                        "updateAndCallback --- bLoggedIn:" + bLoggedIn +
                                ", " +
                                "and resource is not a system favorite, resource:" + jobPosting.toString());

                if (resultsListener != null) {
                    resultsListener
                            .onItemUpdated(
                                    43,
                                    jobPosting.copy(), false);
                }
            }
            // Both flags are cleared after any removal, whichever route was taken.
            jobPosting.setFavorite(false);
            jobPosting.setSystemResource(false);
        }
        // The tapped icon is redrawn from the updated flags, so it switches at once without
        // waiting for a list refresh.
        if (v instanceof ImageView) {
            setFavoriteIcon(
                    (ImageView) v, (jobPosting
                            .isFavorite() || jobPosting
                            .isFavoriteSystemResource()));
        }
    }

    /**
     * Draws the selected or unselected favorite drawable in the accent color; a null view is
     * ignored.
     */
    private void setFavoriteIcon(ImageView imageView, boolean bSelected) {
        if (imageView == null) {
            return;
        }
        if (bSelected) {
            DrawableUtils.setViewBackground(imageView, DrawableUtils.loadScaledDrawable(context,
                    DrawableIds.favoriteSelected, accentColor, 1,
                    0, true));
        } else {
            DrawableUtils.setViewBackground(imageView, DrawableUtils.loadScaledDrawable(context,
                    DrawableIds.favoriteUnselected, accentColor, 1,
                    0, true));

        }
    }


    /**
     * Caches the views of a result row so a recycled row skips findViewById. Each field stays null
     * when the inflated layout has no view with the matching id, so every use checks for null
     * first.
     */
    private class ViewHolder {
        TextView titleText;

        TextView scoreText;

        TextView locationText;

        ImageView thumbIcon;

        ImageView shareIcon;

        ImageView leftActionIcon;

        ImageView rightActionIcon;

        ImageView selectIcon;

        ImageView flagIcon;

        TextView badgeText;

        TextView salaryText;

        TextView addressText;

        TextView summaryText;

        LinearLayout detailsBar;

        /**
         * Colored by post status, only in status mode.
         */
        RelativeLayout highlightBar;

        /**
         * Carries the position tag and the swipe touch listener; in status mode its background
         * also marks system resources.
         */
        RelativeLayout rowLayout;

        /**
         * Left and right swipe buttons, tagged with the posting id and shown only for hidden
         * postings, one side each according to isRight.
         */
        LinearLayout leftSwipeLayout;

        LinearLayout rightSwipeLayout;

        /**
         * Holds the requirements and properties views generated for an expanded listing; it is
         * emptied on collapse and before each rebuild.
         */
        RelativeLayout detailsContainer;

        RelativeLayout footerContainer;

        RelativeLayout extraContainer;

        RelativeLayout swipeActionBar;

        /**
         * Holds the favorite, share, how-to-apply and research controls. Having no children is the
         * signal for bindHelpBar to build them again.
         */
        RelativeLayout helpBar;

        TextView descriptionText;
    }
}
