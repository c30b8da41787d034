package app.menu.account;

/**
 * The signed-in user as stored in the session preferences (ResourceHelper.SessionPrefs): session
 * id, login time, user type id (0 none, 1 unregistered, 2 registered), user type letter ("c" is
 * the claimant default), scan card id and guid.
 */
public class Account {
	/** Flag bits answered by hasFlag, hasAccess and hasFeature. */
	private static final int FLAG_SIGNED_IN = 1;
	private static final int FLAG_REGISTERED = 2;
	private static final int FLAG_SCAN_CARD = 4;

	private String sid = "";
	private long loginTime = 0L;
	private int userTypeId = 0;
	private String userType = "";
	private String scanCardId = "";
	private String guid = "";

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	/** Same value as getSid. */
	public String getSessionId() {
		return sid;
	}

	public void setLoginTime(long loginTime) {
		this.loginTime = loginTime;
	}

	public void setUserTypeId(int userTypeId) {
		this.userTypeId = userTypeId;
	}

	/** @return the user type id: 0 none, 1 unregistered, 2 registered */
	public int getUserType() {
		return userTypeId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setScanCardId(String scanCardId) {
		this.scanCardId = scanCardId;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	/** A level check: type 1 holds for a guest session and a registered user, 2 for registered only. */
	public boolean isUserType(int type) {
		return userTypeId >= type;
	}

	public boolean hasUserType(int type) {
		return isUserType(type);
	}

	public boolean isSessionActive() {
		return !isBlank(sid);
	}

	/** A guest: no registered user's session (a guest's own session included), as back with the menu open reads it. */
	public boolean isGuest() {
		return !isPremium();
	}

	public boolean isRegisteredUser() {
		return userTypeId == 2;
	}

	public boolean isPremium() {
		return isSessionActive() && isRegisteredUser();
	}

	/**
	 * Role 0 is any signed-in user (a session with a user type letter; a guest session has none);
	 * 1 is the job seeker ("c"), 2 staff ("s"), 3 and 4 the employer ("e") user type letter.
	 */
	public boolean hasRole(int role) {
		if (!isSessionActive()) {
			return false;
		}
		String letter = userType != null ? userType.trim().toLowerCase() : "";
		switch (role) {
		case 0:
			return !letter.isEmpty();
		case 1:
			return "c".equals(letter);
		case 2:
			return "s".equals(letter);
		case 3:
		case 4:
			return "e".equals(letter);
		default:
			return false;
		}
	}

	/**
	 * Flag bits: 1 a signed-in user (a registered user's session; not a guest's), 2 the user is
	 * registered, 4 a scan card id is stored.
	 */
	public boolean hasFlag(int flag) {
		int flags = (isPremium() ? FLAG_SIGNED_IN : 0) | (isRegisteredUser() ? FLAG_REGISTERED : 0)
				| (!isBlank(scanCardId) ? FLAG_SCAN_CARD : 0);
		return (flags & flag) == flag;
	}

	public boolean hasAccess(int flag) {
		return hasFlag(flag);
	}

	public boolean hasFeature(int flag) {
		return hasFlag(flag);
	}

	/** The account's guid. */
	public String getAccountId() {
		return guid;
	}

	/** The scan card number. */
	public String getCardNumber() {
		return scanCardId;
	}

	/** The session value the site's pages take. */
	public String getVosValue() {
		return sid;
	}

	/** The user type id, 2 for a registered user's session. */
	public int getLoginState() {
		return isSessionActive() ? userTypeId : 0;
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	@Override
	public String toString() {
		return Account.class.getName() + "[sid=" + sid + ", loginTime=" + loginTime + ", userTypeId=" + userTypeId
				+ ", userType=" + userType + ", scanCardId=" + scanCardId + ", guid=" + guid + "]";
	}
}
