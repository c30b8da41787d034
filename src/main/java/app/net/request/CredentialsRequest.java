/*
 * Extends the client-info request with a user name and password, written under their Gson keys,
 * plus a remembered flag that carries no annotation; getters expose all three, and
 * RegistrationRequest reads the two credentials directly when it builds its body.
 */
package app.net.request;

import com.google.gson.annotations.SerializedName;

public class CredentialsRequest extends ClientInfoRequest {

	@SerializedName("UserName")
	protected String userName = null;
	@SerializedName("Password")
	protected String password = null;
	private boolean remembered = false;

	public CredentialsRequest() {
		super();
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public void setRemembered(boolean remembered) {
		this.remembered = remembered;
	}

	public void setUserName(final String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public boolean isRemembered() {
		return remembered;
	}

	public String getUserName() {
		return userName;
	}
}
