package app.net.request;

/**
 * Holder of a raw payload: an active flag, a status and the raw bytes.
 * 
 */
public class RawPayload {

	private boolean active = false;
	/**
	 * The status stays -1 and data stays null until their setters are called.
	 */
	private int status = -1;
	private byte[] data = null;

	public byte[] getData() {
		return this.data;
	}

	public int getStatus() {
		return this.status;
	}

	public boolean isActive() {
		return this.active;
	}

	/**
	 * Keeps the caller's array itself, so later writes to that array show through getData.
	 */
	public void setData(final byte[] bData) {
		this.data = bData;
	}

	public void setActive(final boolean bActive) {
		this.active = bActive;
	}

	public void setStatus(final int iStatus) {
		this.status = iStatus;
	}
}
