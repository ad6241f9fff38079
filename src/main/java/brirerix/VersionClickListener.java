/*
 * Handles a tap on one version button: it compares the tapped group and version with the owner's
 * current selection, then either reports a change through onVersionSelected or just closes the
 * sheet.
 */
package brirerix;

import android.view.View;

public final class VersionClickListener implements View.OnClickListener  {

   public final int action;
   public final BrireRixDialog owner;
   public final int versionId;
   public final int variantIndex;

   public VersionClickListener(BrireRixDialog dialog, int versionId, int variantIndex, int action) {
      this.action = action;
      this.owner = dialog;
      this.versionId = versionId;
      this.variantIndex = variantIndex;
   }

   /**
    * Action 0 checks only the group, so re-tapping a single-version row in the current group
    * closes the sheet. Actions 1 and 2 check both ids: with group 5 and version 6 selected,
    * tapping 7 selects it, and tapping 6 closes.
    */
   public void onClick(View v) {
      switch (this.action) {
         case 0:
            if (this.versionId != owner.groupId) {
               owner.onVersionSelected(this.versionId, this.variantIndex);
            } else {
               owner.sheet.dismiss();
            }
            break;
         case 1:
            if (this.versionId != owner.groupId || this.variantIndex != owner.versionId) {
               owner.onVersionSelected(this.versionId, variantIndex);
            } else {
               owner.sheet.dismiss();
            }
            break;
         default:
            if (versionId != owner.groupId || variantIndex != owner.versionId) {
               owner.onVersionSelected(versionId, variantIndex);
            } else {
               owner.sheet.dismiss();
            }
      }
   }
}
