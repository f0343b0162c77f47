package com.velmerel.football.bdd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmerel.football.entities.MyFavoris;
import com.velmerel.football.helper.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's favourites, per sport: teams (type 1100) and championships (1102) in the table favoris,
 * matches (1101) with their teams and start in the table favoris_match. The server's list replaces them
 * (WebServices.getListeFavoris) and the favourite actions add and remove them.
 */
public class DataBaseFavoritesHelper {

	private static final String TABLE_FAVORIS = "favoris";
	private static final String TABLE_FAVORIS_MATCH = "favoris_match";

	private SQLiteDatabase db;
	private final DatabaseHelper DBHelper;

	public DataBaseFavoritesHelper(Context ctx) {
		DBHelper = new DatabaseHelper(ctx);
	}

	public boolean isOpen() {
		return db != null ? db.isOpen() : false;
	}

	public synchronized DataBaseFavoritesHelper open() throws SQLException {
		db = DBHelper.getWritableDatabase();
		return this;
	}

	public synchronized void close() {
		if (db != null) {
			db.close();
		}
	}

	/** Adds a team or championship favourite; the same id and type again replaces it. */
	public long addFavoris(String id, String type, long date, String libelle, int idSport) {
		ContentValues values = new ContentValues();
		values.put("id_favoris", Long.parseLong(id));
		values.put("type", Integer.parseInt(type));
		values.put("date", date);
		values.put("libelle", libelle);
		values.put("id_sport", idSport);
		return db.replace(TABLE_FAVORIS, null, values);
	}

	public boolean deleteFavoris(long id) {
		return db.delete(TABLE_FAVORIS, "id_favoris = ?", new String[] { String.valueOf(id) }) > 0;
	}

	/** Adds a match favourite (its start in ms); the same match again replaces it. */
	public long addMatchFavoris(String id, long debut, String nomEquipe1, String nomEquipe2, int idSport) {
		ContentValues values = new ContentValues();
		values.put("id_match", Long.parseLong(id));
		values.put("debut", debut);
		values.put("equipe_1", nomEquipe1);
		values.put("equipe_2", nomEquipe2);
		values.put("id_sport", idSport);
		return db.replace(TABLE_FAVORIS_MATCH, null, values);
	}

	public boolean deleteMatchFavoris(long idMatch) {
		return db.delete(TABLE_FAVORIS_MATCH, "id_match = ?", new String[] { String.valueOf(idMatch) }) > 0;
	}

	/** The sport's team and championship favourites, in the order they were added. */
	public ArrayList<MyFavoris> getListeFavoris(int idSport) {
		ArrayList<MyFavoris> liste = new ArrayList<MyFavoris>();
		Cursor c = db.query(TABLE_FAVORIS, new String[] { "id_favoris", "type", "date", "libelle" }, "id_sport = ?",
				new String[] { String.valueOf(idSport) }, null, null, "_id");
		try {
			while (c.moveToNext()) {
				liste.add(new MyFavoris(c.getLong(0), c.getInt(1), c.getString(3), null, null, c.getLong(2)));
			}
		} finally {
			c.close();
		}
		return liste;
	}

	/** The sport's match favourites (type 1101), by start time. */
	public List<MyFavoris> getMatchFavoris(int idSport) {
		List<MyFavoris> liste = new ArrayList<MyFavoris>();
		Cursor c = db.query(TABLE_FAVORIS_MATCH, new String[] { "id_match", "debut", "equipe_1", "equipe_2" }, "id_sport = ?",
				new String[] { String.valueOf(idSport) }, null, null, "debut");
		try {
			while (c.moveToNext()) {
				liste.add(new MyFavoris(c.getLong(0), Constants.TypeFavoris.match, null, c.getString(2), c.getString(3), c.getLong(1)));
			}
		} finally {
			c.close();
		}
		return liste;
	}

	public void viderTable(int idSport) {
		db.delete(TABLE_FAVORIS, "id_sport = ?", new String[] { String.valueOf(idSport) });
	}

	public void viderTableMatch(int idSport) {
		db.delete(TABLE_FAVORIS_MATCH, "id_sport = ?", new String[] { String.valueOf(idSport) });
	}

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, "VelmeRel_Sports_Favoris", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE favoris (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_favoris INTEGER NOT NULL, type INTEGER NOT NULL,"
					+ " date INTEGER, libelle TEXT, id_sport INTEGER NOT NULL, UNIQUE (id_favoris, type, id_sport))");
			db.execSQL("CREATE TABLE favoris_match (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_match INTEGER NOT NULL, debut INTEGER,"
					+ " equipe_1 TEXT, equipe_2 TEXT, id_sport INTEGER NOT NULL, UNIQUE (id_match, id_sport))");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			db.execSQL("DROP TABLE IF EXISTS favoris");
			db.execSQL("DROP TABLE IF EXISTS favoris_match");
			onCreate(db);
		}
	}
}
