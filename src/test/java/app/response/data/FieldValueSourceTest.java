/*
 * Builds resume HTML pieces from a parsed ResumeTemplate and checks section order, visibility,
 * escaping and month arithmetic, all without an Android runtime.
 */
package app.response.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;

public class FieldValueSourceTest {

    private static ResumeTemplate template() throws Exception {
        // The sections are listed out of order, and the third is disabled and has no name, so the
        // tests cover sorting by DisplayOrder, hiding a section and falling back to a default
        // name.
        return ResumeTemplate.fromJson(new JSONObject("{ID:7,Name:'Basic',FontFamily:'Georgia',Sections:["
                + "{Code:6,Name:'Work',DisplayOrder:2,Enabled:true},"
                + "{Code:1,Name:'Goal',DisplayOrder:1,Enabled:true},"
                + "{Code:7,DisplayOrder:3,Enabled:false}]}"));
    }

    @Test
    public void sectionsFollowTheTemplateOrderAndVisibility() throws Exception {
        FieldValueSource fvs = new FieldValueSource(template());
        // Goal (order 1), Work (order 2) and the code 7 section (order 3) follow a leading 0, even
        // though code 7 is disabled.
        assertEquals("[0, 1, 6, 7]", java.util.Arrays.toString(fvs.getDisplayOrder()));
        assertTrue(fvs.getLayout().showsEmployment());
        assertFalse(fvs.getLayout().showsInterests());
        assertEquals("Interests", fvs.getNodeName(7));
        assertTrue(fvs.buildHead(false).contains("font-family:Georgia"));
    }

    @Test
    public void employmentHtmlIsEscapedAndCurrentJobsEndAtPresent() throws Exception {
        FieldValueSource fvs = new FieldValueSource(template());
        CourseItem job = CourseItem.fromJson(new JSONObject(
                "{ID:3,Position:'Cook & Baker',Company:'<Diner>',StartDate:'2020-03-01',Status:'1',Description:'Line 1\\nLine 2'}"));
        ArrayList<CourseItem> jobs = new ArrayList<>();
        jobs.add(job);
        String html = fvs.buildEmploymentSection(fvs.formatEmployment(jobs));
        // The ampersand and the angle brackets are escaped, the start date 2020-03-01 is shown as
        // 03/2020, Status 1 ends the range at Present, and the newline becomes a line break.
        assertEquals("<div class=\"section\" id=\"s6\"><h2>Work</h2><p><b>Cook &amp; Baker</b>, &lt;Diner&gt;"
                + "<br/>03/2020 - Present<br/>Line 1<br/>Line 2</p></div>", html);
        assertEquals("", fvs.buildObjectiveSection("  "));
    }

    @Test
    public void intervalCountsWholeMonths() {
        FieldValueSource fvs = new FieldValueSource(null);
        assertEquals("14", fvs.getInterval("01/15/2020", "03/20/2021"));
        // From 01/15/2020 to 03/20/2021 is 14 months; ending on the 10th, before the start day 15,
        // drops the last partial month, giving 13.
        assertEquals("13", fvs.getInterval("01/15/2020", "03/10/2021"));
        assertEquals("", fvs.getInterval("soon", "03/10/2021"));
    }
}
