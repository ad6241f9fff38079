/*
 * Holds one row of a contributor list, which is either a language header or a person entry. The
 * constructor's selector chooses which fields are filled, and the getters only read them back.
 * With selector 0, only the language and the header flag are set. With selector 1, the name, email
 * and Twitter handle come from the JSON object. Any other selector leaves every string null and
 * the header flag false.
 */
package app.pokedex.ui;

import org.json.JSONException;
import org.json.JSONObject;

public class Contributor {

  private boolean mIsHeader;

  private String mEmail;

  private String mLanguage;

  private String mNameOrNickname;

  private String mTwitterHandle;

  //==============================================================================================
  // Constructor
  //==============================================================================================
  public Contributor(
      String languageString,
      JSONObject contributorJson,
      int selector
  ) throws JSONException {

    switch (selector) {
      case 0: //Header
        mLanguage = languageString;
        mIsHeader = true;
        break;
      case 1: //Normal ListItem
        // A null object with selector 1 gives an entry whose strings are all null. The org.json
        // getString throws JSONException when a key is missing, so a non-null object needs all
        // three keys.
        if (contributorJson != null) {
          mNameOrNickname = contributorJson.getString("name");
          mEmail = contributorJson.getString("email");
          mTwitterHandle = contributorJson.getString("twitter");
        }
        break;
    }

  }

  //==============================================================================================
  // Public methods
  //==============================================================================================

  //=============================  Getters  ===========================
  public String getEmail() {
    return mEmail;
  }

  public String getLanguage() {
    return mLanguage;
  }

  public String getNameOrNickname() {
    return mNameOrNickname;
  }

  public String getTwitterHandle() {
    return mTwitterHandle;
  }

  public boolean isHeader() {
    return mIsHeader;
  }
}
