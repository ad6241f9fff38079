/*
 * Describes a version group: its id, the versions it contains, a dex range and a label.
 */
package brirerix;

import java.util.ArrayList;

import ranges.DexRange;

public final class VersionSelection {

   public int groupId;
   public ArrayList<Integer> versionIds;
   public final ArrayList pendingIds;
   public final DexRange dexRange;
   /**
    * Neither constructor sets it, so it starts at 0.
    */
   public int dexId;
   public final String label;

   public VersionSelection(int versionGroupId, ArrayList versionIds, DexRange dexRange, String label) {
      this.groupId = versionGroupId;
      // Both fields start as the same list object, so a change through one shows through the other
      // until versionIds is reassigned.
      this.pendingIds = this.versionIds = versionIds;
      this.dexRange = dexRange;
      this.label = label;
   }
   
   public VersionSelection(int[] versionId, ArrayList versionIds, DexRange dexRange, String label) {
      // Only element 0 is read; an empty array throws ArrayIndexOutOfBoundsException.
      this.groupId = versionId[0];
      this.pendingIds = this.versionIds = versionIds;
      this.dexRange = dexRange;
      this.label = label;
   }
   
   /**
    * Throws IndexOutOfBoundsException when the list is empty.
    */
   public int firstId() {
      return versionIds.get(0);
   }

}
