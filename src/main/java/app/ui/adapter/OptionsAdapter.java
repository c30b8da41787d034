/*
 * Binds a list of menu items to rows for an Android ListView, choosing one of six row kinds per
 * position. getItemViewType sorts each item by blank name, class and type code, and getView sends
 * it to the matching bind method. Each bind method either reuses the recycled row and the view
 * holder kept in its tag, or inflates a new row. Icon rows draw from the images list when it has
 * an entry for their position, ask the DimensionListener for drawables that are missing, and
 * otherwise fall back to built-in icons per type. Taps on service-center fields go to the hosting
 * LoginHost context; setLoggedIn and updateItems change shared state and may redraw the list.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import app.ColorRes;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;
import app.menu.DimensionListener;
import app.menu.item.MenuItem2;
import app.menu.item.MenuItemWithCount;
import app.menu.item.ServiceCenterMenuItem;
import app.core.util.AppSession;
import app.core.util.AppSettings;
import app.core.util.DebugLog;
import app.core.util.LanguageUtils;
import app.core.util.ResourceHelper;
import app.core.ext.DrawableUtils;
import app.layout.state.DrawablePair;
import app.layout.state.TextHolder;
import app.ui.listeners.LoginHost;

/**
 * Every bind method uses the same holder pattern: a null convertView means inflate the row and
 * cache its views in a holder stored as the row's tag, otherwise the tag is read back. A row must
 * therefore only be recycled into the bind method that created its kind of holder.
 */
public class OptionsAdapter extends BaseAdapter {
    /**
     * Obtained once from the context's system service and used by every bind method to inflate
     * rows without attaching them to the parent.
     */
    private LayoutInflater inflater;
    /**
     * Used for strings, colors and drawables; the constructor also casts this same object to
     * LoginHost for the callback.
     */
    private Context context;
    //listener for loading deferred images
    private DimensionListener loader;
    /**
     * The constructor casts the Context to this type, so the context passed in must implement
     * LoginHost or construction throws ClassCastException. Each click listener still checks it for
     * null before calling it.
     */
    private LoginHost callback;
    /**
     * This is the caller's list itself, not a copy: updateItems clears it and appends to it, so
     * the caller sees those changes. Every position-based lookup in this class indexes it.
     */
    private ArrayList<MenuItem2> items;
    /**
     * Kept parallel to items by position and filled from outside through getImages. bindImages
     * only uses an entry whose index is below this list's size and whose two drawables are both
     * present.
     */
    private ArrayList<DrawablePair> images;
    /**
     * Accent color read once at construction and drawn into the gradient background of highlight
     * rows.
     */
    private int accentColor;
    /**
     * Theme color from DrawableUtils.getThemeColor. A value of 0 is treated as absent, and several
     * text views then keep their layout color.
     */
    private int textColor;
    /**
     * Upper bound in pixels that bindImages applies to both image views of an icon row.
     */
    private int imageSize;
    /**
     * Chooses between the logged-in and logged-out strings for the type 0 row; changed through
     * setLoggedIn.
     */
    private boolean loggedIn;
    /**
     * When true, the service-center phone, email and website are underlined and clickable. It is
     * fixed at construction, so every recycled service-center row gets the same treatment.
     */
    private boolean linksEnabled;

    public OptionsAdapter(Context context, ArrayList<MenuItem2> items, DimensionListener loader, int maxImageSize, boolean enabled, boolean buttonsEnabled) {
        super();
        this.context = context;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        images = new ArrayList<>();
        callback = (LoginHost) context;
        this.loader = loader;
        // A maximum of zero or below falls back to 39 passed through scaleDimension with the
        // display density. Any positive value is used unchanged.
        imageSize = maxImageSize <= 0 ? DrawableUtils.scaleDimension(39, AppSettings.getInstance().getDisplayDensity()) : maxImageSize;
        loggedIn = enabled;
        linksEnabled = buttonsEnabled;

        // Both colors are read once here and kept in fields, so a later theme change only takes
        // effect in a new adapter.
        textColor = DrawableUtils.getThemeColor(context);
        accentColor = DrawableUtils.getColorSafe(context, ColorRes.accent);
    }

    /**
     * Caches the eight views of a service-center row so that rebinding does not repeat
     * findViewById. A view missing from the layout stays null, and each use checks for that.
     */
    private class ServiceCenterHolder {
        ImageView icon;
        TextView title;
        TextView subtitle;
        TextView phone;
        TextView website;
        TextView email;
        TextView footer;
        TextView action;
    }

    /**
     * Shared by the icon rows and the red banner row. subText is only looked up for the
     * option_row_subtitle layout, and the red banner row uses image as its toggle.
     */
    private class ItemHolder {
        ImageView image;
        ImageView secondImage;
        TextView text;
        TextView subText;
    }

    /**
     * Entry point for view types 1 and 5. It picks the layout by the item's type code rather than
     * by the view type it was given.
     */
    private View bindItemRow(final int position, View convertView, ViewGroup parent) {
        View row;
        // Type 15 (view type 5) and the other item types (view type 1) use different layouts
        // (option_row and option_row_subtitle). Their view types keep separate recycle pools, so a
        // row inflated by one branch is never handed back to the other.
        if (items.get(position).getType() == 15)
            row = bindSpecialRow(position, convertView, parent);
        else
            row = bindIconRow(position, convertView, parent);
        return row;
    }

    /**
     * Binds a type 15 row on the option_row layout: a title in the special text color, icons
     * through bindImages, and any badge views hidden.
     */
    private View bindSpecialRow(final int position, View convertView, ViewGroup parent) {
        View row;
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            row = inflater.inflate(LayoutIds.option_row, parent, false);
            holder.image = (ImageView) row.findViewById(ViewIds.option_icon);
            holder.secondImage = (ImageView) row.findViewById(ViewIds.option_overlay);
            holder.text = (TextView) row.findViewById(ViewIds.row_text);
            row.setTag(holder);
        }
        else {
            row = convertView;
            holder = (ItemHolder) row.getTag();
        }
        if (holder.text != null) {
            // The special color is applied only when a theme color was found, even though the
            // color it sets is not textColor itself.
            if (textColor != 0) {
                holder.text.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.option_special_text));
            }
            holder.text.setText(items.get(position).getName() != null ? items.get(position).getName() : "");
        }
        // Both image views must exist, because bindImages sizes and shows them as a pair.
        if (holder.image != null && holder.secondImage != null)
            bindImages(holder, position);
        // Badge views are looked up on every bind rather than cached in the holder. The count goes
        // GONE, while the background only goes INVISIBLE and so keeps its space.
        if(row.findViewById(ViewIds.badge_count)!=null)
            row.findViewById(ViewIds.badge_count).setVisibility(View.GONE);
        if(row.findViewById(ViewIds.badge_background)!=null)
            row.findViewById(ViewIds.badge_background).setVisibility(View.INVISIBLE);

        TextView subText = holder.subText;
        if(subText != null) {
            subText.setText("");
        }
        return row;
    }

    /**
     * Binds every other icon row on option_row_subtitle: title, subtitle, the icon pair and, for
     * type 16 only, a badge.
     */
    private View bindIconRow(final int position, View convertView, ViewGroup parent) {
        View row;
        ItemHolder holder;
        if (convertView == null) {
            holder = new ItemHolder();
            row = inflater.inflate(LayoutIds.option_row_subtitle, parent, false);
            holder.image = (ImageView) row.findViewById(ViewIds.option_icon);
            holder.secondImage = (ImageView) row.findViewById(ViewIds.option_overlay);
            holder.text = (TextView) row.findViewById(ViewIds.row_text);
            holder.subText = (TextView) row.findViewById(ViewIds.option_subtitle);
            row.setTag(holder);
        }
        else {
            row = convertView;
            holder = (ItemHolder) row.getTag();
        }
        if (holder.text != null) {
            if (textColor != 0)
                holder.text.setTextColor(textColor);
            // Type 0 is the login entry. Its title and subtitle show the logged-in or logged-out
            // strings from the loggedIn flag, not the item's name.
            if (items.get(position).getType() == 0)
                holder.text.setText(loggedIn ? ResourceHelper.getSafeString(context, StringIds.login_option_logged_in) : ResourceHelper.getSafeString(context, StringIds.login_option_logged_out));
            else if (items.get(position).getType() == 15)
                holder.text.setText("");
            else
                holder.text.setText(items.get(position).getName() != null ? items.get(position).getName() : "");
        }
        // For type 0 both lines come from loggedIn, and the subtitle color is forced to
        // option_subtitle_text. For other types the subtitle is the item's description, or empty
        // when that is null.
        if (holder.subText != null) {
            if (items.get(position).getType() == 0) {
                holder.subText.setText((loggedIn) ? ResourceHelper.getSafeString(context, StringIds.login_option_logged_in_subtitle) : ResourceHelper.getSafeString(context, StringIds.login_option_logged_out_subtitle));
                holder.subText.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.option_subtitle_text));
            }
            else {
                // Type 15 takes the theme color here; every other type uses option_subtitle_text.
                holder.subText.setTextColor((items.get(position).getType() == 15) ? textColor : DrawableUtils.getColorSafe(context, ColorRes.option_subtitle_text));
                holder.subText.setText(items.get(position).getDescription() != null ? items.get(position).getDescription() : "");
            }
        }
        // Badges are only handled when both image views exist, so a layout without them never
        // shows a badge.
        if (holder.image != null && holder.secondImage != null) {
            bindImages(holder, position);
            // The count is read from the shared session at bind time, so a changed count only
            // shows after the list redraws.
            int badgeCount = AppSession.getInstance().getBadgeCount();
            // Shown only for type 16 with a positive count. A count of 0, or any other type, sets
            // GONE, which also clears a badge left on a recycled row.
            if (row.findViewById(ViewIds.badge_background) != null)
                row.findViewById(ViewIds.badge_background).setVisibility((items.get(position).getType() == 16 && badgeCount > 0) ? View.VISIBLE : View.GONE);
            if (row.findViewById(ViewIds.badge_count) != null) {
                // The text is written only when the badge is shown, and counts above 9 become "!":
                // a count of 3 shows "3", and 12 shows "!".
                if (items.get(position).getType() == 16 && badgeCount > 0)
                    ((TextView) row.findViewById(ViewIds.badge_count)).setText((badgeCount > 9) ? "!" : String.valueOf(badgeCount));
                row.findViewById(ViewIds.badge_count).setVisibility((items.get(position).getType() == 16 && badgeCount > 0) ? View.VISIBLE : View.GONE);
            }
        }
        return row;
    }

    /**
     * Binds a MenuItemWithCount as one label that rotates through the item's values. Each bind
     * shows the value at the item's count and then advances the count, so successive redraws cycle
     * the text.
     */
    private View bindHighlightRow(int position, View convertView, ViewGroup parent) {
        View row;
        TextHolder holder;
        if(convertView==null) {
            row = inflater.inflate(LayoutIds.text_row, parent, false);
            holder = new TextHolder();
            holder.label = (TextView) row.findViewById(ViewIds.row_text);
            row.setTag(holder);
        }
        else {
            row = convertView;
            holder = (TextHolder) row.getTag();
        }

        // create header gradient header drawable
        DrawableUtils.setViewBackground(row,
                DrawableUtils.createRoundedGradientDrawable(
                        0,
                        0,
                        new int[]{
                                -6710887,
                                DrawableUtils.getColorSafe(context, ColorRes.icon_tint),
                                accentColor,
                                accentColor,
                                accentColor,
                                accentColor,
                                accentColor,
                                accentColor,
                                accentColor,
                                accentColor,
                                accentColor,
                                accentColor,
                                -6710887,
                                accentColor},
                        new int[] {
                                1,
                                accentColor
                        },
                        new float[] {
                                0,0,0,0
                        },
                        true
                )
        );

        // set bar text data
        if(holder.label!=null) {
            // The cast holds because getItemViewType returns 3, the only route into this method,
            // just for MenuItemWithCount instances.
            MenuItemWithCount item = (MenuItemWithCount)items.get(position);
            String htmlColor = "";
            // An item with a null or empty values array leaves the label empty and its count
            // untouched.
            if(item!=null && item.getValues()!=null && item.getValues().length>0) {
                // A non-blank highlight setting becomes "#" followed by that setting. Otherwise
                // htmlColor stays empty and the markup below falls back to the color name blue.
                if(AppSettings.getInstance().getHighlightColor() != null && !"".equals(AppSettings.getInstance().getHighlightColor().trim()))
                    htmlColor = "#" + AppSettings.getInstance().getHighlightColor();

                // Wraps the count back to the start once it runs past the array. With three
                // values, a count of 3 becomes 0 before it is used, which keeps the index in
                // range.
                if(item.getCount()>=item.getValues().length) {
                    item.setCount(0);
                }

                // A non-empty current value with no space is shown as it is. With a space, the
                // text before the first space stays plain and the rest, including that leading
                // space, goes inside a font tag.
                if(item.getValues()[item.getCount()]!=null && !"".equals(item.getValues()[item.getCount()])) {
                    if(!item.getValues()[item.getCount()].contains(" ")) {
                        holder.label.setText(item.getValues()[item.getCount()]);
                    }
                    else {
                        int nIndex = item.getValues()[item.getCount()].indexOf(" ");
                        if(nIndex == -1)
                            holder.label.setText(item.getValues()[item.getCount()]);
                        else {
                            // For "Save 20%" with no highlight setting this builds Save<font
                            // color="blue"> 20%</font>, which Html.fromHtml turns into styled
                            // text.
                            StringBuilder sb = new StringBuilder();
                            sb.append(item.getValues()[item.getCount()].substring(0, nIndex));
                            sb.append("<font color=\"");
                            sb.append("".equals(htmlColor.trim()) ? "blue" : htmlColor);
                            sb.append("\">");
                            sb.append(item.getValues()[item.getCount()].substring(nIndex, item.getValues()[item.getCount()].length()));
                            sb.append("</font>");
                            holder.label.setText(Html.fromHtml(sb.toString()));
                        }
                    }
                }
                else {
                    // A null or empty current value makes this loop move the count to the last
                    // non-empty index: values {"A", "", "B C"} with count 1 end with count 2. If
                    // every value is empty, the count stays where it was.
                    for(int nIndex = 0; nIndex<item.getValues().length; nIndex++) {
                        if(item.getValues()[nIndex]!=null && !"".equals(item.getValues()[nIndex]))
                            item.setCount(nIndex);
                    }

                    // A null value cannot be searched for a space, so it goes straight to setText,
                    // as does any value without a space.
                    if(item.getValues()[item.getCount()]==null || !item.getValues()[item.getCount()].contains(" "))
                        holder.label.setText(item.getValues()[item.getCount()]);
                    else {
                        int nIndex = item.getValues()[item.getCount()].indexOf(" ");
                        if(nIndex == -1)
                            holder.label.setText(item.getValues()[item.getCount()]);
                        else {
                            StringBuilder sb = new StringBuilder();
                            sb.append(item.getValues()[item.getCount()].substring(0, nIndex));
                            sb.append("<font color=\"");
                            sb.append("".equals(htmlColor.trim()) ? "blue" : htmlColor);
                            sb.append("\">");
                            sb.append(item.getValues()[item.getCount()].substring(nIndex, item.getValues()[item.getCount()].length()));
                            sb.append("</font>");
                            holder.label.setText(Html.fromHtml(sb.toString()));
                        }
                    }
                }

                // Advancing after every bind is what rotates the text. In the example above the
                // count becomes 3 and wraps to 0 on the next bind.
                item.addCount(1);
            }
            else
                holder.label.setText("");
        }

        return row;
    }

    /**
     * Binds the type 20 banner: a message from AppSettings, in its Spanish or default form, with a
     * toggle icon that expands or collapses it.
     */
    private View bindRedBannerRow(final int position, View convertView, ViewGroup parent) {
        DebugLog.getInstance().logDebug("MOA", "generateRedBannerView --- START");
        View row;
        ItemHolder holder;

        if (convertView == null) {
            DebugLog.getInstance().logDebug("MOA", "generateRedBannerView --- convertView==null");
            holder = new ItemHolder();
            row = inflater.inflate(LayoutIds.red_banner_row, parent, false);

            holder.text = (TextView) row.findViewById(ViewIds.row_text);
            holder.image = (ImageView) row.findViewById(ViewIds.red_banner_toggle);

            row.setTag(holder);
        }
        else {
            DebugLog.getInstance().logDebug("MOA", "generateRedBannerView --- convertView!=null");
            row = convertView;
            holder = (ItemHolder) row.getTag();
        }

        // The expanded flag lives in the toggle view's tag, so it travels with the recycled view
        // rather than with the position. Any tag that is not a Boolean counts as collapsed.
        boolean bExpanded = false;
        if (holder.image != null && holder.image.getTag() != null && holder.image.getTag() instanceof Boolean)
            bExpanded = (Boolean) holder.image.getTag();
        DebugLog.getInstance().logDebug("MOA", "generateRedBannerView --- bExpanded:" + bExpanded);

        if (holder.image != null) {
            // Seeds the tag so the click listener, which ignores tags that are not Boolean, can
            // flip it on the first tap.
            if (holder.image.getTag() == null)
                holder.image.setTag(false);

            // toggles the expanded state kept in the icon's tag
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v == null)
                        return;

                    // Flips the flag and asks the list to redraw; the rebind then reads the new
                    // tag to pick the drawable and the text layout. The listener is replaced on
                    // every bind, so only one is attached.
                    if (v.getTag() != null && v.getTag() instanceof Boolean) {
                        boolean bTempExpanded = (Boolean) v.getTag();
                        if (bTempExpanded) {
                            DebugLog.getInstance().logDebug("MOA", "generateRedBannerView --- onClick b:" + bTempExpanded);
                            v.setTag(false);
                        } else {
                            DebugLog.getInstance().logDebug("MOA", "generateRedBannerView --- onClick b:" + bTempExpanded);
                            v.setTag(true);
                        }
                        notifyDataSetChanged();
                    }
                }
            });

            // The toggle drawable follows the flag read before the listener was attached, tinted
            // with icon_tint.
            DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, (bExpanded ? DrawableIds.red_banner_expanded : DrawableIds.red_banner_collapsed), DrawableUtils.getColorSafe(context, ColorRes.icon_tint), 1, 0, true));
        }

        if (holder.text != null) {
            holder.text.setTag(position);

            // Defaults to empty when the setting for the current language is null, so
            // Html.fromHtml always receives a string.
            String strRedBannerMessage = "";
            if (LanguageUtils.isSpanish()) {
                if (AppSettings.getInstance().getSpanishRedBannerMessage() != null)
                    strRedBannerMessage = AppSettings.getInstance().getSpanishRedBannerMessage();
            } else {
                if (AppSettings.getInstance().getRedBannerMessage() != null)
                    strRedBannerMessage = AppSettings.getInstance().getRedBannerMessage();
            }

            DebugLog.getInstance().logDebug("MOA", "generateRedBannerView --- strRedBannerMessage:" + strRedBannerMessage);

            // Expanded: links are tappable and the text may take any number of lines.
            if (bExpanded) {
                holder.text.setMovementMethod(LinkMovementMethod.getInstance());

                holder.text.setEllipsize(null);
                holder.text.setMaxLines(Integer.MAX_VALUE);

                holder.text.setText(Html.fromHtml(strRedBannerMessage));

                DebugLog.getInstance().logDebug("MOA", "generateRedBannerView --- setText:" + Html.fromHtml(strRedBannerMessage));
            } else {
                // The length is counted on the raw string, markup included. When collapsed, a
                // 45-character message is cut to one ellipsized line and the method returns early.
                // A 30-character message falls through and shows in full with links, as it would
                // when expanded.
                if (strRedBannerMessage.length() > 40) {
                    holder.text.setEllipsize(TextUtils.TruncateAt.END);
                    holder.text.setMaxLines(1);
                    holder.text.setText(Html.fromHtml(strRedBannerMessage));

                    return row;
                }

                holder.text.setMovementMethod(LinkMovementMethod.getInstance());

                holder.text.setEllipsize(null);
                holder.text.setMaxLines(Integer.MAX_VALUE);

                holder.text.setText(Html.fromHtml(strRedBannerMessage));

                DebugLog.getInstance().logDebug("MOA", "generateRedBannerView --- setText:" + Html.fromHtml(strRedBannerMessage));
            }
        }

        return row;
    }

    /**
     * Binds a ServiceCenterMenuItem: logo, title, contact summary, optional phone, email and
     * website links, an action button and a footer, each of which reports taps to the LoginHost.
     */
    private View bindServiceCenterRow(final int position, View convertView, ViewGroup parent) {
        View row;
        ServiceCenterHolder holder;
        if(convertView == null) {
            holder = new ServiceCenterHolder();
            row = inflater.inflate(LayoutIds.service_center_row, parent, false);
            holder.icon = (ImageView) row.findViewById(ViewIds.service_center_icon);
            holder.title = (TextView) row.findViewById(ViewIds.service_center_title);
            holder.subtitle = (TextView) row.findViewById(ViewIds.service_center_subtitle);
            holder.phone = (TextView) row.findViewById(ViewIds.service_center_phone);
            holder.website = (TextView) row.findViewById(ViewIds.service_center_website);
            holder.email = (TextView) row.findViewById(ViewIds.service_center_email);
            holder.footer = (TextView) row.findViewById(ViewIds.service_center_footer);
            holder.action = (TextView) row.findViewById(ViewIds.service_center_action);
            row.setTag(holder);
            row.setOnClickListener(null);
        }
        else {
            row = convertView;
            holder = (ServiceCenterHolder) row.getTag();
        }

        // The cast holds because view type 2 is only returned for ServiceCenterMenuItem.
        ServiceCenterMenuItem item = (ServiceCenterMenuItem) items.get(position);
        // An item without service-center data clears the text fields and hides the action button
        // instead, so a recycled row shows no old contact details.
        if(item!=null && item.getServiceCenter()!=null) {
            if(holder.icon!=null) {
                // The background is replaced only when the drawable loads; on null the view keeps
                // what it had.
                Drawable d = DrawableUtils.loadScaledDrawable(context, DrawableIds.service_center_logo, 0, 1, 0, false);
                if(d!=null)
                    DrawableUtils.setViewBackground(holder.icon, d);
            }
            if(holder.title!=null) {
                if(textColor!=0)
                    holder.title.setTextColor(textColor);
                holder.title.setText(item.getName()!=null ? item.getName() : "");
            }
            if(holder.action!=null) {
                DebugLog.getInstance().logDebug("MOA", "setView --- daT:" + item.getServiceCenter().toString());
                // The button background is rebuilt on every bind from textColor and icon_tint.
                DrawableUtils.setViewBackground(holder.action,
                        DrawableUtils.createRoundedGradientDrawable(
                                0,
                                0,
                                new int[] {textColor, textColor},
                                new int[] {2, DrawableUtils.getColorSafe(context, ColorRes.icon_tint), 0, 0},
                                new float[] {8,8,8,8,8,8,8,8},
                                true)
                );
                holder.action.setTextColor(DrawableUtils.getColorSafe(context, ColorRes.icon_tint));
                holder.action.setVisibility(View.VISIBLE);
                // The id, or empty when it is null, travels in the tag so the listener can read
                // it. A tap passes it to onTextEntered with code 72.
                holder.action.setTag(item.getServiceCenter().getId() != null ? item.getServiceCenter().getId() : "");
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(v!=null && v.getTag()!=null && v.getTag() instanceof String) {
                            if(callback!=null)
                                callback.onTextEntered(72, (String) v.getTag());
                        }
                    }
                });
            }
            if(holder.subtitle!=null) {
                holder.subtitle.setText(item.getServiceCenter().getFormattedContact(false, false, false)!=null ? item.getServiceCenter().getFormattedContact(false, false, false) : "");
            }
            if (holder.phone != null) {
                // A null or blank phone clears both the text and the tag. A listener left from an
                // earlier bind checks for a String tag, so a cleared field does nothing when
                // tapped.
                if (item.getServiceCenter().getPhone() != null && !"".equals(item.getServiceCenter().getPhone().trim())) {
                    if (linksEnabled) {
                        holder.phone.setText(Html.fromHtml("<u>" + item.getServiceCenter().getPhone() + "</u>"));
                        holder.phone.setTag(item.getServiceCenter().getPhone());
                        holder.phone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v != null && v.getTag() != null && v.getTag() instanceof String) {
                                    String strPhone = (String) v.getTag();
                                    if (!"".equals(strPhone.trim())) {
                                        // Newlines are removed before the number goes to
                                        // processIntentRequest with code 1, so "12\n34" is passed
                                        // as "1234". Unlike email and website, the phone is not
                                        // trimmed.
                                        if (strPhone.contains("\n")) {
                                            if (callback != null)
                                                callback.processIntentRequest(1, strPhone.replace("\n", ""));
                                        } else {
                                            if (callback != null)
                                                callback.processIntentRequest(1, strPhone);
                                        }
                                    }
                                }
                            }
                        });
                    }
                    else
                        holder.phone.setText(item.getServiceCenter().getPhone());
                }
                else {
                    holder.phone.setText("");
                    holder.phone.setTag(null);
                }
            }

            if (holder.email != null) {
                if(item.getServiceCenter().getEmail()!=null && !"".equals(item.getServiceCenter().getEmail().trim())) {
                    // The email goes trimmed to processIntentRequest with code 0; the website
                    // below is handled the same way with code 2.
                    if (linksEnabled) {
                        holder.email.setText(Html.fromHtml("<u>" + item.getServiceCenter().getEmail() + "</u>"));
                        holder.email.setTag(item.getServiceCenter().getEmail());
                        holder.email.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v != null && v.getTag() != null && v.getTag() instanceof String) {
                                    String strEmail = (String) v.getTag();
                                    if (!"".equals(strEmail.trim())) {
                                        if (callback != null)
                                            callback.processIntentRequest(0, strEmail.trim());
                                    }
                                }
                            }
                        });
                    }
                    else
                        holder.email.setText(item.getServiceCenter().getEmail());
                }
                else {
                    holder.email.setText("");
                    holder.email.setTag(null);
                }
            }

            if (holder.website != null) {
                if (item.getServiceCenter().getWebsite() != null && !"".equals(item.getServiceCenter().getWebsite().trim())) {
                    if (linksEnabled) {
                        holder.website.setText(Html.fromHtml("<u>" + item.getServiceCenter().getWebsite() + "</u>"));
                        holder.website.setTag(item.getServiceCenter().getWebsite());
                        holder.website.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v != null && v.getTag() != null && v.getTag() instanceof String) {
                                    String strWebsite = (String) v.getTag();
                                    if (!"".equals(strWebsite.trim())) {
                                        if (callback != null)
                                            callback.processIntentRequest(2, strWebsite.trim());
                                    }
                                }
                            }
                        });
                    }
                    else
                        holder.website.setText(item.getServiceCenter().getWebsite());
                }
                else {
                    holder.website.setText("");
                    holder.website.setTag(null);
                }
            }
        }
        else {
            if(holder.subtitle!=null)
                holder.subtitle.setText("");
            if(holder.phone!=null)
                holder.phone.setText("");
            if(holder.email!=null)
                holder.email.setText("");
            if(holder.website!=null)
                holder.website.setText("");
            if(holder.action!=null) {
                holder.action.setVisibility(View.INVISIBLE);
                holder.action.setTag(null);
            }
        }

        if(holder.footer!=null) {
            // The footer text comes from an HTML string resource and is set whether or not the
            // item has data.
            holder.footer.setText(Html.fromHtml(ResourceHelper.getSafeString(context, StringIds.service_center_footer_html)));
            // When the footer color setting is nonzero, the footer takes the theme color
            // textColor.
            if(AppSettings.getInstance().getFooterTextColor()!=0) {
                holder.footer.setTextColor(textColor);
            }
            // The footer reports code 54 when the row has service-center data and 53 when it does
            // not. A new listener replaces the old one on every bind.
            if(item!=null && item.getServiceCenter()!=null) {
                holder.footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null)
                            callback.onTextEntered(54, "<Service Center Data>");
                    }
                });
            }
            else {
                holder.footer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null)
                            callback.onTextEntered(53, "<Service Center Data>");
                    }
                });
            }
        }

        return row;
    }

    /**
     * Placeholder for view type 0, which covers a null item or a blank name. The row keeps its
     * height, but its label, which holds the position number, is hidden.
     */
    private View bindNumberRow(int position, View convertView, ViewGroup parent) {
        View row;
        TextHolder holder;
        if(convertView==null) {
            row = inflater.inflate(LayoutIds.text_row, parent, false);
            holder = new TextHolder();
            holder.label = (TextView) row.findViewById(ViewIds.row_text);
            row.setTag(holder);
        }
        else {
            row = convertView;
            holder = (TextHolder) row.getTag();
        }

        if(holder.label!=null) {
            holder.label.setText(String.valueOf(position));
            holder.label.setVisibility(View.INVISIBLE);
        }

        return row;
    }

    /**
     * With newItems true the list contents are replaced, with false the feed is appended. With
     * notify false the list only shows the change after the caller calls notifyDataSetChanged.
     */
    public void updateItems(ArrayList<MenuItem2> feed, boolean newItems, boolean notify) {
        if(newItems)
            this.items.clear();
        this.items.addAll(feed);
        if(notify)
            this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Includes placeholder rows, so the row count always matches the size of items.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw element, which may be null; getItemViewType checks for that.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable across updateItems.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The checks run in order and the first match wins. A null or blank name yields 0 even for
        // a MenuItemWithCount or a ServiceCenterMenuItem, and class checks come before type codes,
        // so a ServiceCenterMenuItem with type 20 still gets 2.
        if(getItem(position) == null || items.get(position).getName()==null || "".equals(items.get(position).getName().trim()))
            return 0;
        else if(getItem(position) instanceof MenuItemWithCount)
            return 3;
        else if(getItem(position) instanceof ServiceCenterMenuItem)
            return 2;
        else if (items.get(position).getType() == 20)
            return 4;
        else if (items.get(position).getType() == 15)
            return 5;

        // Everything else, including types 0 and 16, is a plain icon row.
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // Types 1 and 5 share bindItemRow, which splits again on the item's type code; 0 and any
        // other value fall to the placeholder row.
        switch(getItemViewType(position)) {
            case 1 :
            case 5 :
                row = bindItemRow(position, convertView, parent);
                break;

            case 2 :
                row = bindServiceCenterRow(position, convertView, parent);
                break;

            case 3 :
                row = bindHighlightRow(position, convertView, parent);
                break;

            case 4 :
                DebugLog.getInstance().logDebug("MOA", "getView 4");
                row = bindRedBannerRow(position, convertView, parent);
                break;

            default :
                row = bindNumberRow(position, convertView, parent);
        }

        return row;
    }

    @Override
    public int getViewTypeCount() {
        // This must cover every value getItemViewType can return (0 to 5). Adding a seventh kind
        // means raising this, or recycled rows of the wrong layout will reach the bind methods.
        return 6;
    }

    @Override
    public boolean isEnabled (int position) {
        // Every item follows the default; the employer job-post row (type 21) opens its forms.
        return super.isEnabled(position);
    }

    /**
     * Sizes both image views, then draws them from images when an entry exists for this position,
     * and from setTypeIcons otherwise.
     */
    private void bindImages(ItemHolder holder, int position) {
        if(holder!=null && holder.secondImage!=null && holder.image!=null) {
            holder.image.setMaxHeight(imageSize);
            holder.image.setMaxWidth(imageSize);
            holder.secondImage.setMaxHeight(imageSize);
            holder.secondImage.setMaxWidth(imageSize);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.secondImage.setScaleType(ImageView.ScaleType.FIT_XY);
            // With 3 entries in images, positions 0 to 2 are drawn from that list and position 5
            // falls through to setTypeIcons.
            if(images!=null && images.size()>position) {
                DebugLog.getInstance().logDebug("MOA", "setImageResources --- imageCc instantiated and position is valid relative to size");
                // A null entry, or one missing either drawable, hides both views and asks the
                // loader for this position's type and index. The method then returns before making
                // the views visible, so they stay hidden until a later bind finds the drawables.
                // With no loader it returns without changing visibility.
                if (images.get(position) == null || images.get(position).getPrimaryDrawable() == null || images.get(position).getSecondaryDrawable() == null) {
                    if(loader != null) {
                        DebugLog.getInstance().logDebug("MOA", "setImageResources --- go get them RAY");
                        holder.image.setVisibility(View.INVISIBLE);
                        holder.secondImage.setVisibility(View.INVISIBLE);
                        loader.onPositionChanged(items.get(position).getType(), position);
                    }
                    return;
                }

                DebugLog.getInstance().logDebug("MOA", "setImageResources --- has resources so apply them");
                DrawableUtils.setViewBackground(holder.secondImage, images.get(position).getSecondaryDrawable());
                DrawableUtils.setViewBackground(holder.image, images.get(position).getPrimaryDrawable());
            }
            else {
                DebugLog.getInstance().logDebug("MOA", "setImageResources --- legacy is calling");
                setTypeIcons(holder, position);
            }
            // Reached after drawables were applied from either source; this undoes any hiding left
            // on this recycled row by an earlier pending load.
            holder.image.setVisibility(View.VISIBLE);
            holder.secondImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fallback icon pair per type code: the base icon loads untinted (0) and the overlay is tinted
     * with textColor. Type 20 and codes without a case set no drawables.
     */
    private void setTypeIcons(ItemHolder holder, int position) {
        switch (items.get(position).getType()) {
            case 0 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_0_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_0_overlay, textColor, 1, 0, false));
                break;

            case 1 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_1_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_1_overlay, textColor, 1, 0, false));
                break;

            case 2 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_2_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_2_overlay, textColor, 1, 0, false));
                break;

            case 3 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_3_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_3_overlay, textColor, 1, 0, false));
                break;

            case 4 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_4_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_4_overlay, textColor, 1, 0, false));
                break;

            case 5 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_5_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_5_overlay, textColor, 1, 0, false));
                break;

            case 6 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_6_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_6_overlay, textColor, 1, 0, false));
                break;

            case 7 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_7_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_7_overlay, textColor, 1, 0, false));
                break;

            case 8 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_8_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_8_overlay, textColor, 1, 0, false));
                break;

            case 9 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_9_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_9_overlay, textColor, 1, 0, false));
                break;

            case 10 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_10_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_10_overlay, textColor, 1, 0, false));
                break;

            case 11 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_11_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_11_overlay, textColor, 1, 0, false));
                break;

            case 12 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_12_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_12_overlay, textColor, 1, 0, false));
                break;

            case 13 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_13_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_13_overlay, textColor, 1, 0, false));
                break;

            case 15 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_15_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_15_overlay, textColor, 1, 0, false));
                break;

            case 16 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_16_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_16_overlay, textColor, 1, 0, false));
                break;

            case 20 :
                DebugLog.getInstance().logDebug("MOA", "generateOptionView --- RED_BANNER" );
                break;

            case 24 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_24_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_24_overlay, textColor, 1, 0, false));
                break;

            case 25 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_25_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_25_overlay, textColor, 1, 0, false));
                break;

            case 26 :
                DrawableUtils.setViewBackground(holder.image, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_26_icon, 0, 1, 0, false));
                DrawableUtils.setViewBackground(holder.secondImage, DrawableUtils.loadScaledDrawable(context, DrawableIds.option_type_26_overlay, textColor, 1, 0, false));
                break;
        }
    }

    /**
     * Returns the live list, not a copy. Drawables added to it show the next time their row is
     * bound.
     */
    public ArrayList<DrawablePair> getImages() {
        return this.images;
    }

    /**
     * With update false, the new state only appears when the list next redraws for some other
     * reason.
     */
    public void setLoggedIn(boolean isLoggedIn, boolean update) {
        loggedIn = isLoggedIn;
        if(update)
            notifyDataSetChanged();
    }
}
