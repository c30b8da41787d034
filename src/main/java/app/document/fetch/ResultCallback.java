/*
 * Callback pair that reports either a typed result or an error message.
 */
package app.document.fetch;

public interface ResultCallback<T> {
    void onSuccess(T result);
    void onFailure(String error);
}
