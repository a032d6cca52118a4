/*
 * Maps a file to a drawable resource id by the text after the last dot of its lower-cased name. It
 * tests the image, audio and video lists and then "apk", in that order, and falls back to the
 * generic file icon.
 */
package com.ralvanix.cleaner.util.icon;

import com.ralvanix.cleaner.R;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a file's type icon from its extension: image, audio, video, APK, or any other file.
 */
public class FileIconResolver {

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "wav", "ogg", "m4a", "aac", "flac", "amr");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "avi", "mov", "webm", "flv");

    public static int getIconId(File file) {
        String name = file.getName().toLowerCase();
        // With no dot, lastIndexOf gives -1, so the whole name is the extension: "readme" is
        // tested as "readme" and gets the generic icon.
        String extension = name.substring(name.lastIndexOf('.') + 1);
        if (IMAGES.contains(extension)) {
            return R.drawable.ic_doc_image;
        } else if (AUDIOS.contains(extension)) {
            return R.drawable.ic_doc_audio;
        } else if (VIDEOS.contains(extension)) {
            return R.drawable.ic_doc_video;
        } else if (extension.equals("apk")) {
            return R.drawable.ic_doc_apk;
        }
        return R.drawable.ic_doc_file;
    }
}
