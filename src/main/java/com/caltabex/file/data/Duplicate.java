package com.caltabex.file.data;

import java.io.File;
import java.io.Serializable;

/**
 * One file of a duplicate group and whether it is checked for deletion.
 */
public class Duplicate implements Serializable {

    private File file;
    private boolean checked;

    public Duplicate(File file, boolean checked) {
        this.file = file;
        this.checked = checked;
    }

    public File getFile() {
        return file;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
