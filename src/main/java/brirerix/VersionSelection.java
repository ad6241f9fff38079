package brirerix;

import java.util.ArrayList;

import na.UserSettings;

public final class VersionSelection {

   public int groupId;
   public ArrayList<Integer> versionIds;
   public final ArrayList pendingIds;
   public final UserSettings lookup;
   public final String label;

   /**
    * The list passed in is kept as pendingIds, not versionIds.
    */
   public VersionSelection(int versionGroupId, ArrayList versionIds, UserSettings lookup, String label) {
      this.groupId = versionGroupId;
      this.pendingIds = versionIds;
      this.lookup = lookup;
      this.label = label;
   }
   
   public VersionSelection(int[] versionId, ArrayList versionIds, UserSettings lookup, String label) {
      // Only the first element is used, so the array must be non-empty.
      this.groupId = versionId[0];
      this.pendingIds = versionIds;
      this.lookup = lookup;
      this.label = label;
   }
   
   /**
    * Throws if versionIds is unset or empty.
    */
   public int firstId() {
      return versionIds.get(0);
   }

}
