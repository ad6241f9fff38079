/*
 * Converts java.sql Date, Time and Timestamp values to and from text, with kind choosing the
 * behavior. Kind 0 parses and formats dates with "MMM d, yyyy", kind 1 handles times with
 * "hh:mm:ss a", and kind 2 delegates to a wrapped adapter and turns its result into a Timestamp.
 * format holds the SimpleDateFormat for kinds 0 and 1 and the wrapped adapter for kind 2.
 */
package gson.sqltypes;

import com.google.gson.JsonSyntaxException;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import pd.w_2;

public final class SqlTypeAdapter extends w_2 {

	public static final sd.a_2 DATE_FACTORY = new sd.a_2(3);
	public static final sd.a_2 TIME_FACTORY = new sd.a_2(4);
	public static final sd.a_2 TIMESTAMP_FACTORY = new sd.a_2(5);

	public final int kind;
	public final Object format;

	/**
	 * Kind 1 gets the time pattern and any other value the date pattern; both use the default
	 * locale, so month and AM/PM text vary with it.
	 */
	public SqlTypeAdapter(int kind) {
		this.kind = kind;
		switch (kind) {
			case 1 :
				format = new SimpleDateFormat("hh:mm:ss a");
				break;
			default :
				format = new SimpleDateFormat("MMM d, yyyy");
		}
	}

	public SqlTypeAdapter(w_2 adapter) {
		this.kind = 2;
		format = adapter;
	}

	@Override
	public Object a(wd.a_2 in) {
		switch (this.kind) {
			case 0 :
				// SimpleDateFormat keeps mutable state, so parsing happens under the instance
				// lock.
				synchronized (this) {
					// token 9 marks a JSON null
					if (in.F() == 9) {
						in.B();
						return null;
					} else {
						try {
							// In an English default locale, "Jan 5, 2020" becomes a java.sql.Date
							// at local midnight of that day; a ParseException is rethrown as
							// JsonSyntaxException.
							java.util.Date utilDate = ((SimpleDateFormat) format).parse(in.D());
							return new Date(utilDate.getTime());
						} catch (ParseException parseException) {
							throw new JsonSyntaxException(parseException);
						}
					}
				}
			case 1 :
				synchronized (this) {
					if (in.F() == 9) {
						in.B();
						return null;
					} else {
						try {
							java.util.Date utilDate = ((SimpleDateFormat) format).parse(in.D());
							return new Time(utilDate.getTime());
						} catch (ParseException parseException) {
							throw new JsonSyntaxException(parseException);
						}
					}
				}
			default :
				// A null from the wrapped adapter stays null; otherwise its milliseconds are
				// copied into a new Timestamp.
				java.util.Date utilDate = (java.util.Date) ((w_2) format).a(in);
				return utilDate != null ? new Timestamp(utilDate.getTime()) : null;
		}
	}

	@Override
	public void b(wd.b_2 out, Object datum) {
		switch (this.kind) {
			case 0 :
				java.sql.Date date = (java.sql.Date) datum;
				synchronized (this) {
					// A null value is passed on as null instead of being formatted, again under
					// the lock.
					out.x(date == null ? null : ((SimpleDateFormat) format).format(date));
				}
				break;
			case 1 :
				java.sql.Time time = (java.sql.Time) datum;
				synchronized (this) {
					out.x(time == null ? null : ((SimpleDateFormat) format).format(time));
				}
				break;
			default :
				java.sql.Timestamp timestamp = (java.sql.Timestamp) datum;
				((w_2) format).b(out, timestamp);
		}
	}

}
