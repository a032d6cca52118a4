package com.ralvanix.cleaner.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.provider.DocumentFile;
import android.widget.Toast;

import com.ralvanix.cleaner.ContextHolder;
import com.ralvanix.cleaner.activity.MainJunkActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

/**
 * File, size and store helpers shared by the tools and the duplicate remover.
 */
public class CommonUtils {

    public static void deleteFile(String path) {
        deleteFile(new File(path), ContextHolder.getInstance().getContext());
    }

    /**
     * A file on the removable card is deleted through the tree stored as "sdCardUri", any other
     * with File.delete. Returns whether the file was deleted.
     */
    public static boolean deleteFile(File file, Context context) {
        if (file == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isOnExternalSdCard(file, context)) {
            DocumentFile documentFile = getDocumentFile(file, file.isDirectory(), context);
            return documentFile != null && documentFile.delete();
        } else {
            return file.delete();
        }
    }

    public static Uri getUriForFile(File file) {
        Context context = ContextHolder.getInstance().getContext();
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /**
     * For example 1536 gives "1.5 KB".
     */
    public static String formatSize(double size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(size) + " " + units[unit];
    }

    public static String formatDate(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time);
    }

    /**
     * The root of the removable card, such as "/storage/1234-5678", or null without one.
     */
    public static String getExternalSdcardPath() {
        return getSdCardRoot(ContextHolder.getInstance().getContext());
    }

    private static String getSdCardRoot(Context context) {
        File[] dirs = ContextCompat.getExternalFilesDirs(context, null);
        if (dirs.length > 1 && dirs[1] != null) {
            String path = dirs[1].getAbsolutePath();
            return path.substring(0, path.indexOf("/Android"));
        }
        return null;
    }

    /**
     * From Lollipop on, files on a removable card can only be deleted through a tree the user
     * picked.
     */
    public static boolean needsSdCardPermission() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && getExternalSdcardPath() != null;
    }

    public static void requestSdCardPermission(Activity activity) {
        activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 100);
    }

    /**
     * Handles the answer of the SD card tree picker (request 100): stores an accepted tree and
     * tells whether it was accepted.
     */
    public static boolean storeSdCardTree(Activity activity, Intent data) {
        Uri treeUri;
        boolean accepted = false;
        // With no data only the stored URI is cleared, and the storagePermission flag keeps
        // its old value.
        if (data == null) {
            ToastUtil.showToast(activity, "Please Select Right SD Card.");
            Preferences.getInstance().putDefaultString("sdCardUri", "");
        } else {
            //get the URI that points to the selected directory
            treeUri = data.getData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                int takeFlags = data.getFlags();
                // Keeps only the read and write grant bits, the ones a persistable grant can
                // hold, so access survives restarts.
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                activity.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            }
            // A rejected tree clears both the stored URI and the flag, so later deletes ask
            // again.
            //is the URI a the extSDcard?
            if (isValidSdCardUri(treeUri)) {

                Preferences.getInstance().putDefaultString("sdCardUri", treeUri.toString());

                Preferences.getInstance().putDefaultBoolean("storagePermission", true);
                accepted = true;
            } else {
                ToastUtil.showToast(activity, "Please Select Right SD Card.");
                Preferences.getInstance().putDefaultString("sdCardUri", "");
                Preferences.getInstance().putDefaultBoolean("storagePermission", false);
            }
        }
        return accepted;
    }

    /**
     * Only the root of a removable volume is accepted, such as the tree "1234-5678:" of the
     * external storage provider.
     */
    public static boolean isValidSdCardUri(Uri uri) {
        if (uri == null || !"com.android.externalstorage.documents".equals(uri.getAuthority())) {
            return false;
        }
        String id = DocumentsContract.getTreeDocumentId(uri);
        return id.endsWith(":") && !id.startsWith("primary");
    }

    public static boolean isOnExternalSdCard(File file, Context context) {
        String root = getSdCardRoot(context);
        return root != null && file.getAbsolutePath().startsWith(root + "/");
    }

    /**
     * Walks the stored tree down to the file, creating what is missing on the way: folders, and
     * at the end a folder or a file as isDirectory says. Null without a stored tree.
     */
    public static DocumentFile getDocumentFile(File file, boolean isDirectory, Context context) {
        String tree = Preferences.getInstance().getDefaultString("sdCardUri", "");
        String root = getSdCardRoot(context);
        if (tree.equals("") || root == null) {
            return null;
        }
        DocumentFile document = DocumentFile.fromTreeUri(context, Uri.parse(tree));
        String[] parts = file.getAbsolutePath().substring(root.length() + 1).split("/");
        for (int i = 0; i < parts.length && document != null; i++) {
            DocumentFile next = document.findFile(parts[i]);
            if (next == null) {
                next = i < parts.length - 1 || isDirectory
                        ? document.createDirectory(parts[i]) : document.createFile("*/*", parts[i]);
            }
            document = next;
        }
        return document;
    }

    /**
     * Opens the installed app, else its store page.
     */
    public static void openAppOrStore(Context context, String packageName) {
        if (MainJunkActivity.isAppInstalled(context, packageName)) {
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(packageName));
        } else {
            MainJunkActivity.openInPlayStore(context, packageName);
        }
    }

    public static void shareFile(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("*/*")
                .putExtra(Intent.EXTRA_STREAM, getUriForFile(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, file.getName()));
    }

    /**
     * Tells the result, then closes the screen with RESULT_OK so the list that opened it drops
     * the row.
     */
    public static void showMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
