/*
 * Runs a login or logout call off the main thread and hands the resulting LoginResponse to a
 * callback. The mode chosen at construction picks the path: 0 sends a DELETE to end the session, 1
 * POSTs the request JSON and parses the reply, including the auth error index. AsyncTask runs
 * onPreExecute and onPostExecute on the main thread with doInBackground between them. So the
 * callback's onFailure is called with an empty string before the work, and onSuccess receives a
 * non-null response after it.
 */
package app.network.task;

import android.os.AsyncTask;

import app.document.fetch.HttpClient;
import app.document.fetch.ResultCallback;
import app.net.request.RegistrationRequest;
import app.net.response.HttpResponse;
import app.net.response.LoginResponse;

import app.log.DebugLog;

import app.core.util.ErrorReporter;

public class LoginTask extends AsyncTask<RegistrationRequest, Void, LoginResponse> {

    /**
     * 0 means logout and 1 means login; any other value produces an empty response with no request
     * sent and nothing reported.
     */
    private int mode;
    private final ResultCallback<LoginResponse> callback;

    public LoginTask(int mode, ResultCallback<LoginResponse> callback) {
        this.mode = mode;
        this.callback = callback;
    }

    /**
     * Deletes the user session on the server
     *
     */
    private LoginResponse logOutOfVos(RegistrationRequest request) {
        DebugLog.getInstance().debug(
                "VAMr", "logOutOfVos - request" + (request == null ? "" : request.toString()));

        if (request == null || request.getPayload() == null) {
            return new LoginResponse();
        }

        LoginResponse mVosLoginResponse = new LoginResponse();

        HttpResponse baseHttpResponse = HttpClient.sendDelete(request);
        // Only an HTTP 200 marks the logout as done; the body is not parsed, so no fields beyond
        // the base response are set.
        if (baseHttpResponse != null && baseHttpResponse.getResponseCode() == 200) {
            mVosLoginResponse.setLoggedOut(true);
        }

        mVosLoginResponse.setBaseHttpResponse(baseHttpResponse);
        DebugLog.getInstance().debug("VAMr", "logOutOfVos - mVosLoginResponse" + mVosLoginResponse.toString());
        return mVosLoginResponse;
    }

    /**
     * Sends a POST request to the server for user authentication
     *
     */
    private LoginResponse loginToVos(RegistrationRequest request) {
        DebugLog.getInstance().debug(
                "VAMr", "loginToVos - request" + (request == null ? "" : request.toString()));
        if (request == null || request.getPayload() == null) {
            return new LoginResponse();
        }

        String strData = request.toJson();

        // The login data carries credentials, so its content is not logged
        DebugLog.getInstance().debug("VAMr", "loginToVos - data:" + (strData == null ? null : "<redacted>"));

        HttpResponse baseHttpResponse = HttpClient.sendPost(request, strData);
        DebugLog.getInstance().debug("VAMr",
                "loginToVos -- base response object: " +
                        (baseHttpResponse == null ? "" : baseHttpResponse.toString()));
        LoginResponse loginResponse = LoginResponse.parseResponse(baseHttpResponse);
        // Copied from the request because parsing cannot know it; Gson skips this transient flag.
        loginResponse.setRegisteredUser(request.isRegisteredUser());

        DebugLog.getInstance().debug("VAMr",
                "loginToVos -- mLoginResponse object: " + loginResponse.toString());
        loginResponse.setLoginRequest(request);
        // Must run after parseResponse, since it reads the body from the base response set there;
        // an empty body leaves authId at -1.
        loginResponse.determineAuthId();

        return loginResponse;
    }


    @Override
    protected LoginResponse doInBackground(RegistrationRequest... requests) {

        LoginResponse loginResponse = null;

        try {
            if (requests != null && requests.length > 0) {
                if (mode == 0) {
                    // Logout request
                    loginResponse = logOutOfVos(requests[0]);
                } else if (mode == 1) {
                    // Login request
                    loginResponse = loginToVos(requests[0]);
                }
            }

            // Reached with null only when no request was passed; in login mode that case is
            // reported with an empty HttpResponse and no exception.
            if (loginResponse == null) {
                loginResponse = new LoginResponse();
                if (mode == 1) {
                    ErrorReporter.reportException(new HttpResponse(), null);
                }
            }
        } catch (Exception ex) {
            // Any exception from sending or parsing is replaced by an empty response that
            // carries the reported failure.
            ex.printStackTrace();
            loginResponse = new LoginResponse();

            HttpResponse httpResponse = new HttpResponse();
            ErrorReporter.reportException(httpResponse, ex);
            // The HttpResponse handed to the error reporter is attached so callers can inspect it.
            loginResponse.setBaseHttpResponse(httpResponse);
        }

        return loginResponse;
    }


    @Override
    protected void onPostExecute(LoginResponse loginResponse) {
        super.onPostExecute(loginResponse);

        if (this.callback != null) {
            this.callback.onSuccess(loginResponse);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        if (this.callback != null) {
            this.callback.onFailure("");
        }
    }
}
