package com.github.briletro.rokontrol;

import android.os.Parcel;
import android.os.Parcelable;

import org.obnevik.upnp.ssdp.SSDP;

/**
 * Map the SSDP response to an object allowing the Roku devices to be immediately usable by the app.  Additionally
 * provide the options of using Android Parcelable to pass data wrapped as Bundle extras.
 */
public class RokuSearchResult implements Parcelable {
    // Roku SSDP M-SEARCH response code constants
    public static enum RokuSearchResultCode {
        OK(200), // 200
        ERROR(400); // 400

        private int code;

        RokuSearchResultCode(int code) {
            this.code = code;
        }
    }

    public final RokuSearchResultCode resultCode;
    public final String uuid;
    public final String location;
    public final int maxAge;

    /**
     * Builds a result from its individual values.
     */
    public RokuSearchResult(RokuSearchResultCode resultCode, String uuid, String location, int maxAge) {
        this.resultCode = resultCode;
        this.uuid = uuid;
        this.location = location;
        this.maxAge = maxAge;
    }

    /**
     * A string representation of the Roku as its USN and location URL.
     */
    @Override
    public String toString() {
        return String.format("%s [%s]", uuid, location);
    }

    /**
     * From the SSDP data.
     * @param resultData
     */
    public RokuSearchResult(String resultData) {
        // Only this exact start line counts as OK; any other status, or a different HTTP version,
        // yields ERROR.
        if("HTTP/1.1 200 OK".equals(SSDP.parseStartLine(resultData))) {
            resultCode = RokuSearchResultCode.OK;
        } else {
            resultCode = RokuSearchResultCode.ERROR;
        }
        uuid = SSDP.parseHeaderValue(resultData, "USN");
        location = SSDP.parseHeaderValue(resultData, "location");
        String header = SSDP.parseHeaderValue(resultData, "Cache-Control");
        // Keeps everything after the first '=', so "max-age=1800" gives 1800; a header without '='
        // is parsed whole and fails unless it is digits alone.
        maxAge = Integer.parseInt(header.substring(header.indexOf("=") + 1));
    }

    /**
     * Restores a result from a Parcel.
     * @param parcel
     */
    RokuSearchResult(Parcel parcel) {
        // Fields are read in the order writeToParcel writes them, location before uuid; both
        // methods must change together.
        resultCode = RokuSearchResultCode.valueOf(parcel.readString());
        location = parcel.readString();
        uuid = parcel.readString();
        maxAge = parcel.readInt();
    }

    public static final Creator<RokuSearchResult> CREATOR = new Creator<RokuSearchResult>() {

        @Override
        public RokuSearchResult createFromParcel(Parcel parcel) {
            return new RokuSearchResult(parcel);
        }

        @Override
        public RokuSearchResult[] newArray(int size) {
            return new RokuSearchResult[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The enum's default toString is its constant name, which valueOf in the Parcel
        // constructor turns back into the constant.
        parcel.writeString(resultCode.toString());
        parcel.writeString(location);
        parcel.writeString(uuid);
        parcel.writeInt(maxAge);
    }
}
