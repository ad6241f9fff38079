/*
 * Checks once, when the class loads, whether java.sql.Date can be loaded, and fills the SQL
 * factory and adapter fields only if it can.
 */
package gson.sqltypes;

public abstract class SqlTypeAdapters {

	public static final boolean sqlAvailable;
	public static SqlTypeFactory dateFactory;
	public static SqlTypeFactory timestampFactory;
	public static sd.a_2 dateAdapter;
	public static sd.a_2 timeAdapter;
	public static sd.a_2 timestampAdapter;

	static {
		boolean v;
		try {
			Class.forName("java.sql.Date");
			v = true;
		} catch (ClassNotFoundException e) {
			v = false;
		}
		sqlAvailable = v;
		// If the check fails, every factory and adapter field stays null, so callers must test
		// sqlAvailable first.
		if (sqlAvailable) {
			dateFactory = new SqlTypeFactory(0, java.sql.Date.class);
			timestampFactory = new SqlTypeFactory(1, java.sql.Timestamp.class);
			dateAdapter = SqlTypeAdapter.DATE_FACTORY;
			timeAdapter = SqlTypeAdapter.TIME_FACTORY;
			timestampAdapter = SqlTypeAdapter.TIMESTAMP_FACTORY;
		} else {
			dateFactory = null;
			timestampFactory = null;
			dateAdapter = null;
			timeAdapter = null;
			timestampAdapter = null;
		}
	}

}
