/*
 * Holds one version group's id, its localized names, a chosen display name and an optional short
 * code.
 */
package brirerix;

import com.ellazo.seldavex.misc.classes.top_level.PokemonViewHelper;

import java.util.TreeMap;

import org.json.JSONArray;

/**
 * Represents a Pokémon game version group
 */
public final class VersionGroup {
    
    public final int groupId;
    public final TreeMap localizedNames;
    /**
     * Unlike the other fields it is not final, so it can be replaced after construction.
     */
    public String name;
    public final String code;
    
    /**
     * id only picks code and is not stored. Ids 29–32, 35, 36 and 41 get a code and all others
     * leave it null, so readers must handle null. The names map comes from the array's "name"
     * values, and name is taken from it through getNameByLocale.
     */
    public VersionGroup(int id, int groupId, JSONArray localizedNames) {
        
        this.groupId = groupId;
        
        PokemonViewHelper theme = PokemonViewHelper.get();
        this.localizedNames = theme.getValuesMap(localizedNames, "name");
        this.name = theme.getNameByLocale(this.localizedNames);
        
        switch (id) {
            
            case 29:
                code = "US";
                break;
            case 30:
                code = "UM";
                break;
            case 31:
                code = "LG Pikachu";
                break;
            case 32:
                code = "LG Eevee";
                break;
            case 35:
                code = "BD";
                break;
            case 36:
                code = "SP";
                break;
            case 41:
                code = "Champions";
                break;
            default:
                code = null;
                break;
            
        }
        
    }
    
}
