/*
 * Gson type token for ArrayList<Integer>, used to rebuild integer lists from JSON.
 */
package app.pokedex;

import java.util.ArrayList;

class AbilityIdListToken extends com.google.gson.reflect.TypeToken<ArrayList<Integer>> {
    public AbilityIdListToken() {
    }
}
