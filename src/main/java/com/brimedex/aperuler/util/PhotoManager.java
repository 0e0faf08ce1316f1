/*
 * Keeps one shared PhotoManager that stores each book's photos under the app files directory as
 * <filesDir>/<bookId>/<millis>.jpg, with an optional <name>_snap.png beside a photo, and shows
 * them through the Universal Image Loader. initialize(Context) must run before the instance
 * methods, because it sets the context and the loader that every path and display call uses.
 * Imports copy a file or a bundled asset into the book directory and record it through
 * DatabaseManager, and deletePhoto removes both files and the record. Static helpers crop bitmaps
 * to circles, encode JPEG bytes and render a view into a bitmap.
 */
package com.brimedex.aperuler.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.brimedex.aperuler.R;
import com.brimedex.aperuler.model.Photo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Date;

public class PhotoManager {
    private ImageLoader imageLoader;
    private DisplayImageOptions displayOptions;
    private DisplayImageOptions thumbOptions;
    private Context context;
    /**
     * Created lazily by getInstance; the private constructor leaves getInstance as the only way to
     * obtain one.
     */
    private static PhotoManager instance = null;
    /**
     * Built on the first getHomeDrawables call and returned unchanged after that.
     */
    private CyclicTransitionDrawable homeDrawables = null;

    private PhotoManager() {
    }

    /**
     * The name is the current epoch time in milliseconds plus .jpg, so a time of 1234 ms gives
     * 1234.jpg; two names differ only when they are made in different milliseconds.
     */
    private String createFileName() {
        Date date = new Date();
        return String.format("%d.jpg", date.getTime());
    }

    /**
     * Ends in a slash so callers can append a file name directly; for example, book 7 gives
     * <filesDir>/7/.
     */
    private String getCacheDir(int bookId) {
        return context.getFilesDir() +  String.format("/%d/", bookId);
    }

    /**
     * Swaps everything from the last dot for _snap.png, so 1234.jpg maps to 1234_snap.png; a name
     * with no dot gives lastIndexOf -1, and substring then throws.
     */
    private String getSnapName(String photoName) {
        int index = photoName.lastIndexOf(".");
        String name = photoName.substring(0, index) + "_snap.png";
        return name;
    }

    private boolean hasSnapshot(int bookId, String photoName) {
        String dir = getCacheDir(bookId);
        String path = dir + getSnapName(photoName);
        return new File(path).exists();
    }

    private String getFileUri(int bookId, String photoName) {
        return "file://" + getFilePath(bookId, photoName);
    }

    public String getFilePath(int bookId, String photoName) {
        return getCacheDir(bookId) + photoName;
    }

    public Bitmap getLauncherIcon() {
        return BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
    }

    /**
     * Writes the snapshot as PNG, where the quality value 100 has no effect, next to the original.
     * It returns false on any exception, for example when the book directory is missing, since
     * only the import methods create it.
     */
    public boolean saveToCache(Bitmap bitmap, int bookId, String photoName) {
        boolean result = false;
        String snapName = getSnapName(photoName);
        String dir = getCacheDir(bookId);
        try {
            File imageFile = new File(dir + snapName);
            BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(imageFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bout);
            bout.flush();
            bout.close();
            result = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Saves into the public Pictures directory, creating it if needed, and overwrites any file
     * that has the same name. The media-scan broadcast makes the gallery index the new file.
     */
    public boolean saveToGallery(Bitmap bitmap, String imageName) {
        boolean result = false;
        File imageFile = null;
        File path = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        if (!path.exists()) path.mkdirs();
        imageFile = new File(path, imageName);
        try {
            BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(imageFile));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bout);
            bout.flush();
            bout.close();
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Paints the bitmap through a CLAMP shader onto a canvas that is borderWidth larger, keeps
     * only the largest centred circle, and strokes a half-transparent white ring inside its edge.
     * For a 100x80 image with border 2, the canvas is 102x82, the centre is (51, 41), the radius
     * is 41 and the ring radius is 40. The image sits at the top-left, and CLAMP repeats its edge
     * pixels into the extra area. Returns null for a null or recycled input.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap, int borderWidth) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        int width = bitmap.getWidth() + borderWidth;
        int height = bitmap.getHeight() + borderWidth;

        Bitmap canvasBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        BitmapShader shader;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);

        Canvas canvas = new Canvas(canvasBitmap);
        float radius = width > height ? height / 2f : width / 2f;
        canvas.drawCircle(width / 2, height / 2, radius, paint);
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.argb(0x80, 0xFF, 0xFF, 0xFF));
        paint.setStrokeWidth(borderWidth);
        canvas.drawCircle(width / 2, height / 2, radius - borderWidth / 2, paint);
        return canvasBitmap;
    }

    /**
     * Encodes at JPEG quality 90 and recycles the input, so callers must not use that bitmap
     * afterwards.
     */
    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        bitmap.recycle();
        byte[] bytes = out.toByteArray();
        try {
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Renders the view at its current size into a new ARGB bitmap; a view that has not been laid
     * out has zero width or height, which makes createBitmap throw.
     */
    public static Bitmap captureView(View v) {
        Bitmap bm = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bm);
        v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
        v.draw(canvas);
        return bm;
    }



    /**
     * Configures a 20 MB LRU memory cache, a 50 MB disk cache and one cached size per image.
     * displayOptions caches in memory and applies EXIF orientation; thumbOptions caches only on
     * disk.
     */
    public void initialize(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration imageLoaderConfig = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(this.context)
                .threadPriority(3)
                .memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache(20 * 1024* 1024))
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheSize(50*1024*1024)
                .writeDebugLogs()
                .build();
        imageLoader.init(imageLoaderConfig);

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();

        thumbOptions = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Shows the snapshot when one exists, so after saveToCache the saved PNG replaces the original
     * on screen.
     */
    public void showImage(int bookId, String photoName, ImageView imageView) {
        if (hasSnapshot(bookId, photoName)) {
            photoName = getSnapName(photoName);
        }
        imageLoader.displayImage(getFileUri(bookId, photoName), imageView, displayOptions);
    }

    /**
     * Shows the original file even when a snapshot exists.
     */
    public void showFile(int bookId, String photoName, ImageView imageView) {
        imageLoader.displayImage(getFileUri(bookId, photoName), imageView, displayOptions);
    }

    public void showDrawable(int resId, ImageView imageView) {
        imageLoader.displayImage("drawable://" + resId, imageView, displayOptions);
    }

    /**
     * Loads at a 120x120 target size without binding to a view; nothing appears until
     * DualImageListener crops the bitmap and sets it on both views.
     */
    public void loadThumbnail(String url, ImageView imageView, ImageView headView) {
        com.nostra13.universalimageloader.core.assist.ImageSize photoSize = new com.nostra13.universalimageloader.core.assist.ImageSize(120, 120);
        imageLoader.loadImage(url, photoSize, thumbOptions, new DualImageListener(this, imageView, headView));
    }

    /**
     * Copies the source byte for byte in 1 KB chunks into the book directory under a new timestamp
     * name, then records it with an empty caption. Returns the Photo from DatabaseManager, or null
     * if any step throws.
     */
    public Photo importFile(int bookId, String filePath) {
        Photo result = null;
        try {
            InputStream is = new FileInputStream(filePath);
            String photoName = createFileName();
            String dir = getCacheDir(bookId);
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filename = dir + photoName;
            FileOutputStream fos = new FileOutputStream(filename);
            int count = 0;
            byte[] buffer = new byte[1024];
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            result = DatabaseManager.getInstance().addPhotoDetail(bookId, photoName, "");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
        return result;
    }

    /**
     * Same copy as importFile, but the source is the asset PhotoSample/<fileName>, the caption is
     * stored, and no Photo is returned.
     */
    public void importSample(int bookId, String fileName, String caption) {
        AssetManager assetManager = context.getAssets();
        try {
            String assetPath = "PhotoSample/" + fileName;
            InputStream is = assetManager.open(assetPath);
            String photoName = createFileName();
            String dir = getCacheDir(bookId);
            File file = new File(dir);
            if (!file.exists()) {
                file.mkdirs();
            }
            String filename = dir + photoName;
            FileOutputStream fos = new FileOutputStream(filename);
            int count = 0;
            byte[] buffer = new byte[1024];
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.close();
            is.close();
            DatabaseManager.getInstance().addPhotoDetail(bookId, photoName, caption);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * True only when the photo file existed and was deleted, any snapshot was deleted, and the
     * database record was removed. Because && short-circuits, a failed file delete skips the
     * database delete and leaves the record.
     */
    public boolean deletePhoto(Photo photo) {
        boolean result = true;
        String photoFile = getFilePath(photo.getGroupId(), photo.getFileName());
        String snapFile = getFilePath(photo.getGroupId(), getSnapName(photo.getFileName()));
        File file1 = new File(photoFile);
        File file2 = new File(snapFile);
        // A missing photo file counts as a failed delete
        if (file1.exists()) {
            result = file1.delete();
        } else {
            result = false;
        }
        if (file2.exists()) {
            result = result && file2.delete();
        }
        result = result && DatabaseManager.getInstance().deletePhotoDetail(photo);
        return result;
    }

    /**
     * Loads the six home images on the first call; later calls return the same
     * CyclicTransitionDrawable.
     */
    public CyclicTransitionDrawable getHomeDrawables() {
        if (homeDrawables == null) {
            Drawable drawables[] = {
                    context.getResources().getDrawable(R.drawable.image_home_1),
                    context.getResources().getDrawable(R.drawable.image_home_2),
                    context.getResources().getDrawable(R.drawable.image_home_3),
                    context.getResources().getDrawable(R.drawable.image_home_4),
                    context.getResources().getDrawable(R.drawable.image_home_5),
                    context.getResources().getDrawable(R.drawable.image_home_6)};
            homeDrawables = new CyclicTransitionDrawable(drawables);
        }
        return homeDrawables;
    }

    static public PhotoManager getInstance() {
        if (instance == null) {
            instance = new PhotoManager();
        }
        return instance;
    }
}
