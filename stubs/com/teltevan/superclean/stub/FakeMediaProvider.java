/*
 * Unlike the system media provider, whose table is filled by the media scanner and kept between
 * calls, this index is rebuilt from the files on external storage at each query or delete. A file
 * a test writes therefore shows up at once with no scan, and a path's _id and date_added last only
 * as long as this provider object.
 */
package com.teltevan.superclean.stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the system media provider (MediaStore, authority "media"), which Robolectric does
 * not have. Register it with Robolectric.setupContentProvider(FakeMediaProvider.class,
 * MediaStore.AUTHORITY). It answers query() and delete() on the external Files, Images, Video and
 * Audio content URIs (and their "/<id>" item URIs) from the files that are really under
 * Environment.getExternalStorageDirectory() at call time: every call indexes those files into a
 * fresh in-memory SQLite table and runs the caller's projection, selection, selection args and
 * sort order there. Columns: _id, _data, _size, _display_name, title, mime_type, date_added,
 * date_modified (seconds), duration (ms), media_type, bucket_id, bucket_display_name. The mime type and media type come from the file extension. A path keeps its
 * _id and date_added for the provider's lifetime. delete() removes the matching files themselves.
 */
public class FakeMediaProvider extends ContentProvider {

    private static final String TABLE = "files";

    private static final int FILES = 1;
    private static final int FILES_ID = 2;
    private static final int IMAGES = 3;
    private static final int IMAGES_ID = 4;
    private static final int VIDEO = 5;
    private static final int VIDEO_ID = 6;
    private static final int AUDIO = 7;
    private static final int AUDIO_ID = 8;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The * volume segment matches any volume name. An internal-volume URI here gets the same
        // external-storage files, whereas the system provider keeps the internal volume as a
        // separate set of media.
        MATCHER.addURI(MediaStore.AUTHORITY, "*/file", FILES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/file/#", FILES_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/images/media", IMAGES);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/images/media/#", IMAGES_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/video/media", VIDEO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/video/media/#", VIDEO_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO_ID);
    }

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[][] types = {
                {"jpg", "image/jpeg"}, {"jpeg", "image/jpeg"}, {"png", "image/png"}, {"gif", "image/gif"},
                {"bmp", "image/bmp"}, {"webp", "image/webp"}, {"heic", "image/heic"}, {"heif", "image/heif"},
                {"mp4", "video/mp4"}, {"m4v", "video/mp4"}, {"3gp", "video/3gpp"}, {"mkv", "video/x-matroska"},
                {"webm", "video/webm"}, {"avi", "video/avi"}, {"mov", "video/quicktime"}, {"flv", "video/x-flv"},
                {"wmv", "video/x-ms-wmv"}, {"ts", "video/mp2ts"},
                {"mp3", "audio/mpeg"}, {"wav", "audio/x-wav"}, {"aac", "audio/aac"}, {"m4a", "audio/mp4"},
                {"amr", "audio/amr"}, {"ogg", "audio/ogg"}, {"flac", "audio/flac"}, {"wma", "audio/x-ms-wma"},
                {"mid", "audio/midi"}, {"midi", "audio/midi"},
                {"txt", "text/plain"}, {"pdf", "application/pdf"}, {"doc", "application/msword"},
                {"docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {"xls", "application/vnd.ms-excel"},
                {"xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"},
                {"ppt", "application/vnd.ms-powerpoint"},
                {"pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation"},
                {"zip", "application/zip"}, {"rar", "application/x-rar-compressed"},
                {"7z", "application/x-7z-compressed"}, {"apk", "application/vnd.android.package-archive"}
        };
        for (String[] type : types) {
            MIME_TYPES.put(type[0], type[1]);
        }
    }

    /**
     * What is remembered of a path between calls: its id, when it was first indexed, and the
     * duration read from it, re-read when the file's size or modification time changes.
     */
    private static class Entry {
        long id;
        long dateAdded;
        long length = -1;
        long lastModified = -1;
        long duration;
    }

    private final Map<String, Entry> entries = new HashMap<>();
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        SQLiteDatabase db = index();
        try {
            Cursor cursor = db.query(TABLE, projection, where(match, selection),
                    whereArgs(match, uri, selectionArgs), null, null, sortOrder);
            MatrixCursor result = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
            while (cursor.moveToNext()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row[i] = cursor.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_FLOAT:
                            row[i] = cursor.getDouble(i);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row[i] = cursor.getString(i);
                            break;
                        case Cursor.FIELD_TYPE_BLOB:
                            row[i] = cursor.getBlob(i);
                            break;
                        default:
                            row[i] = null;
                            break;
                    }
                }
                result.addRow(row);
            }
            cursor.close();
            if (getContext() != null) {
                result.setNotificationUri(getContext().getContentResolver(), uri);
            }
            return result;
        } finally {
            db.close();
        }
    }

    /**
     * Deletes the files of the matching rows from storage and returns how many are gone.
     */
    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        SQLiteDatabase db = index();
        int count = 0;
        try {
            Cursor cursor = db.query(TABLE, new String[]{MediaStore.MediaColumns.DATA},
                    where(match, selection), whereArgs(match, uri, selectionArgs), null, null, null);
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                File file = new File(path);
                if (file.delete() || !file.exists()) {
                    entries.remove(path);
                    count++;
                }
            }
            cursor.close();
        } finally {
            db.close();
        }
        if (count > 0 && getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    @Override
    public synchronized String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case FILES:
                return "vnd.android.cursor.dir/file";
            case IMAGES:
                return "vnd.android.cursor.dir/image";
            case VIDEO:
                return "vnd.android.cursor.dir/video";
            case AUDIO:
                return "vnd.android.cursor.dir/audio";
            case FILES_ID:
            case IMAGES_ID:
            case VIDEO_ID:
            case AUDIO_ID:
                long id = Long.parseLong(uri.getLastPathSegment());
                for (Map.Entry<String, Entry> entry : entries.entrySet()) {
                    if (entry.getValue().id == id) {
                        return mimeType(new File(entry.getKey()));
                    }
                }
                return null;
            default:
                return null;
        }
    }

    /**
     * The app never adds rows itself: the index is read from storage on every call.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The system media provider accepts inserts on these URIs and returns the new row's URI;
        // here every insert throws.
        throw new UnsupportedOperationException("FakeMediaProvider does not insert: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // The system media provider updates the matching rows; here every update throws.
        throw new UnsupportedOperationException("FakeMediaProvider does not update: " + uri);
    }

    private int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /**
     * The caller's selection, narrowed to the URI's media type and, for an item URI, its id; the
     * added values are bound after the caller's selection args (see whereArgs).
     */
    private String where(int match, String selection) {
        StringBuilder where = new StringBuilder();
        if (selection != null && !selection.trim().isEmpty()) {
            where.append('(').append(selection).append(')');
        }
        if (mediaType(match) != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(MediaStore.Files.FileColumns.MEDIA_TYPE).append("=?");
        }
        if (isItem(match)) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append(MediaStore.MediaColumns._ID).append("=?");
        }
        return where.length() == 0 ? null : where.toString();
    }

    private String[] whereArgs(int match, Uri uri, String[] selectionArgs) {
        int extra = (mediaType(match) != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE ? 1 : 0) + (isItem(match) ? 1 : 0);
        int given = selectionArgs == null ? 0 : selectionArgs.length;
        if (given + extra == 0) {
            return null;
        }
        String[] args = new String[given + extra];
        if (given > 0) {
            System.arraycopy(selectionArgs, 0, args, 0, given);
        }
        int i = given;
        if (mediaType(match) != MediaStore.Files.FileColumns.MEDIA_TYPE_NONE) {
            args[i++] = String.valueOf(mediaType(match));
        }
        if (isItem(match)) {
            args[i] = uri.getLastPathSegment();
        }
        return args;
    }

    /**
     * The media type a URI is limited to, or MEDIA_TYPE_NONE for the Files URIs, which hold every
     * file.
     */
    private int mediaType(int match) {
        switch (match) {
            case IMAGES:
            case IMAGES_ID:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case VIDEO:
            case VIDEO_ID:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            case AUDIO:
            case AUDIO_ID:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            default:
                return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        }
    }

    private boolean isItem(int match) {
        return match == FILES_ID || match == IMAGES_ID || match == VIDEO_ID || match == AUDIO_ID;
    }

    /**
     * Builds a fresh in-memory table of every file now under external storage. Entries for paths
     * that no longer exist are dropped.
     */
    private SQLiteDatabase index() {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + MediaStore.MediaColumns._ID + " INTEGER PRIMARY KEY, "
                + MediaStore.MediaColumns.DATA + " TEXT, "
                + MediaStore.MediaColumns.SIZE + " INTEGER, "
                + MediaStore.MediaColumns.DISPLAY_NAME + " TEXT, "
                + MediaStore.MediaColumns.TITLE + " TEXT, "
                + MediaStore.MediaColumns.MIME_TYPE + " TEXT, "
                + MediaStore.MediaColumns.DATE_ADDED + " INTEGER, "
                + MediaStore.MediaColumns.DATE_MODIFIED + " INTEGER, "
                + MediaStore.MediaColumns.DURATION + " INTEGER, "
                + MediaStore.Files.FileColumns.MEDIA_TYPE + " INTEGER, "
                + MediaStore.MediaColumns.BUCKET_ID + " INTEGER, "
                + MediaStore.MediaColumns.BUCKET_DISPLAY_NAME + " TEXT)");
        Set<String> seen = new HashSet<>();
        db.beginTransaction();
        try {
            addDirectory(db, Environment.getExternalStorageDirectory(), seen);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        entries.keySet().retainAll(seen);
        return db;
    }

    private void addDirectory(SQLiteDatabase db, File dir, Set<String> seen) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addDirectory(db, child, seen);
            } else if (child.isFile()) {
                addFile(db, child);
                seen.add(child.getAbsolutePath());
            }
        }
    }

    private void addFile(SQLiteDatabase db, File file) {
        String path = file.getAbsolutePath();
        String mimeType = mimeType(file);
        int mediaType = mediaTypeOf(mimeType);
        Entry entry = entries.get(path);
        if (entry == null) {
            entry = new Entry();
            entry.id = nextId++;
            entry.dateAdded = System.currentTimeMillis() / 1000;
            entries.put(path, entry);
        }
        if (entry.length != file.length() || entry.lastModified != file.lastModified()) {
            entry.length = file.length();
            entry.lastModified = file.lastModified();
            readDuration(file, mediaType, entry);
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        File parent = file.getParentFile();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns._ID, entry.id);
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.SIZE, entry.length);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
        values.put(MediaStore.MediaColumns.TITLE, dot > 0 ? name.substring(0, dot) : name);
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.DATE_ADDED, entry.dateAdded);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, entry.lastModified / 1000);
        values.put(MediaStore.MediaColumns.DURATION, entry.duration);
        values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, mediaType);
        values.put(MediaStore.MediaColumns.BUCKET_ID, parent.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        values.put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent.getName());
        db.insert(TABLE, null, values);
    }

    /**
     * Duration of a video or audio file from MediaMetadataRetriever; 0 when it cannot be read.
     */
    private void readDuration(File file, int mediaType, Entry entry) {
        entry.duration = 0;
        if (mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
                || mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(file.getAbsolutePath());
                entry.duration = parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            } catch (RuntimeException e) {
                // Not a readable media file: its duration stays 0.
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignore) {
                }
            }
        }
    }

    private static long parseLong(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String mimeType(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        return MIME_TYPES.get(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private static int mediaTypeOf(String mimeType) {
        if (mimeType == null) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        }
        if (mimeType.startsWith("image/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        }
        if (mimeType.startsWith("video/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        }
        if (mimeType.startsWith("audio/")) {
            return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        }
        return MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
    }
}
