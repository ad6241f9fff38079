package details;

/**
 * One Pokédex entry text of a game version in one language.
 */
public final class FormInfo {
    public final int versionId;
    public final String language;
    public final String text;

    public FormInfo(int versionId, String language, String text) {
        this.versionId = versionId;
        this.language = language;
        this.text = text;
    }
}
