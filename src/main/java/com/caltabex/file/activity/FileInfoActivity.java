package com.caltabex.file.activity;

import com.caltabex.file.data.Duplicate;
import com.ralvanix.cleaner.activity.largefile.ToolsFileInfoActivity;
import com.ralvanix.cleaner.data.SystemFile;

/**
 * The file info screen of the tools, for the Duplicate a duplicate list row passes as "info".
 */
public class FileInfoActivity extends ToolsFileInfoActivity {

    @Override
    protected void readIntent() {
        file = new SystemFile(((Duplicate) getIntent().getSerializableExtra("info")).getFile());
    }
}
