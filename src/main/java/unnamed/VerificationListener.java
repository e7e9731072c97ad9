/*
 * Receives the outcome of submitting and verifying a payment request.
 */
package unnamed;

public interface VerificationListener {

    void onSuccess();

    void onError(String error);

    void onFailure(String error);
}
