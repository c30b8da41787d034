package app.web.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SafeBrowsingResponse;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.StringIds;
import app.core.util.AppDiagnostics;
import app.core.util.DebugLog;
import app.core.util.ResourceHelper;
import app.document.fetch.ServiceModeManager;
import app.webview.LoggingWebViewClient;

/**
 * The app web view client handler.
 * 
 *
 */
public class SafeWebViewClient extends WebViewClient {

	/**
	 * Whether this is a SOSA application.
	 */
	private boolean sosaApp = false;
	
	/**
	 * Encapsulates the SSL Certificate Path/Trust Validation for the SSL Error Dialog handling.
	 */
	private AppDiagnostics.CertificateVerifier certificateValidator;
	
	/**
	 * application feature callback
	 */
	private LoggingWebViewClient callback;
	
	/**
	 * Constructor
	 * 
	 * @param context The application context.
	 * @param callback The logging WebView client.
	 */
	public SafeWebViewClient(Context context, LoggingWebViewClient callback) {
		// The service url comes from the application's string resources and is what the
		// certificate verifier is built against.
		this(context, ResourceHelper.getSafeString(context, StringIds.serviceUrl), callback);
	}
	
	/**
	 * Constructor
	 * 
	 * @param context The application context.
	 * @param url The application web service url string.
	 * @param callback The logging WebView client.
	 */
	private SafeWebViewClient(Context context, String url, LoggingWebViewClient callback) {
		super();
		
		sosaApp = ResourceHelper.JobHelper.isTexas(context);
		
		// The production-mode flag is read once here and handed to the verifier, so later mode
		// changes do not reach this client's verifier.
		certificateValidator = new AppDiagnostics.CertificateVerifier(context, url, ServiceModeManager.isProdMode(context));

		this.callback = callback;
	}

	/**
	 * Checks if the application's certificate validator is trusting a certificate that is encoded 
	 * as a X509 enabled SSL Error.
	 * 
	 * @param error SSL error object.
	 * @return true/false if the certificate is trusted/untrusted.
	 */
	private boolean isTrustedByValidator(SslError error) {
		// With no verifier, nothing counts as trusted and the caller cancels the load.
		if (certificateValidator != null) {
			return certificateValidator.compareCertificates(error);
		}
		return false;
	}

	/**
	 * Describes which SSL error flags are set on the given SSL error.
	 * 
	 * @param error SSLError object.
	 * @return The flags encoded as a string.
	 */
	private String describeSslError(SslError error) {
		// A null error gives an empty string so the debug line can still be built.
		if (error != null) {
			return "SSL_DATE_INVALID=" + error.hasError(SslError.SSL_DATE_INVALID) + ", SSL_EXPIRED=" + error.hasError(SslError.SSL_EXPIRED) + ", SSL_IDMISMATCH=" + error.hasError(SslError.SSL_IDMISMATCH) + ", SSL_NOTYETVALID=" + error.hasError(SslError.SSL_NOTYETVALID) + ", SSL_INVALID=" + error.hasError(SslError.SSL_INVALID) + ", SSL_UNTRUSTED=" + error.hasError(SslError.SSL_UNTRUSTED);
		}

		return "";
	}

	/**
	 * Gets the description error code as a string.
	 * 
	 * @param errorCode The error code representing the error description.
	 * @return The name of the error code.
	 */
	private String describeErrorCode(int errorCode) {
		// Error codes and safe-browsing threat types share this one switch; Java rejects duplicate
		// case labels, so the two sets cannot share a value. Any other code maps to an empty name.
		switch(errorCode) {
		case WebViewClient.ERROR_AUTHENTICATION:
			return "ERROR_AUTHENTICATION";
		case WebViewClient.ERROR_BAD_URL:
			return "ERROR_BAD_URL";
		case WebViewClient.ERROR_CONNECT:
			return "ERROR_CONNECT";
		case WebViewClient.ERROR_FAILED_SSL_HANDSHAKE:
			return "ERROR_FAILED_SSL_HANDSHAKE";
		case WebViewClient.ERROR_FILE:
			return "ERROR_FILE";
		case WebViewClient.ERROR_FILE_NOT_FOUND:
			return "ERROR_FILE_NOT_FOUND";
		case WebViewClient.ERROR_HOST_LOOKUP:
			return "ERROR_HOST_LOOKUP";
		case WebViewClient.ERROR_IO:
			return "ERROR_IO";
		case WebViewClient.ERROR_PROXY_AUTHENTICATION:
			return "ERROR_PROXY_AUTHENTICATION";
		case WebViewClient.ERROR_REDIRECT_LOOP:
			return "ERROR_REDIRECT_LOOP";
		case WebViewClient.ERROR_TIMEOUT:
			return "ERROR_TIMEOUT";
		case WebViewClient.ERROR_TOO_MANY_REQUESTS:
			return "ERROR_TOO_MANY_REQUESTS";
		case WebViewClient.ERROR_UNKNOWN:
			return "ERROR_UNKNOWN";
		case WebViewClient.ERROR_UNSAFE_RESOURCE:
			return "ERROR_UNSAFE_RESOURCE";
		case WebViewClient.ERROR_UNSUPPORTED_AUTH_SCHEME:
			return "ERROR_UNSUPPORTED_AUTH_SCHEME";
		case WebViewClient.ERROR_UNSUPPORTED_SCHEME:
			return "ERROR_UNSUPPORTED_SCHEME";
		case WebViewClient.SAFE_BROWSING_THREAT_MALWARE:
			return "SAFE_BROWSING_THREAT_MALWARE";
		case WebViewClient.SAFE_BROWSING_THREAT_PHISHING:
			return "SAFE_BROWSING_THREAT_PHISHING";
		case WebViewClient.SAFE_BROWSING_THREAT_UNKNOWN:
			return "SAFE_BROWSING_THREAT_UNKNOWN";
		case WebViewClient.SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE:
			return "SAFE_BROWSING_THREAT_UNWANTED_SOFTWARE";
		}

		return "";
	}

	/**
	 * Handle the SSL Error as appropriate according to the error type.
	 * 
	 * @param handler The SslErrorHandler object.
	 * @param error The SslError object.
	 */
	private void processSslError(SslErrorHandler handler, SslError error) {
		// Logged before the switch so the flags are recorded even when the error is null.
		DebugLog.getInstance().logDebug("WWC", "processReceivedSslError --- error details:" + this.describeSslError(error));
		SslCertificate certificate;
		// Stays -1 when the error or the verifier is null, and -1 is then treated like a failed
		// parse.
		int certificateErrorCode = -1;;

		// A null error is mapped to -1 and cancelled like the hard errors. Every path below calls
		// exactly one of cancel() or proceed(); the load stays pending until one of them is
		// called.
		switch(error != null ? error.getPrimaryError() : -1) {
		case SslError.SSL_DATE_INVALID:
		case SslError.SSL_EXPIRED:
		case SslError.SSL_IDMISMATCH:
		case SslError.SSL_INVALID:
		case SslError.SSL_NOTYETVALID:
		case -1:
			handler.cancel();
			if (callback != null) {
				callback.onLoadStopped(false);
			}
			break;
		case SslError.SSL_UNTRUSTED:
			DebugLog.getInstance().logDebug("WWC", "processReceivedSslError --- untrusted");
			if (error != null && certificateValidator != null) {
				certificate = error.getCertificate();
				certificateErrorCode = certificateValidator.parseCertificate(certificate);
			}

			// -1 and the verifier's codes 1 to 5 mean the certificate could not be validated
			if (certificateErrorCode == -1 || certificateErrorCode == 1 || certificateErrorCode == 2 || certificateErrorCode == 3 || certificateErrorCode == 4 || certificateErrorCode == 5) {
				DebugLog.getInstance().logDebug("WWC", "processReceivedSslError --- certificate is incomplete");

				// The handler is decided before the callback runs, so the load is already rejected
				// when onSslRejected is called.
				handler.cancel();
				if (callback != null) {
					callback.onSslRejected();
					callback.onLoadStopped(false);
				}
				return;
			} else {
				DebugLog.getInstance().logDebug("WWC", "processReceivedSslError --- basic validation");

				DebugLog.getInstance().logDebug("WWC", "processReceivedSslError --- is SOSA app:" + sosaApp);

				// Proceeds only for a non-null error that canTrust accepts or that the verifier's
				// comparison matches. The comparison runs only when canTrust returns false.
				if (error == null || (!this.canTrust(error) && !isTrustedByValidator(error))) {
					// With logging enabled the decision is not put to the user: onUnhandledEvent,
					// then cancel and stop. Otherwise the load is still cancelled and onPromptNeeded is
					// called; the prompt does not resume this handler.
					if (callback != null && callback.getLogEnabled()) {
						DebugLog.getInstance().logDebug("WWC", "processReceivedSslError --- proceed flag has already been decided");

						callback.onUnhandledEvent();

						handler.cancel();
						callback.onLoadStopped(false);
						return;
					} else {
						DebugLog.getInstance().logDebug("WWC", "processReceivedSslError --- prompt for input");

						handler.cancel();

						if (callback != null) {
							callback.onSslRejected();
							callback.onPromptNeeded();
						}

						return;
					}
				} else {
					DebugLog.getInstance().logDebug("WWC", "processReceivedSslError --- certificate path valid OR certifications are equal");
				}

				// Reached only when canTrust or compareCertificates accepted the certificate.
				handler.proceed();
				return;
			}
		// The SSL_UNTRUSTED case returns on every path, so it never falls through to here. Any
		// other primary error is cancelled.
		default:
			DebugLog.getInstance().logDebug("WWC", "processReceivedSslError --- default case condition");
			handler.cancel();
			if (callback != null) {
				callback.onLoadStopped(false);
			}
			break;
		}
	}

	/**
	 * Gets the description of the WebResource provided.
	 * 
	 * @param response WebResource response object.
	 * @return The description of the object.
	 */
	private String describeResponse(WebResourceResponse response) {
		String description = "";
		if (response != null) {
			// Null fields are printed as empty strings so the description never holds "null" text.
			description = response.getClass().getName() + "[encoding=" + (response.getEncoding() != null ? response.getEncoding() : "") + ",mimeType=" + (response.getMimeType() != null ? response.getMimeType() : "") + ",reasonPhrase=" + (response.getReasonPhrase() != null ? response.getReasonPhrase() : "") + ",statusCode=" + response.getStatusCode() + "]";
		}

		return description;
	}

	/**
	 * Gets the description of the WebResourceError provided.
	 * 
	 * @param error Web resource error object.
	 * @return The description of the object.
	 */
	private String describeWebError(WebResourceError error) {
		String description = "";
		if (error != null) {
			description = error.getClass().getName() + "[errorCode=" + error.getErrorCode() + ", errorCodeName=" + this.describeErrorCode(error.getErrorCode()) + ", errorDescription=" + (error.getDescription() != null ? error.getDescription() : "") + "]";
		}

		return description;
	}

	/**
	 * Gets the description of the WebRequest provided.
	 * 
	 * @param request WebResource request.
	 * @return The description of the object.
	 */
	private String describeRequest(WebResourceRequest request) {
		String description = "";
		if (request != null) {
			// isRedirect exists only from API 24; the && short-circuits so it is never called on
			// older devices.
			description = request.getClass().getName() + "[isForMainFrame=" + request.isForMainFrame() + ",isRedirect=" + (Build.VERSION.SDK_INT >= 24 && request.isRedirect()) + ",hasGesture=" + request.hasGesture() + ",url=" + (request.getUrl() != null ? request.getUrl() : "") + ",method=" + (request.getMethod() != null ? request.getMethod() : "") + "]";
		}
		return description;
	}

	/**
	 * Checks whether the certificate of an untrusted SSL error is trusted by the validator's trust managers.
	 * 
	 * @param error The SslError object.
	 * @return true if the certificate can be trusted, false otherwise.
	 */
	private boolean canTrust(SslError error) {
		DebugLog.getInstance().logDebug("WWC", "canTrust ---- START");

		// Each call in this chain is made only after the previous one returned non-null.
		if (certificateValidator == null || certificateValidator.getTrustManagerFactory() == null || certificateValidator.getTrustManagerFactory().getTrustManagers() == null || certificateValidator.getTrustManagerFactory().getTrustManagers().length == 0) {
			// no validator, no trust manager factory or no trust managers
			return false;
		}

		DebugLog.getInstance().logDebug("WWC", "canTrust ---- agent instance, has trust agent, trust agent has trust managers collection that is not null or empty");

		try {
			// Only SSL_UNTRUSTED goes on to the trust-manager check; every other primary error
			// returns false. A null error would throw here and be caught below.
			switch (error.getPrimaryError()) {
			case SslError.SSL_UNTRUSTED:
				// not trusted
				DebugLog.getInstance().logDebug("WWC", "canTrust ---- not trusted");
				break;
			default:
				return false;
			}

			SslCertificate certificate = error.getCertificate();

			DebugLog.getInstance().logDebug("WWC", "canTrust ---- Has SSL Certificate, cert details:" + (certificate != null ? certificate.toString() : ""));

			return certificateValidator.evaluateSslCertificate(certificate);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Overridden onLoadResource handler.
	 */
	@Override
	public void onLoadResource(WebView view, String url) {
		DebugLog.getInstance().logIfWm("WWVC", "onLoadResource --- START, url:" + (url != null ? url : ""));
		if (callback != null) {
			callback.onLoadResource(view, url);
		}
	}

	/**
	 * Overridden onPageFinished handler.
	 */
	@Override
	public void onPageFinished(WebView view, String url) {
		DebugLog.getInstance().logIfWm("WWVC", "onPageFinished --- START, url:" + (url != null ? url : ""));
		if (callback != null) {
			callback.onPageFinished(view, url);
		}
	}

	/**
	 * Overridden onPageStarted handler.
	 */
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		DebugLog.getInstance().logIfWm("WWVC", "onPageStarted --- START, url:" + (url != null ? url : ""));
		if (callback != null) {
			callback.onPageStarted(view, url, favicon);
		}
	}

	/**
	 * Overridden onReceivedError handler.
	 */
	@Override
	public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		DebugLog.getInstance().logIfWm("WWVC", "onReceivedError --- START, request:" + this.describeRequest(request) + ", error:" + (error != null ? this.describeWebError(error) : ""));

		// The match is on the description text, not the error code. Only a blocked cleartext load
		// reaches the callback, with onLoadStopped(true); other resource errors are only logged.
		if (error != null && error.getDescription() != null && error.getDescription().toString().contains("ERR_CLEARTEXT_NOT_PERMITTED")) {
			if (callback != null) {
				callback.onLoadStopped(true);
			}
		}
	}

	/**
	 * Overridden onReceivedHttpError handler.
	 */
	@Override
	public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
		// HTTP errors are only logged and do not stop the load.
		DebugLog.getInstance().logIfWm("WWVC", "onReceivedHttpError --- START, request:" + this.describeRequest(request) + ", error:" + (errorResponse != null ? this.describeResponse(errorResponse) : ""));
	}

	/**
	 * Overridden onReceivedSslError handler.
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// The callback sees the error first, but the cancel or proceed decision is still made in
		// processSslError.
		if (callback != null) {
			callback.onReceivedSslError(view, handler, error);
		}

		processSslError(handler, error);
	}

	/**
	 * Overridden onSafeBrowsingHit handler.
	 */
	@Override
	public void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType, SafeBrowsingResponse callback) {
		// The SafeBrowsingResponse parameter named callback hides the field of the same name; it
		// is answered by showing the default interstitial.
		DebugLog.getInstance().logIfWm("WWVC", "onSafeBrowsingHit --- START, request:" + this.describeRequest(request) + ", threatType:" + this.describeErrorCode(threatType));
		if (callback != null) {
			callback.showInterstitial(true);
		}
	}

	/**
	 * Overridden onScaleChanged handler.
	 */
	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		DebugLog.getInstance().logIfWm("WWVC", "onScaleChanged --- START, oldScale:" + oldScale + ", newScale" + newScale);
		if (callback != null) {
			callback.onScaleChanged(view, oldScale, newScale);
		}
	}

	/**
	 * Overridden shouldOverrideUrlLoading handler.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Without a callback, returning false lets the WebView load the url itself.
		if (callback != null) {
			return callback.shouldOverrideUrlLoading(view, url);
		}
		return false;
	}
}
