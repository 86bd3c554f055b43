// Stand-in for the Airpay SDK (billing; com.airpay.airpaysdk_simplifiedotp can't be had here), written from the app's calls, with only the members the app uses.
package com.airpay.airpaysdk_simplifiedotp;

import android.os.Parcel;
import android.os.Parcelable;

/** A message handed to the payment screen as a Parcelable; it carries nothing here. */
public class ResponseMessage implements Parcelable {
    public static final Creator<ResponseMessage> CREATOR = new Creator<ResponseMessage>() {
        @Override
        public ResponseMessage createFromParcel(Parcel in) { return new ResponseMessage(); }

        @Override
        public ResponseMessage[] newArray(int size) { return new ResponseMessage[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
