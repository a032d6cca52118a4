/*
 * Snapshots a file's name, size, modification time and list icon when it is constructed, using a
 * folder icon for directories and a type-based icon otherwise. Equality, hashing and ordering all
 * go through the wrapped File path.
 */
package com.ralvanix.cleaner.data;

import android.support.annotation.NonNull;

import com.ralvanix.cleaner.R;
import com.ralvanix.cleaner.util.icon.FileIconResolver;

import java.io.File;
import java.io.Serializable;

public class SystemFile implements Serializable, Comparable {
    public File file;
    public String name;
    public long size;
    public long lastModified;
    public long childItemsCount;
    public boolean isDir;
    public int iconId;

    public SystemFile(String path) {
        this(new File(path));
    }

    public SystemFile(File file) {
        this.file = file;
        this.isDir = file.isDirectory();

        // Directories keep size 0 because File.length is not read for them; a missing path also
        // reads as a non-directory of length 0.
        if (!isDir) {
            this.size = file.length();
            this.iconId = FileIconResolver.getIconId(file);
        } else {
            this.iconId = R.drawable.ic_doc_folder;
        }
        this.lastModified = file.lastModified();
        this.name = file.getName();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o instanceof SystemFile && ((SystemFile) o).file.equals(file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }

    public int compareByPath(@NonNull SystemFile other) {
        return file.compareTo(other.file);
    }

    @Override
    public int compareTo(@NonNull Object other) {
        return compareByPath((SystemFile) other);
    }
}
