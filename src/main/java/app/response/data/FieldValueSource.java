/*
 * Turns one résumé's parts into an HTML page shaped by a ResumeTemplate that may be null, and
 * serves the forms their pickers and date handling. The format methods build table rows or
 * paragraphs from lists of entries. The matching build methods wrap those bodies in a headed block
 * through section, which drops any block whose body is blank. Layout, ordered and the display and
 * selection methods all read the one template field, and setSelectionStatus is the only method
 * that changes it. Dates pass through parse, which tries a fixed list of patterns, and are printed
 * with US month names.
 */
package app.response.data;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Renders a résumé as HTML after its template (sections in display order, font, shown sections)
 * and supplies the code lists and date helpers of the résumé forms. Section codes (those
 * ResumeActivity opens each section's form by): 1 skills, 2 additional information,
 * 3 certifications, 4 contact, 5 education, 6 employment, 7 interests, 8 awards, 9 objective,
 * 10 references. The renderer asks for the free-text sections by code under names of another
 * numbering: showsObjective/buildObjectiveSection serve code 1, the Skills ones code 2 and the
 * Activities ones code 9.
 */
public class FieldValueSource {

    /**
     * Indexed by section code, so slot 0 is a blank placeholder. getNodeName falls back to these
     * when the template gives no name.
     */
    private static final String[] SECTION_NAMES = {"", "Skills", "Additional Information", "Certifications", "Contact", "Education",
            "Employment History", "Interests", "Awards", "Objective", "References"};

    /** Code lists: 0 degree completed, 1 work schedule, 2 job type, 3 wage type, 4 relationship, 6 degree. Keys, English and Spanish labels. */
    private static final String[][][] LISTS = new String[11][][];

    static {
        // Each list has three parallel rows matched by index: keys, English labels and Spanish
        // labels. Slots 5 and 7 to 10 stay null, and getKeys and getLabels answer those with an
        // empty array.
        LISTS[0] = new String[][]{{"1", "0"}, {"Yes", "No"}, {"S\u00ed", "No"}};
        LISTS[1] = new String[][]{{"1", "2", "3", "4", "5", "6", "7", "8"},
                {"Full time", "Part time", "Full time or part time", "Seasonal", "Temporary", "Per diem", "Internship", "Contract"},
                {"Tiempo completo", "Medio tiempo", "Tiempo completo o medio tiempo", "Temporal", "Provisional", "Por d\u00eda", "Pr\u00e1ctica", "Contrato"}};
        LISTS[2] = new String[][]{{"1", "2", "3", "4"}, {"Permanent", "Temporary", "Contract", "Self-employed"},
                {"Permanente", "Provisional", "Contrato", "Trabajador por cuenta propia"}};
        LISTS[3] = new String[][]{{"1", "2", "3", "4"}, {"Hourly", "Weekly", "Monthly", "Yearly"},
                {"Por hora", "Semanal", "Mensual", "Anual"}};
        LISTS[4] = new String[][]{{"1", "2", "3", "4", "5"}, {"Supervisor", "Coworker", "Teacher", "Client", "Personal"},
                {"Supervisor", "Compa\u00f1ero de trabajo", "Maestro", "Cliente", "Personal"}};
        // formatEducation reads this list through labelOf to name a degree code.
        LISTS[6] = new String[][]{{"1", "2", "3", "4", "5", "6"},
                {"High school diploma", "GED", "Associate degree", "Bachelor's degree", "Master's degree", "Doctorate"},
                {"Diploma de secundaria", "GED", "Grado asociado", "Licenciatura", "Maestr\u00eda", "Doctorado"}};
    }

    /**
     * parse tries these in this order. DateFormat.parse accepts a match of the text's start, so
     * longer patterns must come first: with MM/yyyy ahead of MM/dd/yyyy, 03/15/2020 would parse as
     * month 03 of year 15.
     */
    private static final String[] DATE_INPUTS = {"yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd", "MM/dd/yyyy", "MM/yyyy", "yyyy"};

    /**
     * May be null. Every reader checks it and falls back to defaults, empty results or doing
     * nothing.
     */
    private final ResumeTemplate template;

    /** The page layout of the template: font and which sections show. */
    public class Layout {
        /**
         * A section missing from the template counts as hidden, the same as a disabled one.
         */
        private boolean shows(int code) {
            ResumeTemplate.Section s = template != null ? template.findSection(code) : null;
            return s != null && s.isEnabled();
        }

        public boolean showsObjective() { return shows(1); }
        public boolean showsSkills() { return shows(2); }
        public boolean showsCertifications() { return shows(3); }
        public boolean showsContact() { return shows(4); }
        public boolean showsEducation() { return shows(5); }
        public boolean showsEmployment() { return shows(6); }
        public boolean showsInterests() { return shows(7); }
        public boolean showsAwards() { return shows(8); }
        public boolean showsActivities() { return shows(9); }
        public boolean showsReferences() { return shows(10); }
        /**
         * These defaults (Arial, 12, normal) take effect in buildHead, which builds a Layout even
         * when the template is null.
         */
        public String getFontFamily() { return template != null ? template.getFontFamily() : "Arial"; }
        public int getFontSize() { return template != null ? template.getFontSize() : 12; }
        public String getFontStyle() { return template != null ? template.getFontStyle() : "normal"; }
    }

    public FieldValueSource(ResumeTemplate template) {
        this.template = template;
    }

    /** Null without a template. */
    public Layout getLayout() {
        return template != null ? new Layout() : null;
    }

    /** The additional information section (code 2) of the template. */
    public ResumeTemplate.Section getSection() {
        return template != null ? template.findSection(2) : null;
    }

    /** The structured form is offered for English and Spanish résumés (and when none is set). */
    public boolean isAvailable(String lang) {
        // Only the start is compared, after trimming and lowering case. EN-US and es-MX pass, fr
        // does not, and null or blank passes.
        String l = lang != null ? lang.trim().toLowerCase(Locale.US) : "";
        return l.isEmpty() || l.startsWith("en") || l.startsWith("es");
    }

    /**
     * Sorts a new list, so the template's own section list keeps its order. Sections with equal
     * display order keep their template order because List.sort is stable.
     */
    private List<ResumeTemplate.Section> ordered() {
        List<ResumeTemplate.Section> list = new ArrayList<>();
        if (template != null) {
            list.addAll(template.getSections());
            list.sort((a, b) -> Integer.compare(a.getDisplayOrder(), b.getDisplayOrder()));
        }
        return list;
    }

    /** Section codes in display order from index 1; index 0 is left 0 (callers skip it). */
    public int[] getDisplayOrder() {
        // Example: codes 4, 6 and 5 with display orders 0, 2 and 1 give [0, 4, 5, 6]. Without a
        // template the result is [0].
        List<ResumeTemplate.Section> list = ordered();
        int[] out = new int[list.size() + 1];
        for (int i = 0; i < list.size(); i++) {
            out[i + 1] = list.get(i).getCode();
        }
        return out;
    }

    /**
     * Names start at index 0, one per section in display order. Index i here pairs with index i+1
     * of getDisplayOrder and index i of getDisplayStates.
     */
    public String[] getDisplayOrderByName() {
        List<ResumeTemplate.Section> list = ordered();
        String[] out = new String[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = getNodeName(list.get(i).getCode());
        }
        return out;
    }

    public String[] getDisplayNames() {
        return getDisplayOrderByName();
    }

    public boolean[] getDisplayStates() {
        List<ResumeTemplate.Section> list = ordered();
        boolean[] out = new boolean[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i).isEnabled();
        }
        return out;
    }

    /** The template's name of a section, or the default name of its code. */
    public String getNodeName(int code) {
        // A blank template name falls back to the default name, and codes outside 1 to 10 give "".
        ResumeTemplate.Section s = template != null ? template.findSection(code) : null;
        if (s != null && s.getName() != null && !s.getName().trim().isEmpty()) {
            return s.getName();
        }
        return code > 0 && code < SECTION_NAMES.length ? SECTION_NAMES[code] : "";
    }

    public String getDisplayName(int code) { return getNodeName(code); }
    public String getSectionTitle(int code) { return getNodeName(code); }

    public boolean getSelectionStatus(int code) {
        ResumeTemplate.Section s = template != null ? template.findSection(code) : null;
        return s != null && s.isEnabled();
    }

    public boolean getFieldState(int code) { return getSelectionStatus(code); }

    /**
     * Writes the section's enabled field and marks the template edited only on a real change, so
     * setting the current value leaves the edited flag alone. A code the template lacks is
     * ignored.
     */
    public void setSelectionStatus(int code, boolean enabled) {
        ResumeTemplate.Section s = template != null ? template.findSection(code) : null;
        if (s != null && s.enabled != enabled) {
            s.enabled = enabled;
            template.setEdited(true);
        }
    }

    // ---- code lists

    public String[] getKeys(int list) {
        // Returns a clone, so a caller that changes the array cannot change the shared static
        // table.
        return list >= 0 && list < LISTS.length && LISTS[list] != null ? LISTS[list][0].clone() : new String[0];
    }

    public String[] getLabels(int list, boolean spanish) {
        return list >= 0 && list < LISTS.length && LISTS[list] != null ? LISTS[list][spanish ? 2 : 1].clone() : new String[0];
    }

    /** A picker's field type shows the list populateEmploymentDetails reads back: employment type (1) list 2, work schedule (2) list 1. */
    private static int listOf(int fieldType) { return fieldType == 1 ? 2 : fieldType == 2 ? 1 : fieldType; }
    /**
     * getValues and getDisplayValues map the field type the same way, so labels and keys line up
     * by index; field type 1 reads list 2, the job types. getOptions uses its list index as given.
     */
    public String[] getValues(int fieldType, boolean spanish) { return getLabels(listOf(fieldType), spanish); }
    public String[] getOptions(int list, boolean spanish) { return getLabels(list, spanish); }
    public String[] getDisplayValues(int fieldType) { return getKeys(listOf(fieldType)); }

    /** Employment status 1 (current employer) means the job goes on. */
    public boolean isCurrentStatus(String status) {
        // Trims first, so " 1 " counts as current, while "01" and null do not.
        return status != null && "1".equals(status.trim());
    }

    public boolean isOngoing(String status) {
        return isCurrentStatus(status);
    }

    /** True for a web address: http(s):// or www. followed by a host with a dot. */
    public boolean isUrl(String text) {
        return text != null && text.trim().matches("(?i)(https?://|www\\.)[\\w-]+(\\.[\\w-]+)+(\\S*)");
    }

    // ---- dates

    static Date parse(String s) {
        if (s == null || s.trim().isEmpty()) {
            return null;
        }
        for (String f : DATE_INPUTS) {
            // A new formatter is built for each pattern because SimpleDateFormat keeps parse
            // state. It is non-lenient, so an impossible day such as 2020-02-30 fails that pattern
            // instead of rolling into March.
            SimpleDateFormat df = new SimpleDateFormat(f, Locale.US);
            df.setLenient(false);
            try {
                return df.parse(s.trim());
            } catch (ParseException e) {
                // next pattern
            }
        }
        // No pattern matched, so formatDate returns the text unchanged and getInterval returns "".
        return null;
    }

    /** Style 4 "MM/yyyy", 5 "MMMM yyyy", 6 "yyyy", anything else "MM/dd/yyyy"; unparsable text is returned as is. */
    public String formatDate(String date, int style) {
        // Example: 2021-03-05 gives 03/2021 with style 4, March 2021 with style 5 and 03/05/2021
        // with any other style. Null gives "".
        Date d = parse(date);
        if (d == null) {
            return date != null ? date : "";
        }
        String pattern;
        switch (style) {
            case 4: pattern = "MM/yyyy"; break;
            case 5: pattern = "MMMM yyyy"; break;
            case 6: pattern = "yyyy"; break;
            default: pattern = "MM/dd/yyyy"; break;
        }
        // Locale.US keeps month names in English for style 5, whatever the résumé language.
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    public String formatValue(String value, int style) {
        return formatDate(value, style);
    }

    public String getCurrentDate() {
        return new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date());
    }

    /** Whole months from the first date to the second, as text; "" when either is not a date. */
    public String getInterval(String from, String to) {
        Date a = parse(from);
        Date b = parse(to);
        if (a == null || b == null) {
            return "";
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(a);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(b);
        // Counts calendar months, then drops one when the end day falls before the start day. For
        // 01/15/2020 to 03/10/2020 that is 2 less 1, so "1". Dates given only as month or year
        // parse to day 1, so they never lose a month this way.
        int months = (c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR)) * 12 + c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        if (c2.get(Calendar.DAY_OF_MONTH) < c1.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // An end before the start gives a negative count, which is clamped to "0".
        return String.valueOf(Math.max(months, 0));
    }

    public String durationBetween(String from, String to) {
        return getInterval(from, to);
    }

    /** The parts of a "|"-separated reference field, at least five ("" for the missing ones). */
    public String[] splitRfn(String rfn) {
        // The -1 limit keeps trailing empty parts: a||b splits into a, "", b and is padded to
        // five. Null gives five empty strings, and more than five parts are all kept.
        String[] parts = rfn != null ? rfn.split("\\|", -1) : new String[0];
        String[] out = new String[Math.max(5, parts.length)];
        for (int i = 0; i < out.length; i++) {
            out[i] = i < parts.length && parts[i] != null ? parts[i] : "";
        }
        return out;
    }

    // ---- HTML

    /** Line breaks of stored text become &lt;br/&gt;, markup characters are escaped. */
    public String wrapText(String text) {
        // Escaping runs before line breaks become tags, so the inserted br tags are not escaped.
        // CRLF is folded first, so no carriage return is left in front of a break.
        return ContactInfo.escape(text).replace("\r\n", "\n").replace("\n", "<br/>");
    }

    public String lookupValue(ResumeData data, int code) {
        // Reads the section text by code through ResumeData.lookupValue; null data gives "".
        return data != null ? wrapText(data.lookupValue(code)) : "";
    }

    /** The style block of the page; a wide view port gets a fixed page width. */
    public String buildHead(boolean wideViewPort) {
        Layout l = new Layout();
        StringBuilder sb = new StringBuilder("<head><meta charset=\"utf-8\"/>");
        sb.append("<meta name=\"viewport\" content=\"").append(wideViewPort ? "width=800" : "width=device-width, initial-scale=1").append("\"/>");
        sb.append("<style>body{font-family:").append(l.getFontFamily()).append(";font-size:").append(l.getFontSize())
                .append("pt;font-style:").append(l.getFontStyle()).append(";}h2{border-bottom:1px solid #000;}table{width:100%;}</style></head>");
        return sb.toString();
    }

    /**
     * A blank body drops the whole block, heading included. The heading is escaped here, but the
     * body is inserted as is, so callers pass HTML they have already escaped.
     */
    private String section(int code, String heading, String body) {
        if (body == null || body.trim().isEmpty()) {
            return "";
        }
        return "<div class=\"section\" id=\"s" + code + "\"><h2>" + ContactInfo.escape(heading) + "</h2>" + body + "</div>";
    }

    /**
     * Each free-text builder names its section through getNodeName and escapes the text through
     * wrapText, so blank text renders nothing.
     */
    public String buildObjectiveSection(String text) { return section(1, getNodeName(1), wrapText(text)); }
    public String buildSkillsSection(String text, String[] supportLabels) { return section(2, getNodeName(2), wrapText(text)); }
    public String buildInterestsSection(String text) { return section(7, getNodeName(7), wrapText(text)); }
    public String buildAwardsSection(String text) { return section(8, getNodeName(8), wrapText(text)); }
    public String buildActivitiesSection(String text) { return section(9, getNodeName(9), wrapText(text)); }

    /** The header block: name lines, then the summary and the location. */
    public String buildContactSection(String summary, String header, String location) {
        // The header is inserted as given and must already be HTML. The location is escaped and
        // the summary goes through wrapText, and a blank location or summary adds nothing.
        StringBuilder sb = new StringBuilder("<div class=\"contact\" style=\"text-align:center\">");
        sb.append(header != null ? header : "");
        if (location != null && !location.trim().isEmpty()) {
            sb.append("<br/>").append(ContactInfo.escape(location));
        }
        if (summary != null && !summary.trim().isEmpty()) {
            sb.append("<p>").append(wrapText(summary)).append("</p>");
        }
        return sb.append("</div>").toString();
    }

    /**
     * An empty rows string, which formatCertifications returns for an empty list, drops the
     * section. Otherwise the header row is always shown.
     */
    public String buildCertificationSection(String heading, String nameLabel, String issuerLabel, String dateLabel, String rows) {
        if (rows == null || rows.isEmpty()) {
            return "";
        }
        String table = "<table><tr><th>" + ContactInfo.escape(nameLabel) + "</th><th>" + ContactInfo.escape(issuerLabel)
                + "</th><th>" + ContactInfo.escape(dateLabel) + "</th></tr>" + rows + "</table>";
        return section(3, heading, table);
    }

    public String buildEducationSection(String body, String heading) { return section(5, heading, body); }
    public String buildEmploymentSection(String body) { return section(6, getNodeName(6), body); }

    /** Option 2 (or with no list) says references are available on request. */
    public String buildReferencesSection(int option, String title, String body, boolean compact) {
        // Any other option with a non-empty body shows that body under the given title.
        if (option == 2 || body == null || body.isEmpty()) {
            return section(10, title, "<p>Available upon request.</p>");
        }
        return section(10, title, body);
    }

    public String formatCertifications(List<Certification> list) {
        StringBuilder sb = new StringBuilder();
        // The list itself must not be null, and null entries are skipped.
        for (Certification c : list) {
            if (c == null) {
                continue;
            }
            String date = formatDate(c.getIssueDate(), 4);
            // Example: issue date 2019-06-01 with expiration 2022-06-01 gives 06/2019 - 06/2022. A
            // blank expiration leaves the issue date alone.
            if (!c.getExpirationDate().trim().isEmpty()) {
                date += " - " + formatDate(c.getExpirationDate(), 4);
            }
            sb.append("<tr><td>").append(ContactInfo.escape(c.getName())).append("</td><td>")
                    .append(ContactInfo.escape(c.getIssuingOrganization())).append("</td><td>")
                    .append(ContactInfo.escape(date)).append("</td></tr>");
        }
        return sb.toString();
    }

    public String formatEducation(List<DetailItem> list) {
        StringBuilder sb = new StringBuilder();
        for (DetailItem d : list) {
            if (d == null) {
                continue;
            }
            sb.append("<p><b>").append(ContactInfo.escape(d.getSchoolName())).append("</b>");
            // Prefers the stored degree name, else the English label of the degree code. Code 4
            // with no name gives Bachelor's degree, and an unknown code gives "" and no degree
            // line.
            String degree = d.getDegreeName().trim().isEmpty() ? labelOf(6, d.getDegreeCode()) : d.getDegreeName();
            if (!degree.trim().isEmpty()) {
                sb.append("<br/>").append(ContactInfo.escape(degree));
            }
            if (!d.getFieldOfStudy().trim().isEmpty()) {
                sb.append(", ").append(ContactInfo.escape(d.getFieldOfStudy()));
            }
            if (!d.getCompletionDate().isEmpty()) {
                sb.append("<br/>").append(ContactInfo.escape(d.getCompletionDate()));
            }
            sb.append("</p>");
        }
        return sb.toString();
    }

    public String formatEmployment(List<CourseItem> list) {
        StringBuilder sb = new StringBuilder();
        for (CourseItem c : list) {
            if (c == null) {
                continue;
            }
            // Status 1 or a blank end date prints Present. Otherwise start 2018-02-01 and end
            // 2020-07-15 give 02/2018 - 07/2020.
            String end = isCurrentStatus(c.getStatusCode()) || c.getEndDate().trim().isEmpty() ? "Present" : formatDate(c.getEndDate(), 4);
            sb.append("<p><b>").append(ContactInfo.escape(c.getJobTitle())).append("</b>, ")
                    .append(ContactInfo.escape(c.getOrganizationName()))
                    .append("<br/>").append(ContactInfo.escape(formatDate(c.getStartDate(), 4))).append(" - ").append(ContactInfo.escape(end));
            if (!c.getDuties().trim().isEmpty()) {
                // Duties go through wrapText, so their line breaks survive.
                sb.append("<br/>").append(wrapText(c.getDuties()));
            }
            sb.append("</p>");
        }
        return sb.toString();
    }

    public String formatReferences(List<GroupItem> list) {
        StringBuilder sb = new StringBuilder();
        for (GroupItem g : list) {
            if (g == null) {
                continue;
            }
            sb.append("<p><b>").append(ContactInfo.escape(g.getTitle())).append("</b>");
            // Joins position and company, then strips a leading or trailing comma pair, so one
            // missing part leaves the other alone. Manager with a blank company gives Manager, and
            // both blank give "" and no line.
            String job = (g.getJobTitle() + ", " + g.getOrganizationName()).replaceAll("^, |, $", "").trim();
            if (!job.isEmpty() && !",".equals(job)) {
                sb.append("<br/>").append(ContactInfo.escape(job));
            }
            if (!g.getPhoneNumber().trim().isEmpty()) {
                sb.append("<br/>").append(ContactInfo.escape(g.getPhoneNumber()));
            }
            if (!g.getEmailAddress().trim().isEmpty()) {
                sb.append("<br/>").append(ContactInfo.escape(g.getEmailAddress()));
            }
            sb.append("</p>");
        }
        return sb.toString();
    }

    /**
     * Looks up English labels only. The key is trimmed, a null key matches nothing, and an unknown
     * key gives "".
     */
    private String labelOf(int list, String key) {
        String[] keys = getKeys(list);
        String[] labels = getLabels(list, false);
        for (int i = 0; i < keys.length; i++) {
            if (keys[i].equals(key != null ? key.trim() : "")) {
                return labels[i];
            }
        }
        return "";
    }
}
