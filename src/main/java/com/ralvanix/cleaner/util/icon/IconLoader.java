package com.ralvanix.cleaner.util.icon;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.ralvanix.cleaner.R;

import java.io.File;

/**
 * Replaces a row's type icon with a picture of the file: a thumbnail for images, the app icon for
 * APK files. The work runs on the thread pool and the result is set on the main thread. The
 * pending load is kept in the ImageView's tag, so a reused view can cancel it.
 */
public class IconLoader {

    /**
     * Thumbnails are decoded down to about this many pixels a side.
     */
    private static final int THUMBNAIL_SIZE = 96;

    private Context context;
    private boolean thumbnails;
    private boolean apkIcons;

    public IconLoader(Context context, boolean thumbnails, boolean apkIcons) {
        this.context = context;
        this.thumbnails = thumbnails;
        this.apkIcons = apkIcons;
    }

    /**
     * Files of other types keep the icon the view already shows.
     */
    public void loadIcon(ImageView view, String path) {
        int iconId = FileIconResolver.getIconId(new File(path));
        if ((thumbnails && iconId == R.drawable.ic_doc_image) || (apkIcons && iconId == R.drawable.ic_doc_apk)) {
            LoadTask task = new LoadTask(view, path, iconId);
            view.setTag(task);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    public void cancelLoad(ImageView view) {
        Object task = view.getTag();
        if (task instanceof LoadTask) {
            ((LoadTask) task).cancel(true);
            view.setTag(null);
        }
    }

    private class LoadTask extends AsyncTask<Void, Void, Drawable> {

        private ImageView view;
        private String path;
        private int iconId;

        LoadTask(ImageView view, String path, int iconId) {
            this.view = view;
            this.path = path;
            this.iconId = iconId;
        }

        @Override
        protected Drawable doInBackground(Void... voids) {
            if (iconId == R.drawable.ic_doc_apk) {
                PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, 0);
                if (packageInfo == null) {
                    return null;
                }
                // The icon is read from the archive itself.
                ApplicationInfo info = packageInfo.applicationInfo;
                info.sourceDir = path;
                info.publicSourceDir = path;
                return info.loadIcon(context.getPackageManager());
            }
            // Reads the size first, then decodes at the largest power-of-two step that keeps
            // both sides at least THUMBNAIL_SIZE.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            while (options.outWidth / (options.inSampleSize * 2) >= THUMBNAIL_SIZE
                    && options.outHeight / (options.inSampleSize * 2) >= THUMBNAIL_SIZE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
        }

        @Override
        protected void onPostExecute(Drawable drawable) {
            // A view rebound to another file meanwhile carries another task and is left alone.
            if (view.getTag() == this) {
                view.setTag(null);
                if (drawable != null) {
                    view.setImageDrawable(drawable);
                }
            }
        }
    }
}
