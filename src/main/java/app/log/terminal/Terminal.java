package app.log.terminal;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A check-in terminal (station) as the active-terminals request returns it: its id, its name, where
 * it stands and the scan cards it already knows. A terminal without an id, such as a heading row,
 * cannot be picked.
 */
public class Terminal {

    @SerializedName("TerminalId")
    private String terminalId;

    @SerializedName("TerminalName")
    private String terminalName;

    @SerializedName("Location")
    private String location;

    @SerializedName("ScanCardIds")
    private ArrayList<String> records;

    /**
     * Reads a JSON array of terminals. A null, blank or unreadable body, or one that is not an
     * array, gives an empty list; null entries are dropped.
     */
    public static ArrayList<Terminal> parseAll(String json) {
        ArrayList<Terminal> terminals = new ArrayList<>();
        if (json == null || !json.trim().startsWith("[")) {
            return terminals;
        }
        try {
            Terminal[] parsed = new Gson().fromJson(json, Terminal[].class);
            if (parsed != null) {
                for (Terminal terminal : parsed) {
                    if (terminal != null) {
                        terminals.add(terminal);
                    }
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return terminals;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTerminalName() {
        return terminalName;
    }

    /**
     * The scan cards known to this terminal; never null.
     */
    public ArrayList<String> getRecords() {
        return records != null ? records : new ArrayList<String>();
    }

    public boolean isSelectable() {
        return terminalId != null && !"".equals(terminalId.trim());
    }

    public String getTitle() {
        return terminalName;
    }

    public void setTitle(String title) {
        this.terminalName = title;
    }

    public String getSubtitle() {
        return location;
    }

    @Override
    public String toString() {
        return "Terminal[id=" + terminalId + ", name=" + terminalName + ", location=" + location
                + ", cards=" + (records != null ? Arrays.toString(records.toArray()) : "[]") + "]";
    }
}
