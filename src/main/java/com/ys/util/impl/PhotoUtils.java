/*
 * Copies an image from a file path or an input stream into the device's shared Pictures collection
 * on a background thread, and reports the result through SavePhotoCallback. Each public
 * savePhotoToAlbum starts a new Thread that calls save. save inserts a MediaStore row through
 * insertMediaImage, opens an output stream on the returned Uri, copies the bytes with doCopy, then
 * completes the row with finishPending. On Android Q and later the row is created pending under a
 * relative path; earlier versions need the storage write permission, pick a free absolute path,
 * and return the chosen File through an OutputFileTaker. Callbacks run on the worker thread.
 */
package com.ys.util.impl;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PhotoUtils {
    static private String TAG = "PhotoUtils";
    /**
     * Lets insertMediaImage hand back the file it chose along with the Uri; it is set only on the
     * pre-Q branch, so getFile returns null on Q and later.
     */
    public static class OutputFileTaker {
        private File mFile;
        public final File getFile() {
            return mFile;
        }

        public final void setFile(File file) {
            mFile = file;
        }
    }


    /**
     * Serves as RELATIVE_PATH on Q and later, and as the public directory type before Q.
     */
    static private String ALBUM_DIR = Environment.DIRECTORY_PICTURES;
    /**
     * 获取文件mime type
     */
    private static final String getMimeType(@NonNull String path) {
        // Matching ignores case, so "IMG.JPG" gives image/jpeg; any other ending, ".jpeg"
        // included, gives null and the caller then leaves MIME_TYPE out.
        String afterName = path.toLowerCase();

        if (afterName.endsWith(".png")) {
            return "image/png";
        } else if (afterName.endsWith(".jpg")) {
            return "image/jpeg";
        } else if (afterName.endsWith(".webp")) {
            return "image/webp";
        } else if (afterName.endsWith(".gif")) {
            return "image/gif";
        } else {
            return null;
        }
    }

    /**
     * 插入公共媒体文件
     */
    private static final Uri insertMediaImage(@NonNull Context context,
                                              @NonNull ContentResolver resolver,
                                              @NonNull String fileName,
                                              OutputFileTaker taker) {

        ContentValues contentValues = new ContentValues();
        String mime = getMimeType(fileName);
        if (mime != null) {
            contentValues.put(MediaStore.Images.Media.MIME_TYPE, mime);
        }

        // MediaStore date columns hold seconds, not milliseconds, hence the division by 1000.
        long nowSec = System.currentTimeMillis() / 1000;
        contentValues.put(MediaStore.Images.Media.DATE_ADDED, nowSec);
        contentValues.put(MediaStore.Images.Media.DATE_MODIFIED, nowSec);

        Uri uri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String relativePath = ALBUM_DIR;
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
            contentValues.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, relativePath);
            // IS_PENDING 1 keeps the item hidden from other apps until finishPending sets it back
            // to 0 after the copy.
            contentValues.put(MediaStore.Images.ImageColumns.IS_PENDING, 1);
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);

        } else {
            // Before Q the file is written through an absolute DATA path, which needs this
            // permission; the null return makes save report "uri == null".
            int writePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (writePermission != PackageManager.PERMISSION_GRANTED) {
                log("permission denied");
                return null;
            }

            File pictures = Environment.getExternalStoragePublicDirectory(ALBUM_DIR);
            if (!pictures.exists() && !pictures.mkdirs()) {
                log("save: error: can't create Pictures directory");
                return null;
            }

            File imageFile = new File(pictures, fileName);
            // For "photo.png" the prefix is "photo" and the suffix ".png"; with no dot the suffix
            // is empty.
            String fileNamePre = getNameWithoutExtension(fileName);
            String fileNamePost = fileName.substring(fileNamePre.length());


            // Finds a free name: if photo.png is taken it tries photo(2).png, then photo(3).png,
            // and so on until no match exists; i is raised before first use, so suffixes start at
            // (2).
            Uri existingUri = queryMediaImage28(resolver, imageFile.getAbsolutePath());
            int i = 1;
            while (existingUri != null) {
                i += 1;
                String newFileName  = fileNamePre + "(" + i + ")" + fileNamePost;
                imageFile = new File(pictures, newFileName);
                existingUri = queryMediaImage28(resolver, imageFile.getAbsolutePath());
            }

            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageFile.getName());
            String filePath = imageFile.getAbsolutePath();
            log("save file: " + filePath);
            contentValues.put(MediaStore.Images.ImageColumns.DATA, filePath);


            // Records the final file so finishPending can later store its size.
            if (taker != null) {
                taker.setFile(imageFile);
            }
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }


        // A null result is treated by save as a failure.
        return resolver.insert(uri, contentValues);
    }


    public interface SavePhotoCallback {
        void onSuccess();
        void onFailure(String errMsg);
    }
    /**
     * The file name is the text after the last separator, so "/sdcard/a/b.png" gives "b.png"; if
     * the file can't be opened, onFailure gets the exception message.
     */
    public static void savePhotoToAlbum(final Context context, final String photoPath, final SavePhotoCallback callback) {
        new Thread(){
            @Override
            public void run() {
               try {
                   // 获取文件名
                   String fileName = photoPath.substring(photoPath.lastIndexOf(File.separator) + 1, photoPath.length());

                   // Ownership of this stream passes to save, which closes it.
                   FileInputStream in = new FileInputStream(photoPath);
                   save(context, in, fileName, callback);

               } catch (FileNotFoundException e) {
                   e.printStackTrace();
                   callback.onFailure(e.getMessage());
               }
            }
        }.start();
    }

    /**
     * The stream is handed over and is closed by save on both the success and the failure paths.
     */
    public static void savePhotoToAlbum(final Context context, final String fileName, final InputStream stream, final SavePhotoCallback callback) {
       new Thread(){
           @Override
           public void run() {
               save(context, stream, fileName, callback);
           }
       }.start();
    }

    /**
     * A row is inserted first, then bytes are written, then the row is completed; a failure at any
     * step reports onFailure and removes any row already inserted.
     */
    private static void save(Context context, InputStream inputStream, String fileName, final SavePhotoCallback callback) {

        ContentResolver resolver = context.getContentResolver();
        OutputFileTaker taker = new OutputFileTaker();
        Uri uri = insertMediaImage(context, resolver, fileName, taker);

        if (uri == null) {
            log("insert: error: uri == null");
            closeQuietly(inputStream);
            callback.onFailure("uri == null");
        } else
        {
            OutputStream imageFileStream = outputStream(uri, resolver);
            if (imageFileStream == null) {
                // Removes the just-inserted row so a failed open leaves no empty entry.
                resolver.delete(uri, null, null);
                closeQuietly(inputStream);
                callback.onFailure("open stream error");
            } else {
                try {
                    doCopy(inputStream, imageFileStream);
                    // Runs only after the copy has finished, so on Q the item stays pending until
                    // all bytes are in.
                    finishPending(uri, context, resolver, taker.getFile());
                } catch (IOException e) {
                    e.printStackTrace();
                    // Removes the incomplete row, and returns so onSuccess is skipped; the finally
                    // block still runs.
                    resolver.delete(uri, null, null);
                    callback.onFailure(e.getLocalizedMessage());
                    return;
                } finally {
                    // doCopy already closes both streams on success; this closes them when doCopy
                    // throws.
                    try {
                        imageFileStream.close();
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                callback.onSuccess();

            }
        }
    }

    /**
     * Copies in 64-byte chunks until read returns -1, then flushes and closes both streams, so
     * neither stream can be reused afterwards.
     */
    public static void doCopy(InputStream inputStream, OutputStream outputStream) throws IOException{

        byte[] buffer = new byte[64];
        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, len);
        }
        outputStream.flush();
        outputStream.close();
        inputStream.close();
    }

    /**
     * 适配androidQ，写入后刷新
     */
    private static final void finishPending(Uri imageUri, Context context, ContentResolver resolver, File imageFile) {

        ContentValues imageValues = new ContentValues();
        // Before Q the row's SIZE is filled from the file length and a media scan is requested for
        // the Uri; on Q and later clearing IS_PENDING publishes the item.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {

            if (imageFile != null) {
                imageValues.put(MediaStore.MediaColumns.SIZE, imageFile.length());
            }

            resolver.update(imageUri, imageValues, null, null);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));

        } else {
            imageValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            resolver.update(imageUri, imageValues, null, null);
        }
    }

    /**
     * Turns a failed open into null instead of an exception; save then reports "open stream
     * error".
     */
    private static final OutputStream outputStream(Uri uri, ContentResolver resolver) {

        try {
            return resolver.openOutputStream(uri);
        } catch (FileNotFoundException e) {
            Log.e(TAG, "save: open stream error: " + e);
            return null;
        }
    }


    /**
     * android Q之前根据绝对路径查询媒体库是否存在
     */
    private static Uri queryMediaImage28(ContentResolver resolver, String imagePath) {
        // On Q and later it always reports no match, so names are never checked there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return null;
        }
        File imageFile = new File(imagePath);
        // A readable file already on disk counts as taken, even if it isn't indexed, and yields a
        // file Uri; otherwise a MediaStore row whose DATA equals the path yields a content Uri
        // built from its _ID.
        if (imageFile.canRead() && imageFile.exists()) {

            Log.e(TAG, "query: path: " + imagePath + " exists");
            return Uri.fromFile(imageFile);
        } else {
            Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            String[] projection = new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
            String queryArgs = MediaStore.Images.Media.DATA + " == ?";
            String[] whereArgs = new String[]{imagePath};
            Cursor cursor = resolver.query(queryUri, projection, queryArgs, whereArgs, null);
            if (cursor != null && cursor.moveToNext()) {
                Uri existsUri = ContentUris.withAppendedId(queryUri, cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)));
                Log.e(TAG, "query: path: $imagePath exists uri: $existsUri");
                cursor.close();
                return existsUri;
            } else {
                if (cursor != null) {
                    cursor.close();
                }
                return null;
            }
        }
    }


    /**
     * 获取不带后缀的文件名
     */
    private static String getNameWithoutExtension(String fileName) {

        if (fileName == null || fileName.length() <= 0) {
            return fileName;
        } else {
            // The last dot wins: "a.b.png" gives "a.b", ".png" gives "", and a name with no dot
            // comes back whole.
            int pos = fileName.lastIndexOf('.');
            if (pos > -1 && pos < fileName.length()) {
                return fileName.substring(0, pos);
            } else {
                return fileName;
            }
        }
    }

    /**
     * 获取后缀名
     */
    public static String getExtensionName(String filename) {
        // Returns the text after the last dot, so "a.tar.gz" gives "gz"; with no dot, or a
        // trailing dot as in "name.", the input comes back unchanged.
        if ((filename != null) && (filename.length() > 0)) {
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length() - 1))) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }


    /**
     * Every message, including plain progress, is logged at error level.
     */
    private static void log(String s) {
        Log.e(TAG,s);
    }

    /**
     * Accepts null and swallows close errors, for use on failure paths where the callback must
     * still be called.
     */
    private static void closeQuietly(InputStream stream) {
        if (stream == null) {
            return;
        }
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



}
