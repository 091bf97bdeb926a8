/*
 * Serves a fixed address book to code that queries contacts in a test: install stores the pairs
 * and registers this provider. A contacts query returns one row per pair, with the array index as
 * _ID and HAS_PHONE_NUMBER set to "1". A Phone query reads that index back from its first
 * selection argument and returns that contact's number. Insert, update and delete change nothing.
 */
package com.lorroren.tiancai;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The phone's address book for a test: each contact {name, number} under ContactsContract's authority. */
public class ContactsProvider extends ContentProvider {
	/**
	 * Kept static so that install and the provider instance Robolectric builds share it; when
	 * nothing is installed, the contacts cursor is empty.
	 */
	static String[][] contacts = {};

	static void install(String[]... nameNumbers) {
		contacts = nameNumbers;
		Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
			MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER });
			// args[0] must be an index taken from a returned _ID; for example "7" with only two
			// contacts installed throws.
			c.addRow(new Object[] { contacts[Integer.parseInt(args[0])][1] });
			return c;
		}
		MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER });
		for (int i = 0; i < contacts.length; i++) {
			c.addRow(new Object[] { String.valueOf(i), contacts[i][0], "1" });
		}
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
