// Stand-in for the Wear support library's ComplicationProviderInfo: the library is not served; only
// the members this project calls (the provider chooser returns it as an Intent extra, so it is Parcelable).
package android.support.wearable.complications;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The complication provider the user picked in the provider chooser.
 */
public class ComplicationProviderInfo implements Parcelable {

    public final String providerName;

    public ComplicationProviderInfo(String providerName) {
        this.providerName = providerName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the provider name is parcelled. The library's class also holds the app name and
        // icon.
        dest.writeString(providerName);
    }

    public static final Creator<ComplicationProviderInfo> CREATOR = new Creator<ComplicationProviderInfo>() {
        @Override
        public ComplicationProviderInfo createFromParcel(Parcel source) {
            return new ComplicationProviderInfo(source.readString());
        }

        @Override
        public ComplicationProviderInfo[] newArray(int size) {
            return new ComplicationProviderInfo[size];
        }
    };

    @Override
    public String toString() {
        return "ComplicationProviderInfo{providerName='" + providerName + "'}";
    }
}
