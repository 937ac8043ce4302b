/*
 * Writes and reads DataModel as a block of numbered fields. writeToParcel emits ids 1 to 6 between
 * beginHeader and endHeader. createFromParcel reads one header at a time and switches on its field
 * id until the parcel position reaches the block's end. Fields missing from the parcel keep their
 * defaults of null or 0, and unknown ids are skipped, so a reader can handle parcels with extra or
 * missing fields.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class DataCreator implements Parcelable.Creator<DataModel> {
    public static void writeToParcel(DataModel dataModel, Parcel out, int flags) {
        // start is passed back to endHeader to close the block after the last field.
        int start = ParcelWriter.beginHeader(out);

        ParcelWriter.writeString(out, 1, dataModel.getTitle(), false);
        ParcelWriter.writeString(out, 2, dataModel.getSubtitle(), false);
        ParcelWriter.writeInt(out, 3, dataModel.getCount());
        ParcelWriter.writeLong(out, 4, dataModel.getTimestamp());
        ParcelWriter.writeBundle(out, 5, dataModel.getExtras(), false);
        // Ids 1 to 6 must match the case labels in createFromParcel, or fields land in the wrong
        // place or get skipped.
        ParcelWriter.writeParcelable(out, 6, dataModel.getUri(), flags, false);

        ParcelWriter.endHeader(out, start);
    }

    @Override
    public DataModel createFromParcel(Parcel in) {
        String title = null;
        String subtitle = null;
        int count = 0;
        long timestamp = 0;
        Bundle extras = null;
        Uri uri = null;

        // blockEnd is where this object's fields stop; the loop reads headers only while the
        // position is before it.
        final int blockEnd = ParcelReader.readObjectStart(in);

        while(in.dataPosition() < blockEnd) {
            final int header = ParcelReader.readHeader(in);
            final int field = ParcelReader.getFieldId(header);

            switch(field) {
                case 1:
                    title = ParcelReader.readString(in, header);
                    break;
                case 2:
                    subtitle = ParcelReader.readString(in, header);
                    break;
                case 3:
                    count = ParcelReader.readInt(in, header);
                    break;
                case 4:
                    timestamp = ParcelReader.readLong(in, header);
                    break;
                case 5:
                    extras = ParcelReader.readBundle(in, header);
                    break;
                case 6:
                    uri = ParcelReader.readParcelable(in, header, Uri.CREATOR);
                    break;
                default:
                    // Unknown ids are passed over by their header rather than stopping the read,
                    // so later fields are still found.
                    ParcelReader.skipField(in, header);
            }
        }

        ParcelReader.readObjectEnd(in, blockEnd);

        return new DataModel(title, subtitle, count, timestamp, extras, uri);
    }

    @Override
    public DataModel[] newArray(int count) {
        return new DataModel[count];
    }
}
