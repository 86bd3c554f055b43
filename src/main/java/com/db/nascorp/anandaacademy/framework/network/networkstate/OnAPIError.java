/*
 * Callback contract for receiving an API error message with its numeric code.
 */
package com.db.nascorp.anandaacademy.framework.network.networkstate;

public interface OnAPIError {
   public void onApiError(String mError, int mErrorCode);
}
