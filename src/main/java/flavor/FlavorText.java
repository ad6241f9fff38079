package flavor;

/**
 * One game description of an ability, item or move: the version group, its language and the text.
 */
public class FlavorText {
    public final int versionGroup;
    public final String localeCode;
    public final String text;

    public FlavorText(int versionGroup, String localeCode, String text) {
        this.versionGroup = versionGroup;
        this.localeCode = localeCode;
        this.text = text;
    }
}
