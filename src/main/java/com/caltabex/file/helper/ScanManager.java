package com.caltabex.file.helper;

import android.os.Environment;
import android.util.Log;

import com.caltabex.file.data.Duplicate;
import com.caltabex.file.listener.OnScanFinishedListener;
import com.ralvanix.cleaner.util.DebugLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Singleton that scans external storage and groups the scanned files of one type into
 * duplicates: files of the same size whose contents have the same MD5. Types are 1 images,
 * 2 audios, 3 videos, 4 documents, and 5 or any other value all files.
 */
public class ScanManager {

    private static final String[][] EXTENSIONS = {
            {"jpg", "jpeg", "png", "gif", "bmp", "webp"},
            {"mp3", "wav", "aac", "m4a", "amr", "ogg", "flac", "wma"},
            {"mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm"},
            {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt"}};

    private volatile boolean scanning;

    private ArrayList<File> files = new ArrayList<>();

    private HashMap<Integer, ArrayList<Object>> duplicates = new HashMap<>();

    private HashMap<String, HashMap<Long, ArrayList<File>>> sizeMaps = new HashMap<>();

    private ScanManager() {
    }

    public static ScanManager getInstance() {
        return SingletonHolder.instance;
    }

    public boolean isScanning() {
        return scanning;
    }

    public void setScanning(boolean scanning) {
        this.scanning = scanning;
    }

    /**
     * Walks external storage on the calling thread (the callers start their own), skipping hidden
     * files and Android/data, and then calls the listener on that thread.
     */
    public void asyncScanFiles(OnScanFinishedListener listener) {
        File root = Environment.getExternalStorageDirectory();
        ArrayList<File> found = new ArrayList<>();
        walk(root, new File(root, "Android/data"), found);
        files = found;
        listener.onScanFinished();
    }

    private void walk(File dir, File skipped, ArrayList<File> found) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Sorted by path, so the first file of a group, the one left unchecked, is stable.
        Arrays.sort(children);
        for (File child : children) {
            if (child.getName().startsWith(".") || child.equals(skipped)) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, skipped, found);
            } else {
                found.add(child);
            }
        }
    }

    /**
     * Groups the last scan's non-empty files of this type by size, then each size group by MD5.
     * Every group of two or more becomes an Integer header (its number) followed by its
     * Duplicates, all but the first checked. The size map is kept for DisplayUtils.getSizeMap.
     */
    public void findDuplicates(int type) {
        HashMap<Long, ArrayList<File>> sizeMap = new HashMap<>();
        for (File file : files) {
            long length = file.length();
            if (length > 0 && isOfType(file, type)) {
                ArrayList<File> sameSize = sizeMap.get(length);
                if (sameSize == null) {
                    sameSize = new ArrayList<>();
                    sizeMap.put(length, sameSize);
                }
                sameSize.add(file);
            }
        }

        ArrayList<Object> result = new ArrayList<>();
        int header = 0;
        for (ArrayList<File> sameSize : sizeMap.values()) {
            if (sameSize.size() < 2) {
                continue;
            }
            HashMap<String, ArrayList<File>> hashMap = new HashMap<>();
            for (File file : sameSize) {
                String hash = md5(file);
                if (hash == null) {
                    continue;
                }
                if (!hashMap.containsKey(hash)) {
                    hashMap.put(hash, new ArrayList<File>());
                }
                hashMap.get(hash).add(file);
            }
            for (ArrayList<File> group : hashMap.values()) {
                if (group.size() < 2) {
                    continue;
                }
                result.add(++header);
                for (int i = 0; i < group.size(); i++) {
                    result.add(new Duplicate(group.get(i), i > 0));
                }
            }
        }
        duplicates.put(type, result);
        sizeMaps.put(DisplayUtils.getTypeName(type), sizeMap);
    }

    /**
     * The last grouping of this type, empty before any.
     */
    public ArrayList<Object> getDuplicates(int type) {
        ArrayList<Object> list = duplicates.get(type);
        return list == null ? new ArrayList<Object>() : list;
    }

    HashMap<Long, ArrayList<File>> getSizeMap(String typeName) {
        return sizeMaps.get(typeName);
    }

    private boolean isOfType(File file, int type) {
        if (type < 1 || type > 4) {
            return true;
        }
        String name = file.getName().toLowerCase();
        String extension = name.substring(name.lastIndexOf('.') + 1);
        return Arrays.asList(EXTENSIONS[type - 1]).contains(extension);
    }

    private String md5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return new BigInteger(1, digest.digest()).toString(16);
        } catch (Exception e) {
            DebugLog.logDebug(Log.getStackTraceString(e));
            return null;
        }
    }

    private static class SingletonHolder {
        private static ScanManager instance = new ScanManager();
    }
}
