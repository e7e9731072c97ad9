/* Stand-in for the Odnoklassniki SDK's OkTokenRequestListener: receives the result of an
   authorization or token refresh. */
package ru.ok.android.sdk;

public interface OkTokenRequestListener {
    void onSuccess(String accessToken);

    void onCancel();

    void onError();
}
