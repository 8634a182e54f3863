/*
 * Turns a content or file Uri into a filesystem path, or returns null when none is found. On
 * KitKat and later, document Uris are rewritten first: external storage ids become paths directly,
 * download ids become public download Uris, and media ids become a MediaStore collection plus an
 * _id filter. Any remaining content Uri is then queried for its DATA column, and a file Uri
 * returns its own path.
 */
package com.calmetix.imgtec.apps.im;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.net.URISyntaxException;

public class FilePathUtil {

    @SuppressLint("NewApi")
    public static String getPath(final Context context, Uri uri) throws URISyntaxException {

        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        String selection = null;
        String[] selectionArgs = null;
        if (isKitKat && DocumentsContract.isDocumentUri(context.getApplicationContext(), uri)) {
            if (FilePathUtil.isExternalStorageDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                // An id such as "primary:DCIM/a.jpg" gives "<external storage>/DCIM/a.jpg"; the
                // volume before the colon is ignored.
                final String[] split = docId.split(":");
                return Environment.getExternalStorageDirectory() + "/" + split[1];
            }
            else if (FilePathUtil.isDownloadsDocument(uri)) {
                final String id = DocumentsContract.getDocumentId(uri);
                // A non-numeric id leaves the document Uri as it is.
                try {
                    // A numeric id such as "42" becomes ".../public_downloads/42" and is queried
                    // below.
                    uri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                }
                catch (NumberFormatException e) {
                }
            }
            else if (FilePathUtil.isMediaDocument(uri)) {
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                // A type other than image, video or audio keeps the document Uri, yet the _id
                // filter is still applied to it.
                final String type = split[0];
                if ("image".equals(type)) {
                    uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                else if ("video".equals(type)) {
                    uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                }
                else if ("audio".equals(type)) {
                    uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                selection = "_id=?";
                selectionArgs = new String[]{ split[1] };
            }
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            final String[] projection = { MediaStore.Images.Media.DATA };
            // Any failure in the query, including a null cursor, is swallowed and the method
            // returns null.
            try {
                Cursor cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // An empty result falls through to null.
                if (cursor.moveToFirst()) {
                    return cursor.getString(column_index);
                }
            }
            catch (Exception e) {
            }
        }
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri needs no lookup; its path is the answer.
            return uri.getPath();
        }
        return null;
    }
    /**
     * These three checks compare the Uri authority with the external storage, downloads and media
     * document providers.
     */
    public static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }
    public static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    public static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }
}
