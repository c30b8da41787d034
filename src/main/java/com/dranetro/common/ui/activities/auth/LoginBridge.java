package com.dranetro.common.ui.activities.auth;

/**
 * Joins the sign-in screen to the screen that signs in: the sign-in screen hands the credentials
 * it collects to credentialsHandler, and the signing-in side reports back through callbacks.
 * Nothing sets credentialsHandler and nothing opens that screen (see README, "Out of reach").
 */
public final class LoginBridge {

    /**
     * Receives the user name and password (both null when sign-in is skipped), the login mode and
     * an extra value.
     */
    public interface CredentialsHandler {
        void setCredentials(String userName, String password, int mode, String extra);
    }

    /**
     * What the signing-in side reports; each default does nothing.
     */
    public interface Callbacks {
        default void onSignedIn() {
        }

        default void onSignInFailed(int messageCode) {
        }
    }

    public static CredentialsHandler credentialsHandler = null;

    public static Callbacks callbacks = new Callbacks() {
    };

    private LoginBridge() {
    }
}
