/*
 * Turns an image Uri into a file-system path. Document Uris are tried first, then other content
 * Uris through the DATA column, then file Uris. getImageAbsolutePath picks the branch, and
 * getDataColumn runs a one-column query on the content resolver. Each branch that finds no path
 * returns null.
 */
package com.cyrivio.haibosi.bbq.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

/**
 * Image file helpers.
 */
public class ImgUtil {

    /**
     * File path behind an image Uri: a file Uri, a MediaStore content Uri, or a document from
     * the external-storage or media providers. Null when the Uri has no file path
     * (for example a FileProvider Uri).
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Document Uris are content Uris too, so this test has to come before the scheme check.
        // Otherwise they would go to the plain DATA query with their document id.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // A document id has the form type:rest. For example, primary:DCIM/a.jpg splits into
            // [primary, DCIM/a.jpg] and gives the external storage directory plus /DCIM/a.jpg.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is mapped to a path. Ids for other volumes fall through
                // to the null return below.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                // For media documents the part after the colon is the row id, so image:42 queries
                // the external images table with _id = 42.
                return getDataColumn(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            // Documents from any other provider, or with no colon in the id, give no path.
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // Only the DATA column is asked for. The cursor can come back null, which the next
            // check handles.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                // getColumnIndex gives -1 when the provider does not expose the column, so the
                // index is checked before reading.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            // Any failure during the query is printed and turns into the null result below.
            e.printStackTrace();
        } finally {
            // The finally block closes the cursor on every path, including the early return of a
            // value.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
