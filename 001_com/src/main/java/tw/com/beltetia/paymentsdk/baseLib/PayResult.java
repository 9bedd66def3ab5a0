/*
 * Immutable holder for a payment response's HTTP status, error code and token id. It is
 * Serializable with a fixed serialVersionUID, so serialized copies stay compatible while the
 * fields are unchanged.
 */
package tw.com.beltetia.paymentsdk.baseLib;

import java.io.Serializable;

public class PayResult implements Serializable {

    private static final long serialVersionUID = -4446710293158684633L;
    private int HttpStatus;
    private String ErrorCode;
    private String TokenID;

    public PayResult(int httpStatus, String errorCode, String tokenID) {
        HttpStatus = httpStatus;
        ErrorCode = errorCode;
        TokenID = tokenID;
    }

    public int getHttpStatus() {
        return HttpStatus;
    }

    public String getErrorCode() {
        return ErrorCode;
    }

    public String getTokenID() {
        return TokenID;
    }
}
