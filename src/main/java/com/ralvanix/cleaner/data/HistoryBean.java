/*
 * Carries one history record, made of an optional id, a count, a path and a time value, and lets
 * it pass through a Parcel. A nullable Long id is encoded as a presence byte followed by the long,
 * so the reader and writer must keep the same field order.
 */
package com.ralvanix.cleaner.data;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryBean implements Parcelable {
    public static final Creator<HistoryBean> CREATOR = new Creator<HistoryBean>() {
        @Override
        public HistoryBean createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public HistoryBean[] newArray(int size) {
            return arrayOf(size);
        }

        public HistoryBean fromParcel(Parcel in) {
            return new HistoryBean(in);
        }

        public HistoryBean[] arrayOf(int size) {
            return new HistoryBean[size];
        }
    };
    /**
     * The id is boxed so a record can exist without one; the Parcel code writes null as a single 0
     * byte.
     */
    private Long historyId;
    private int count;
    private String path;
    private long time;

    public HistoryBean(Long historyId, int count, String path, long time) {
        this.historyId = historyId;
        this.count = count;
        this.path = path;
        this.time = time;
    }

    public HistoryBean() {
    }

    protected HistoryBean(Parcel in) {
        // A 0 marker means no id was written, so no long is read; any other byte is followed by
        // the id.
        if (in.readByte() == 0) {
            historyId = null;
        } else {
            historyId = in.readLong();
        }
        count = in.readInt();
        path = in.readString();
        time = in.readLong();
    }

    public int getCount() {
        return count;
    }

    public String getPath() {
        return path;
    }

    public long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (historyId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(historyId);
        }
        dest.writeInt(count);
        dest.writeString(path);
        dest.writeLong(time);
    }
}
