package app.menu.credentials;

/**
 * The remembered sign-in as stored in the session preferences (ResourceHelper.SessionPrefs
 * getRmeCredentials): user name (key0), password (key1), scan card id and the flags kept with
 * them.
 */
public class RmeCredentials {
    private String key0 = null;
    private String key1 = null;
    private String scanCardId = null;
    private boolean regStatus = false;
    private boolean uconFlag = false;
    private boolean resumeEntry = false;
    private boolean biometricStored = false;

    public void setKey0(String key0) {
        this.key0 = key0;
    }

    public void setKey1(String key1) {
        this.key1 = key1;
    }

    public void setScanCardId(String scanCardId) {
        this.scanCardId = scanCardId;
    }

    public void setRegStatus(boolean regStatus) {
        this.regStatus = regStatus;
    }

    public void setUconFlag(boolean uconFlag) {
        this.uconFlag = uconFlag;
    }

    public void setResumeEntry(boolean resumeEntry) {
        this.resumeEntry = resumeEntry;
    }

    public void setBiometricStored(boolean biometricStored) {
        this.biometricStored = biometricStored;
    }

    /**
     * True when both a user name and a password are stored (non-blank).
     */
    public boolean hasCredentials() {
        return key0 != null && !"".equals(key0.trim()) && key1 != null && !"".equals(key1.trim());
    }

    /**
     * True when the user chose biometric sign-in for the stored credentials.
     */
    public boolean isBiometricStored() {
        return biometricStored;
    }

    /**
     * Offline sign-in check: both values equal the stored ones. False when nothing is stored.
     */
    public boolean matchesCredentials(String userName, String password) {
        if (!hasCredentials() || userName == null || password == null) {
            return false;
        }
        return key0.equals(userName) && key1.equals(password);
    }

    @Override
    public String toString() {
        return RmeCredentials.class.getName() + "[hasCredentials=" + hasCredentials() + ", scanCardId=" + scanCardId
                + ", regStatus=" + regStatus + ", uconFlag=" + uconFlag + ", resumeEntry=" + resumeEntry
                + ", biometricStored=" + biometricStored + "]";
    }
}
