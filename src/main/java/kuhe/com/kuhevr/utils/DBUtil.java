/*
 * Opens xUtils DbUtils databases through the application context, using a name and version given
 * by the caller. One variant also makes sure the Video table exists before it returns.
 */
package kuhe.com.kuhevr.utils;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import kuhe.com.kuhevr.base.App;
import kuhe.com.kuhevr.data.db.entity.Video;

public class DBUtil {
	/**
	 * These are defaults that callers can pass in. The methods below do not read them.
	 */
	public static String DB_NAME = "kuhe-db";
	public static int VERSION = 1;

	public static DbUtils initDB(String dbName, int version) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(App.getInstance());
		config.setDbName(dbName);
		config.setDbVersion(version);
		return DbUtils.create(config);
	}

	/**
	 * This works like initDB, but it also creates the Video table when it is absent.
	 */
	public static DbUtils initVideoDB(String dbName, int version) {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(App.getInstance());
		config.setDbName(dbName);
		config.setDbVersion(version);
		DbUtils db = DbUtils.create(config);
		try {
			if (!db.tableIsExist(Video.class)) {
				// A DbException is only printed. The handle is still returned even if the table
				// could not be created.
				db.createTableIfNotExist(Video.class);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}
		return db;
	}
}
