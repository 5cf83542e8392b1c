/* Part of the belbelix ad SDK's stand-in: nullable values in a Parcel, each after a presence flag. */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class ParcelUtils {

    public static void writeNullableString(Parcel dest, String value) {
        dest.writeInt(value == null ? 0 : 1);
        if (value != null) {
            dest.writeString(value);
        }
    }

    public static String readNullableString(Parcel in) {
        return in.readInt() == 0 ? null : in.readString();
    }

    public static void writeParcelable(Parcel dest, int flags, Parcelable value) {
        dest.writeInt(value == null ? 0 : 1);
        if (value != null) {
            value.writeToParcel(dest, flags);
        }
    }

    public static <T> T readParcelable(Parcel in, Parcelable.Creator<T> creator) {
        return in.readInt() == 0 ? null : creator.createFromParcel(in);
    }
}
