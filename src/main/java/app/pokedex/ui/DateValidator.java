package app.pokedex.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Checks an unpadded "d/M/yyyy" birth date: it must be a real calendar date in the past.
 */
public final class DateValidator {

    public boolean validate(String dmy) {
        SimpleDateFormat format = new SimpleDateFormat("d/M/yyyy");
        format.setLenient(false);
        try {
            Date date = format.parse(dmy);
            return date.before(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
