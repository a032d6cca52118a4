/*
 * Holds one app or APK-file entry for a list: its package info, trimmed display name with
 * upper-cased initial, byte size with formatted size text, and a selection flag that starts true.
 * Entries sort by name ignoring case and can travel in a Parcel. writeToParcel and the Parcel
 * constructor must read and write the same six fields in the same order.
 */
package com.ralvanix.cleaner.data;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.ralvanix.cleaner.util.CommonUtils;

/**
 * Comparable is raw, so compareTo casts its argument, and comparing against anything other than an
 * ApkModel throws ClassCastException.
 */
public class ApkModel implements Parcelable, Comparable {
    /**
     * Required by Parcelable; it rebuilds entries through the protected Parcel constructor.
     */
    public static final Creator<ApkModel> CREATOR = new Creator<ApkModel>() {
        @Override
        public ApkModel createFromParcel(Parcel in) {
            return fromParcel(in);
        }

        @Override
        public ApkModel[] newArray(int size) {
            return arrayOf(size);
        }

        public ApkModel fromParcel(Parcel in) {
            return new ApkModel(in);
        }

        public ApkModel[] arrayOf(int size) {
            return new ApkModel[size];
        }
    };
    private PackageInfo packageInfo;
    private char initial;
    private String name;
    private String sizeText;
    private long size;
    /**
     * New entries start selected, and only setSelected changes this.
     */
    private boolean selected = true;


    /**
     * The name must be non-null and not blank, because the first character of the trimmed name
     * becomes the upper-cased initial. The packageInfo must carry a non-null applicationInfo.
     */
    public ApkModel(final PackageInfo packageInfo, final String name, long size, final String sourceDir) {
        this.packageInfo = packageInfo;
        this.name = name.trim();
        // For example, the name "  maps " is stored as "maps" with initial 'M'.
        this.initial = Character.toUpperCase(this.name.charAt(0));
        this.size = size;
        this.sizeText = CommonUtils.formatSize(size);

        // Point the application info at the APK file on disk.
        ApplicationInfo info = packageInfo.applicationInfo;

        // The source paths are assigned only on API 8 and up; below that, getPath returns whatever
        // sourceDir the package info already had.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            info.sourceDir = sourceDir;
            info.publicSourceDir = sourceDir;
        }
    }

    protected ApkModel(Parcel in) {
        this.packageInfo = in.readParcelable(PackageInfo.class.getClassLoader());
        // The initial was written as an int, so it is narrowed back to char here.
        this.initial = (char) in.readInt();
        this.name = in.readString();
        this.size = in.readLong();
        this.sizeText = in.readString();
        this.selected = in.readByte() != 0;
    }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public ApplicationInfo getApplicationInfo() {
        return packageInfo.applicationInfo;
    }

    public String getPackageName() {
        return packageInfo.packageName;
    }

    /**
     * The APK file the model was built with, kept in its application info.
     */
    public String getPath() {
        return packageInfo.applicationInfo.sourceDir;
    }

    public String getVersionName() {
        return packageInfo.versionName;
    }

    public String getSizeText() {
        return sizeText;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public int compareByName(@NonNull ApkModel other) {
        // The comparison ignores case, so "apps" and "Apps" compare as 0; the initial, size and
        // selection play no part.
        return name.compareToIgnoreCase(other.name);
    }

    @Override
    public int compareTo(@NonNull Object other) {
        return compareByName((ApkModel) other);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.packageInfo, flags);
        dest.writeInt(this.initial);
        dest.writeString(this.name);
        dest.writeLong(this.size);
        dest.writeString(this.sizeText);
        dest.writeByte((byte) (this.selected ? 1 : 0));
    }
}
