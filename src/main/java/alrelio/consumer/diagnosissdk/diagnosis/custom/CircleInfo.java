/*
 * Holds one multi-touch round: how many circles must be touched at once and whether the round is
 * finished. It travels through a Parcel, so writeToParcel and the Parcel constructor must keep the
 * same field order, the int count first and then the done byte.
 */
package alrelio.consumer.diagnosissdk.diagnosis.custom;

import android.os.Parcel;
import android.os.Parcelable;

public class CircleInfo implements Parcelable {
    private int count;
    private boolean done;

    public CircleInfo(int count, boolean done) {
        this.count = count;
        this.done = done;
    }

    public CircleInfo() {
    }

    public int getCount() {
        return count;
    }

    public boolean getDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(count);
        // done is stored as one byte, 1 for true and 0 for false, and reading back treats any
        // nonzero byte as true.
        out.writeByte((byte) (done ? 1 : 0));
    }

    protected CircleInfo(Parcel in) {
        this.count = in.readInt();
        this.done = in.readByte() != 0;
    }

    public static final Parcelable.Creator<CircleInfo> CREATOR = new Parcelable.Creator<CircleInfo>() {
        @Override
        public CircleInfo createFromParcel(Parcel source) {
            return new CircleInfo(source);
        }

        @Override
        public CircleInfo[] newArray(int size) {
            return new CircleInfo[size];
        }
    };
}
