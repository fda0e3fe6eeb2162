/*
 * Part of the host that stands in for an Android device (Robolectric): its contacts provider. The
 * phone's address book, stubs/host/contacts.txt, answers queries on the phone numbers table
 * (content://com.android.contacts/data/phones) with its columns _id, display_name, data1 (the
 * number) and sort_key, by any selection and sort order, as a phone's contacts database does.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Contacts extends ContentProvider {
	SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, display_name TEXT, data1 TEXT, sort_key TEXT)");
		try {
			for (String line : Files.readAllLines(Paths.get("stubs/host/contacts.txt"))) {
				if (!line.startsWith("#")) {
					String[] f = line.split("\t");
					ContentValues v = new ContentValues();
					v.put("display_name", f[0]);
					v.put("data1", f[1]);
					v.put("sort_key", f[2]);
					db.insert("phones", null, v);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query("phones", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Here insert, delete and update change nothing; a phone's contacts provider applies them.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
