// Stand-in for the Airpay SDK (billing; com.airpay.airpaysdk_simplifiedotp can't be had here), written from the app's calls, with only the members the app uses.
package com.airpay.airpaysdk_simplifiedotp;

import java.io.Serializable;
import java.util.HashMap;

/** The outcome of one payment, as AirpayActivity hands it back in its result's "DATA" list. */
public class Transaction implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String merchantTransactionId;
    private final String transactionId;
    private final String transactionAmt;
    private final String transactionStatus;
    private final String status;
    private final String statusMsg;
    private final String secureHash;
    private final String txnMode;
    private final HashMap<String, String> myMap = new HashMap<>();

    public Transaction(String merchantTransactionId, String transactionId, String transactionAmt,
                       String transactionStatus, String status, String statusMsg, String secureHash, String txnMode) {
        this.merchantTransactionId = merchantTransactionId;
        this.transactionId = transactionId;
        this.transactionAmt = transactionAmt;
        this.transactionStatus = transactionStatus;
        this.status = status;
        this.statusMsg = statusMsg;
        this.secureHash = secureHash;
        this.txnMode = txnMode;
    }

    public String getMERCHANTTRANSACTIONID() { return merchantTransactionId; }

    public String getTRANSACTIONID() { return transactionId; }

    public String getTRANSACTIONAMT() { return transactionAmt; }

    public String getTRANSACTIONSTATUS() { return transactionStatus; }

    public String getSTATUS() { return status; }

    public String getSTATUSMSG() { return statusMsg; }

    public String getSECUREHASH() { return secureHash; }

    public String getTXN_MODE() { return txnMode; }

    /** Extra fields of the answer (none here). */
    public HashMap<String, String> getMyMap() { return myMap; }
}
