package app.terminal;

import java.util.ArrayList;

/**
 * Scan session of one terminal: the cards the terminal knows, the last card sent and how often it
 * was scanned again since.
 */
public class TerminalList {

    private final ArrayList<String> records = new ArrayList<>();
    private String lastCard = "";
    private int scanCount = 0;

    public TerminalList(ArrayList records) {
        setRecords(records);
    }

    /**
     * Forgets the known cards, the last card and the count.
     */
    public void clear() {
        records.clear();
        lastCard = "";
        scanCount = 0;
    }

    /**
     * Replaces the known cards; null entries are skipped.
     */
    public void setRecords(ArrayList list) {
        records.clear();
        if (list != null) {
            for (Object record : list) {
                if (record != null) {
                    records.add(String.valueOf(record).trim());
                }
            }
        }
    }

    public boolean isRecognized(String id) {
        return id != null && records.contains(id.trim());
    }

    /**
     * True when the id is the card sent last; a cleared last card matches nothing.
     */
    public boolean isLastUsedCard(String id) {
        return id != null && !"".equals(lastCard) && lastCard.equals(id.trim());
    }

    public int getScanCount() {
        return scanCount;
    }

    public void setScanCount(int scanCount) {
        this.scanCount = scanCount;
    }

    public void setLastCard(String card) {
        this.lastCard = card != null ? card.trim() : "";
    }
}
