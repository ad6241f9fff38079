/*
 * Base for encounter records holding species name, rarity and condition, plus three kind flags of
 * which the constructor sets at most one.
 */
package location.dex;

public class EncounterBase {
    public String speciesName;
    public int rarity;
    public String condition;
    public boolean isTertiary = false;
    public boolean isSecondary = false;
    public boolean isDefault = false;

    /**
     * 0 sets isDefault, 1 isSecondary, 2 isTertiary; any other value leaves all three false.
     */
    public EncounterBase(int counterType) {
        switch (counterType) {
            case 0:
                isDefault = true;
                break;
            case 1:
                isSecondary = true;
                break;
            case 2:
                isTertiary = true;
        }
    }
}
