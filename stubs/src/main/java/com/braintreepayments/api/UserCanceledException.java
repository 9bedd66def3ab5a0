// Stand-in for Braintree's UserCanceledException (see PayPalClient): the user left the PayPal checkout.
package com.braintreepayments.api;

public class UserCanceledException extends Exception {
    public UserCanceledException(String message) {
        super(message);
    }
}
