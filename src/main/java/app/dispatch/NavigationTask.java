/*
 * Handles a drawer selection in MainActivity by mapping the chosen menu id to one action. In-app
 * screens are switched by posting MainStartupTask or MainNavTask on the given Handler after a
 * delay read from the anim_fade_duration integer resource, while other entries start separate
 * activities directly or open the What's New sheet. The activity's appManager, pickersView,
 * activityRef and whatsNewDialog fields are read or set here, so they must be ready before run.
 */
package app.dispatch;

import android.content.Intent;
import android.os.Handler;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.activities.AboutActivity;
import com.ellazo.seldavex.activities.HelpFeedbackActivity;
import com.ellazo.seldavex.activities.TeamBuilderActivity;
import com.ellazo.seldavex.activities.TranslateActivity;
import com.ellazo.seldavex.activities.main.MainActivity;
import com.ellazo.seldavex.activities.settings.SettingsActivity;
import com.ellazo.seldavex.misc.classes.whatsnew.WhatsNewBottomSheet;

import flags.AppFlags;

import app.main.MainNavTask;
import app.main.MainStartupTask;

/**
 * Runnable for a drawer item chosen in MainActivity (kind 1).
 */
public final class NavigationTask implements Runnable {
  /**
   * Set to 1 by the only constructor; run does not branch on it, since its switch has only a
   * default arm.
   */
  public final int kind;
  public final Object owner;
  public final Object second;
  public final int navItemId;
  /**
   * Image URL string handed to every MainNavTask; MainStartupTask does not receive it.
   */
  public final Object extra;

  public NavigationTask(MainActivity activity, int itemId, Handler handler, String imageUrl) {
    kind = 1;
    this.owner = activity;
    navItemId = itemId;
    second = handler;
    extra = imageUrl;
  }

  /**
   * Runs on whatever thread calls it; the delayed screen switches run later on the Handler's
   * thread, while activity launches and the sheet happen at once.
   */
  public final void run() {
    int kind = this.kind;
    Object extra = this.extra;
    Object second = this.second;
    int navItemId = this.navItemId;
    Object owner = this.owner;
    switch (kind) {
      default:
        MainActivity mainActivity = (MainActivity) owner;
        Handler handler = (Handler) second;
        String str = (String) extra;
        boolean launched = MainActivity.onboardingLaunched;
        int itemId = navItemId;
        // Dex and type entries post MainStartupTask with 2 and 0; move, ability, item, location
        // and nature entries post MainNavTask with 2, 3, 4, 5 and 1.
        if (itemId == R.id.nav_dex) {
          handler.postDelayed(new MainStartupTask(mainActivity, 2),
              mainActivity.appManager.getInteger(R.integer.anim_fade_duration));
        } else if (itemId == R.id.nav_move_dex) {
          handler.postDelayed(new MainNavTask(mainActivity, str, 2),
              mainActivity.appManager.getInteger(R.integer.anim_fade_duration));
        } else if (itemId == R.id.nav_ability_dex) {
          handler.postDelayed(new MainNavTask(mainActivity, str, 3),
              mainActivity.appManager.getInteger(R.integer.anim_fade_duration));
        } else if (itemId == R.id.nav_item_dex) {
          // Item, type and nature entries hide the pickers at once, before the delayed switch.
          mainActivity.pickersView.hidePickers();
          handler.postDelayed(new MainNavTask(mainActivity, str, 4),
              mainActivity.appManager.getInteger(R.integer.anim_fade_duration));
        } else if (itemId == R.id.nav_location_dex) {
          handler.postDelayed(new MainNavTask(mainActivity, str, 5),
              mainActivity.appManager.getInteger(R.integer.anim_fade_duration));
        } else if (itemId == R.id.nav_type_dex) {
          mainActivity.pickersView.hidePickers();
          handler.postDelayed(new MainStartupTask(mainActivity, 0),
              mainActivity.appManager.getInteger(R.integer.anim_fade_duration));
        } else if (itemId == R.id.nav_nature_dex) {
          mainActivity.pickersView.hidePickers();
          handler.postDelayed(new MainNavTask(mainActivity, str, 1),
              mainActivity.appManager.getInteger(R.integer.anim_fade_duration));
        } else if (itemId == R.id.nav_team_builder) {
          // Team builder opens only for pro users; others get the same upgrade screen as the pro
          // entry, with the same 9999 argument.
          if (AppFlags.isPro()) {
            mainActivity.activityRef.startActivity(
                new Intent(mainActivity.activityRef, TeamBuilderActivity.class));
          } else {
            mainActivity.appManager.startProUpgradeActivity(mainActivity.activityRef, 9999);
          }
        } else if (itemId == R.id.nav_pro) {
          mainActivity.appManager.startProUpgradeActivity(mainActivity.activityRef, 9999);
        } else if (itemId == R.id.nav_settings) {
          mainActivity.activityRef.startActivity(
              new Intent(mainActivity.activityRef, SettingsActivity.class));
        } else if (itemId == R.id.nav_translate) {
          mainActivity.activityRef.startActivity(
              new Intent(mainActivity.activityRef, TranslateActivity.class));
        } else if (itemId == R.id.nav_help_feedback) {
          mainActivity.activityRef.startActivity(
              new Intent(mainActivity.activityRef, HelpFeedbackActivity.class));
        } else if (itemId == R.id.nav_whatsnew) {
          // The sheet is created once and reused on later selections; its history is refreshed
          // before each launch.
          if (mainActivity.whatsNewDialog == null) {
            mainActivity.whatsNewDialog = new WhatsNewBottomSheet(mainActivity.activityRef);
          }
          mainActivity.whatsNewDialog.updateNotificationHistory();
          mainActivity.whatsNewDialog.launch();
        } else if (itemId == R.id.nav_about) {
          mainActivity.activityRef.startActivity(
              new Intent(mainActivity.activityRef, AboutActivity.class));
        }
        return;
    }
  }
}
