package flavor;

/**
 * One game description of an ability, item or move: the version group, its language and the text.
 */
public class FlavorText {
    public final int versionGroup;
    public final int versionGroupId;
    public final String localeCode;
    public final String languageCode;
    public final String text;

    public FlavorText(int versionGroup, String localeCode, String text) {
        this.versionGroup = this.versionGroupId = versionGroup;
        this.localeCode = this.languageCode = localeCode;
        this.text = text;
    }
}
