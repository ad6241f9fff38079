/*
 * Gson type token describing ArrayList<Integer>, so deserialized list elements come back as
 * Integer.
 */
package app.pokedex;

import java.util.ArrayList;

class ExcludedIdListToken extends com.google.gson.reflect.TypeToken<ArrayList<Integer>> {
    public ExcludedIdListToken() {
    }
}
