/*
 * Holds a search's query text and two flags, one for whether a query is active and one for whether
 * building has finished. The built flag can only be turned on and never cleared, and the query
 * text starts out null.
 */
package app.pokedex.ui;

public class SearchState {

  private boolean mIsFullyBuilt = false;

  private boolean mIsQueried = false;

  private String mQueryText;

  //==============================================================================================
  // Public methods
  //==============================================================================================

  public String getQueryText() {
    return mQueryText;
  }

  public boolean isIsFullyBuilt() {
    return mIsFullyBuilt;
  }

  public boolean isQueried() {
    return mIsQueried;
  }

  public void setIsFullyBuilt() {
    mIsFullyBuilt = true;
  }

  public void setIsQueried(boolean isQueried) {
    mIsQueried = isQueried;
  }

  public void setQueryText(String queryText) {
    mQueryText = queryText;
  }
}
