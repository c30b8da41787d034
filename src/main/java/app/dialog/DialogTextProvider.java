/*
 * Maps a numeric dialog code to the texts a dialog shows and returns them as a three-element
 * array. The single method switches on the code. Most cases look up fixed strings through
 * ResourceHelper.getSafeString, using identifiers from StringIds. Some cases splice the caller's
 * title or default text into the result, or fill placeholders in a looked-up string. Any slot a
 * case does not assign stays null, so callers must treat each element as optional; codes without a
 * case echo the caller's title and default text, and nothing is kept between calls.
 */
package app.dialog;

import android.content.Context;

import app.StringIds;
import app.core.util.ResourceHelper;

import java.text.MessageFormat;

/**
 * Resolves the three texts shown by a dialog for a given dialog code.
 */
public class DialogTextProvider {

    /**
     * Returns a new array in which index 0 is secondaryText (mostly built from the *Title ids),
     * index 1 is mainText (mostly the *Message ids) and index 2 is tertiaryText (mostly the
     * *Button ids). The title argument is read only by codes 13, 14, 15, 19, 24, 26, 31, 34, 38,
     * 39, 72 and the default branch, and defaultText only by 411 and the default branch.
     * Reassigning title inside a case changes only this method's local copy, never the caller's
     * variable.
     */
    public String[] getDialogTexts(Context context, int dialogCode, String title, String defaultText) {
        // All three start null, so a case that skips an assignment returns null in that slot. For
        // example, code 21 yields its title string, its message string and null for the third
        // element.
        String mainText = null;
        String secondaryText = null;
        String tertiaryText = null;

        // The codes are not contiguous. Values such as 62-64, 66-69, 87-96, 104-114 and every
        // other unlisted number fall to default. Each case ends in break, except that 61 shares
        // its body with 77 by falling through.
        switch (dialogCode) {
            // Code 0 gives only a heading and a button; index 1 is set to null explicitly, so
            // there is no body text.
            case 0:
                // Each lookup passes the caller's Context on to ResourceHelper.getSafeString, and
                // this class fetches the strings again on every call without caching them.
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Title);
                mainText = null;
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            // Code 1 is one of the few codes with dedicated ids for all three slots. The others
            // that have their own button id are 10, 17, 23, 24, 27, 33 and 86.
            case 1:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog1Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog1Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog1Button);
                break;
            // From here on, many codes reuse dialog0Button for the third slot instead of a
            // per-code button id. Changing that one resource therefore changes the button of every
            // code that references it.
            case 2:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog2Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog2Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            // No heading: index 0 stays null, and only the message and the shared button are
            // returned.
            case 3:
                secondaryText = null;
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog3Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 4:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog4Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog4Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 5:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog5Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog5Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 6:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog6Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog6Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 7:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog7Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog7Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 8:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog8Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog8Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 9:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog9Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog9Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            // Uses its own dialog10Button, whereas 17 and 18 share dialog17Button.
            case 10:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog10Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog10Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog10Button);
                break;
            case 11:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog11Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog11Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            // Reuses dialog11Title as the heading with its own message. Codes 15 and 40 also reuse
            // dialog11Title, so all four headings change together when that resource changes.
            case 12:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog11Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog12Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            // The title is trimmed only for the emptiness test; a non-blank title is passed on
            // untrimmed. A null title or "   " becomes the heading "", while " Report " stays "
            // Report ".
            case 13:
                // The null test must come first. The || operator short-circuits, so trim() is
                // never called on a null title.
                if (title == null || "".equals(title.trim())) {
                    title = "";
                }
                secondaryText = title;
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog13Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            // Shows the caller's title as the body, with no heading. No default is applied, so a
            // null title gives a null body.
            case 14:
                secondaryText = null;
                mainText = title;
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            // Treats the title as a file name inside a composed body; null is turned into "" so
            // the surrounding quotes still appear.
            case 15:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog11Title);
                String fileName = title;
                if (fileName == null)
                    fileName = "";
                // For the title "notes.txt", the body is 'notes.txt' and a space, then the
                // dialog15MessagePart string, a newline and the dialog11Message string. With a
                // null title the body starts with two adjacent single quotes.
                StringBuilder infoBuilder = new StringBuilder();
                infoBuilder.append("'").append(fileName).append("' ");
                infoBuilder.append(ResourceHelper.getSafeString(context, StringIds.dialog15MessagePart));
                infoBuilder.append("\n");
                infoBuilder.append(ResourceHelper.getSafeString(context, StringIds.dialog11Message));
                mainText = infoBuilder.toString();
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 16:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog16Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog16Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 17:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog17Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog17Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog17Button);
                break;
            case 18:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog18Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog18Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog17Button);
                break;
            // String.replace swaps every literal occurrence of {1}; it does not parse a pattern. A
            // heading without {1} comes back unchanged, and one with two {1} markers gets both
            // filled. Calling replace here relies on the heading lookup returning a non-null
            // string.
            case 19:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog19Title);
                secondaryText = secondaryText.replace("{1}",
                        ResourceHelper.getSafeString(context, StringIds.dialog19TitleInsert));
                // The title becomes the body exactly as passed, and null is not replaced.
                mainText = title;
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog19Button);
                break;
            // Fills {0} in the heading with the same insert string that codes 19 and 23 use. This
            // case assigns no button, so index 2 is null.
            case 20:
                String tempText20 = ResourceHelper.getSafeString(context, StringIds.dialog20Title);
                // When the heading has no {0} placeholder, it is used unchanged as the heading.
                if (tempText20.contains("{0}")) {
                    secondaryText = tempText20.replace("{0}",
                            ResourceHelper.getSafeString(context, StringIds.dialog19TitleInsert));
                } else {
                    secondaryText = tempText20;
                }
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog20Message);
                break;
            // Codes 21 and 22, like most of the plain title-and-message codes without a button
            // line, return null at index 2.
            case 21:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog21Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog21Message);
                break;
            case 22:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog22Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog22Message);
                break;
            // Unlike 19, 20 and 37, this case formats with java.text.MessageFormat. MessageFormat
            // treats a single quote as an escape, so an apostrophe in the pattern resource must be
            // written as two quotes to appear. Unbalanced braces in the pattern make format throw
            // IllegalArgumentException.
            case 23:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog23Title);
                String message23 = ResourceHelper.getSafeString(context, StringIds.dialog23MessageFormat);
                String plus = ResourceHelper.getSafeString(context, StringIds.dialog19TitleInsert);
                String slash = ResourceHelper.getSafeString(context, StringIds.dialog23MessageArgument);
                // The placeholder {0} receives the dialog19TitleInsert string and {1} the
                // dialog23MessageArgument string. For example, the pattern "Use {0} or {1}" with
                // the arguments "A" and "B" gives "Use A or B".
                mainText = MessageFormat.format(message23, plus, slash);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog23Button);
                break;
            // The fallback heading is fetched before the test so it can take the place of a null
            // or blank title; a non-blank title wins and is kept untrimmed. A null title gives the
            // dialog24Title string as the heading, while "Sync" gives "Sync".
            case 24:
                String tempText24 = ResourceHelper.getSafeString(context, StringIds.dialog24Title);
                if (title == null || "".equals(title.trim())) {
                    title = tempText24;
                }
                secondaryText = title;
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog24Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 25:
                // Body only: index 0 is set to null explicitly and index 2 is never assigned. Code
                // 99 follows the same shape.
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog25Message);
                secondaryText = null;
                break;
            // The heading is the dialog26Title string in both branches; the title argument decides
            // only the body. A null or blank title leaves the body null, and neither branch sets a
            // button.
            case 26:
                String tempText26 = ResourceHelper.getSafeString(context, StringIds.dialog26Title);
                if (title == null || "".equals(title.trim())) {
                    secondaryText = tempText26;
                } else {
                    mainText = title;
                    secondaryText = tempText26;
                }
                break;
            case 27:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog27Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog27Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog27Button);
                break;
            case 28:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog28Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog28Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 29:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog29Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog29Message);
                break;
            case 30:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog30Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog30Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 31:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog31Title);
                // The body is null when the title is null, blank, or contains the literal marker
                // <cant_apply> anywhere. The null test must come before trim() and contains() so
                // neither is called on null.
                if (title == null || "".equals(title.trim()) || title.contains("<cant_apply>")) {
                    mainText = null;
                } else {
                    // Otherwise the body is the dialog31MessagePrefix string, one space, then the
                    // untrimmed title. For example, the title "v2" gives the prefix followed by "
                    // v2".
                    mainText = new StringBuilder()
                            .append(ResourceHelper.getSafeString(context, StringIds.dialog31MessagePrefix))
                            .append(" ")
                            .append(title)
                            .toString();
                }
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 32:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog32Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog32Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 33:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog33Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog33Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog33Button);
                break;
            // Only null is turned into ""; a blank title such as "  " passes through unchanged,
            // unlike codes 13 and 24. No button is set.
            case 34:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog34Title);
                if (title == null) {
                    title = "";
                }
                mainText = title;
                break;
            case 35:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog35Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog35Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 36:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog36Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog36Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            // Replaces every literal {0} in the template with the dialog37MessageInsert string.
            // Like code 19, this relies on the template lookup returning a non-null string.
            case 37:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog37Title);
                String serverName37 = ResourceHelper.getSafeString(context, StringIds.dialog37MessageInsert);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog37MessageTemplate);
                mainText = mainText.replace("{0}", serverName37);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            // The raw title becomes the heading with no null or blank handling, and the body is
            // set to null explicitly.
            case 38:
                secondaryText = title;
                mainText = null;
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            // Uses the same heading id and null handling as code 34, but also returns the
            // dialog24Button string as the third element.
            case 39:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog34Title);
                if (title == null) {
                    title = "";
                }
                mainText = title;
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 40:
                // Shares the dialog11Title heading with 11, 12 and 15, and pairs it with its own
                // message.
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog11Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog40Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 41:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog41Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog41Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog19Button);
                break;
            case 42:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog42Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog42Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 43:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog43Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog43Message);
                break;
            case 44:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog44Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog44Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 45:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog45Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog45Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 46:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog46Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog46Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 47:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog47Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog47Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 48:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog48Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog48Message);
                break;
            case 49:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog49Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog49Message);
                break;
            case 50:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog50Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog50Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog19Button);
                break;
            case 51:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog51Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog51Message);
                break;
            case 52:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog52Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog52Message);
                break;
            case 53:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog53Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog53Message);
                break;
            case 54:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog54Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog54Message);
                break;
            case 55:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog55Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog55Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 56:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog56Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog56Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 57:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog57Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog57Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 58:
                // Codes 58 and 59 borrow the headings of 47 and 46 respectively. Each keeps its
                // own message and the button style of the code it borrows from.
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog47Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog58Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 59:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog46Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog59Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 60:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog60Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog60Message);
                break;
            // Case 61 falls through to the 77 label, so both codes return identical texts and
            // neither sets a button.
            case 61:
            case 77:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog61Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog61Message);
                break;
            // Borrows the dialog24Title string, which 411 and 2019 also use as their heading.
            case 65:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog65Message);
                break;
            case 70:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog70Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog70Message);
                break;
            case 71:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog71Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog71Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog19Button);
                break;
            // A fixed heading with the caller's title as the body; a null title gives a null body.
            case 72:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog72Title);
                mainText = title;
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 73:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog73Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog73Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 74:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog74Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog74Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 75:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog75Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog75Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 76:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog76Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog76Message);
                break;
            // Codes 78 and 79 reuse the heading of 56 but differ in body. Only 79 sets a button.
            case 78:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog56Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog78Message);
                break;
            case 79:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog56Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog79Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog19Button);
                break;
            case 80:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog80Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog80Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 81:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog81Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog81Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 82:
                // Borrows the heading of 75 together with its dialog24Button, and supplies its own
                // message.
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog75Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog82Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            // Shares the dialog2Title heading with codes 2 and 1899 but has no body. Code 83 adds
            // the shared button, 1899 does not.
            case 83:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog2Title);
                mainText = null;
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 84:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog84Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog84Message);
                break;
            case 85:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog85Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog85Message);
                break;
            case 86:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog86Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog86Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog86Button);
                break;
            // Shares dialog86Button with code 86 while keeping its own heading and message.
            case 97:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog97Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog97Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog86Button);
                break;
            case 98:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog98Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog98Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 99:
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog99Message);
                secondaryText = null;
                break;
            case 100:
                // Borrows the heading of 71 and the dialog19Button label, and supplies its own
                // message.
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog71Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog100Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog19Button);
                break;
            case 101:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog101Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog101Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 102:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog102Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog102Message);
                break;
            case 103:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog103Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog103Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 115:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog115Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog115Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 116:
                // Codes 116 and 119 borrow the headings of 115 and 118 respectively, each with its
                // own message.
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog115Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog116Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 117:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog117Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog117Message);
                break;
            case 118:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog118Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog118Message);
                break;
            case 119:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog118Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog119Message);
                break;
            case 120:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog120Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog120Message);
                break;
            case 121:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog121Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog121Message);
                break;
            case 401:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog401Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog401Message);
                break;
            // Shows defaultText unchanged (possibly null) as the body, as the default branch does,
            // but puts in a fixed heading and button. The title argument is ignored.
            case 411:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Title);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                mainText = defaultText;
                break;
            // Codes 1123, 1124 and 1125 share one heading and differ in body. Only 1123 and 1124
            // set a button, and they use different button ids.
            case 1123:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog1123Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog1123Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 1124:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog1123Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog1124Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 1125:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog1123Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog1125Message);
                break;
            // Codes 1898, 1899, 1900, 2099 and 4462 return a heading only; body and button are
            // both null.
            case 1898:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog1898Title);
                mainText = null;
                break;
            case 1899:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog2Title);
                mainText = null;
                break;
            case 1900:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog1900Title);
                mainText = null;
                break;
            case 1999:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog1999Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog1999Message);
                break;
            // Codes 2001 and 2002 have no heading and return only a body and the shared button.
            case 2001:
                secondaryText = null;
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog2001Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 2002:
                secondaryText = null;
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog2002Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog0Button);
                break;
            case 2019:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog2019Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 2029:
                // Reuses the heading of 1999 with a different message and no button.
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog1999Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog2029Message);
                break;
            case 2076:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog2076Title);
                mainText = ResourceHelper.getSafeString(context, StringIds.dialog2076Message);
                tertiaryText = ResourceHelper.getSafeString(context, StringIds.dialog24Button);
                break;
            case 2099:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog2099Title);
                mainText = null;
                break;
            case 4462:
                secondaryText = ResourceHelper.getSafeString(context, StringIds.dialog4462Title);
                mainText = null;
                break;
            // For an unlisted code such as 62 with title "A" and defaultText "B", the result is
            // "A", "B" and null; null arguments come back as nulls.
            default:
                // Unlisted codes show the given texts unchanged
                secondaryText = title;
                mainText = defaultText;
                break;
        }

        // The element order is the contract with callers: index 0 holds the heading text, index 1
        // the body and index 2 the button label. Reordering these lines would swap what every
        // caller displays.
        return new String[] {
                secondaryText,
                mainText,
                tertiaryText
        };
    }
}
