package app.net.code;

/**
 * A code picker entry that can be selected (O*NET and NAICS lists); its row shows the checked
 * state.
 */
public class CodeEntry extends CodeItem {
	public CodeEntry(int type) {
		super(type);
	}
}
