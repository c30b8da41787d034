package app.core.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class JsonEscaperTest {

    @Test
    public void escapedTextReadsBackAsTheSameStringInJson() throws Exception {
        String text = "He said \"hi\"\\ then\tleft\r\nnext line";
        String json = "{\"MessageBody\":\"" + JsonEscaper.escape(text, true) + "\"}";
        assertEquals(text, new JSONObject(json).getString("MessageBody"));
    }

    @Test
    public void singleLineEscapeTurnsLineBreaksIntoSpaces() throws Exception {
        String json = "{\"Comment\":\"" + JsonEscaper.escape("a \"b\"\r\nc\nd", false) + "\"}";
        assertEquals("a \"b\" c d", new JSONObject(json).getString("Comment"));
        assertEquals("", JsonEscaper.escape(null));
    }
}
