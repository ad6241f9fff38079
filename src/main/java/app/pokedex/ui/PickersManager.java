/*
 * Coordinates up to five optional pickers (version dialog, type, generation, damage class and
 * region) that sit inside one shared LinearLayout. It passes each selection, reset, restore and
 * dialog dismissal on to whichever pickers have been attached through the setters, and every
 * operation skips a null picker. The constructor looks up the containers and dividers and hides
 * those a given dex id does not use. Picker state lives in three places: the live fields on each
 * picker, the static "last" fields that rememberBeforeItem writes and restorePickersState reads,
 * and Bundle or JSON snapshots keyed by string resources. Every selection ends in the private
 * six-argument select, where 99 is the reset value for type and damage class and 0 is the reset
 * value for the rest.
 */
package app.pokedex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ellazo.seldavex.R;
import com.ellazo.seldavex.database.type.TypePicker;

import ui.dex.pickers.DamageClassPicker;
import app.dex.list.AbstractDexAdapter;
import app.dralevo.GenerationPickerSheet;
import app.region.RegionPicker;
import brirerix.BrireRixDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PickersManager {

  //==============================================================================================
  // Public static constants
  //==============================================================================================
  public static final int SELECT_CURRENT = 1;
  /**
   * Modes for select(int): SELECT_CURRENT (1) re-applies each picker's own current field,
   * SELECT_ALL (2) pushes the reset values, and any other value does nothing.
   */
  public static final int SELECT_ALL = 2;

  /**
   * VARIABLES
   */


  private LinearLayout mPickersContainer;

  //== Pickers to manage
  private BrireRixDialog mBrireRix;

  /**
   * Each picker stays null until its setter is called, and every method checks for null before
   * using one.
   */
  private TypePicker mTypePicker;

  private GenerationPickerSheet mGenerationPicker;

  private DamageClassPicker mDamageClassPicker;

  private RegionPicker mRegionPicker;

  //== Required for pickers initialization
  private LinearLayout mBrireRixContainer;

  /**
   * The containers are looked up only when dexId is nonzero, so with dexId 0 they stay null and
   * their getters return null.
   */
  private LinearLayout mGenerationPickerContainer;

  private LinearLayout mTypePickerContainer;

  private LinearLayout mDamageClassPickerContainer;

  private LinearLayout mRegionPickerContainer;

  //== View-related variables
  private LinearLayout mDivider1;

  /**
   * The dividers are shown or hidden by the constructor together with the containers, depending on
   * the dex id.
   */
  private LinearLayout mDivider2;

  private LinearLayout mDivider3;

  private LinearLayout mDivider4;
  //==============================================================================================
  // Constructors
  //==============================================================================================
  public PickersManager(LinearLayout pickersContainer, int dexId) {
    mPickersContainer = pickersContainer;

    //Initialize according to the specific case
    if (dexId != 0) {
      mBrireRixContainer = (LinearLayout) pickersContainer
          .findViewById(R.id.activity_pickers_container_version_picker);
      mGenerationPickerContainer = pickersContainer
          .findViewById(R.id.activity_pickers_container_gen_picker);
      mTypePickerContainer = (LinearLayout) pickersContainer
          .findViewById(R.id.activity_pickers_container_type_picker);
      mDamageClassPickerContainer = pickersContainer
          .findViewById(R.id.activity_pickers_container_damage_class_picker);
      mRegionPickerContainer = (LinearLayout) pickersContainer
          .findViewById(R.id.activity_pickers_container_region_picker);
      mDivider1 = (LinearLayout) pickersContainer
          .findViewById(R.id.activity_pickers_container_divider_1);
      mDivider2 = (LinearLayout) pickersContainer
              .findViewById(R.id.activity_pickers_container_divider_2);
      mDivider3 = (LinearLayout) pickersContainer
              .findViewById(R.id.activity_pickers_container_divider_3);
      mDivider4 = (LinearLayout) pickersContainer
              .findViewById(R.id.activity_pickers_container_divider_4);

      //Resets the state of the views in case some are selectively hidden.
      resetViewsState();

      // Only ids 101, 102, 103, 105 and 108 hide anything, and 105 and 108 share one branch. Any
      // other nonzero id leaves all five containers and four dividers visible. For example, 102
      // hides the version and region containers and dividers 1 and 4, which leaves generation,
      // type and damage class.
      switch (dexId) {
        case 101:
          //Damage-Class picker and Region picker are not relevant here
          mDamageClassPickerContainer.setVisibility(View.GONE);
          mRegionPickerContainer.setVisibility(View.GONE);
          mDivider3.setVisibility(View.GONE);
          mDivider4.setVisibility(View.GONE);
          break;
        case 102:
          //Only Gen-Picker, Type-Picker, and Damage-Class picker are relevant here
          mBrireRixContainer.setVisibility(View.GONE);
          mRegionPickerContainer.setVisibility(View.GONE);
          mDivider1.setVisibility(View.GONE);
          mDivider4.setVisibility(View.GONE);
          break;
        case 103:
          //Only Gen-Picker is relevant here
          mBrireRixContainer.setVisibility(View.GONE);
          mTypePickerContainer.setVisibility(View.GONE);
          mDamageClassPickerContainer.setVisibility(View.GONE);
          mRegionPickerContainer.setVisibility(View.GONE);
          mDivider1.setVisibility(View.GONE);
          mDivider2.setVisibility(View.GONE);
          mDivider3.setVisibility(View.GONE);
          mDivider4.setVisibility(View.GONE);
          break;
        case 105:
        case 108:
          //Only Version-Picker is relevant here
          mGenerationPickerContainer.setVisibility(View.GONE);
          mTypePickerContainer.setVisibility(View.GONE);
          mDamageClassPickerContainer.setVisibility(View.GONE);
          mRegionPickerContainer.setVisibility(View.GONE);
          mDivider1.setVisibility(View.GONE);
          mDivider2.setVisibility(View.GONE);
          mDivider3.setVisibility(View.GONE);
          mDivider4.setVisibility(View.GONE);
          break;
      }
    }
  }

  //==============================================================================================
  // Private methods
  //==============================================================================================
  private void forgetBeforeItem() {
    // Zeroes the static "last" values, but only for pickers that are attached, and the type picker
    // clears its own stored copy. restorePickersState calls this after it has already copied those
    // values into the live fields, so the current restore still applies while a later restore
    // finds zeros.
    if (mBrireRix != null) {
      BrireRixDialog.lastVersion = 0;
      BrireRixDialog.lastVersionGroup = 0;
    }

    if (mTypePicker != null) {
      mTypePicker.forgetBeforeItem();
    }

    if (mGenerationPicker != null) {
      GenerationPickerSheet.lastGeneration = 0;
    }

    if (mDamageClassPicker != null) {
      DamageClassPicker.lastSelected = 0;
    }

    if (mRegionPicker != null) {
      RegionPicker.lastRegion = 0;
    }
  }

  /**
   * Selections are stored in static fields, so they outlive this manager and are read back by
   * restorePickersState. GenerationPickerSheet.lastGeneration holds the generation here. The type
   * picker keeps its own copy through rememberBeforeItem and BEFORE_ITEM_TYPE.
   */
  private void rememberBeforeItem(){
    if (mBrireRix != null) {
      int groupId = mBrireRix.groupId;
      int versionId = mBrireRix.versionId;
      BrireRixDialog.lastVersionGroup = groupId;
      BrireRixDialog.lastVersion = versionId;
    }

    if (mTypePicker != null) {
      mTypePicker.rememberBeforeItem(mTypePicker.currentType);
    }

    if (mGenerationPicker != null) {
      GenerationPickerSheet.lastGeneration = mGenerationPicker.generation;
    }

    if (mDamageClassPicker != null) {
      DamageClassPicker.lastSelected = mDamageClassPicker.selectedClass;
    }

    if (mRegionPicker != null) {
      RegionPicker.lastRegion = mRegionPicker.selectedRegion;
    }
  }

  /**
   * Requires all nine views to be non-null, so it runs only on the nonzero dexId path.
   * removeAllViews leaves every container empty, so any picker views must be added again
   * afterwards.
   */
  private void resetViewsState() {
    mBrireRixContainer.removeAllViews();
    mGenerationPickerContainer.removeAllViews();
    mTypePickerContainer.removeAllViews();
    mDamageClassPickerContainer.removeAllViews();
    mRegionPickerContainer.removeAllViews();
    mBrireRixContainer.setVisibility(View.VISIBLE);
    mGenerationPickerContainer.setVisibility(View.VISIBLE);
    mTypePickerContainer.setVisibility(View.VISIBLE);
    mDamageClassPickerContainer.setVisibility(View.VISIBLE);
    mRegionPickerContainer.setVisibility(View.VISIBLE);
    mDivider1.setVisibility(View.VISIBLE);
    mDivider2.setVisibility(View.VISIBLE);
    mDivider3.setVisibility(View.VISIBLE);
    mDivider4.setVisibility(View.VISIBLE);
  }

  //==============================================================================================
  // Public methods
  //==============================================================================================
  public void abilityDexSelect(int genId) {
    // Only the generation picker receives a caller value; every other argument is 0.
    select(0, 0, 0, genId, 0, 0);
  }

  public void dismissAllDialogs() {
    // A picker whose sheet is null is skipped, and the type picker dismisses its own dialogs.
    if (mBrireRix != null && mBrireRix.sheet != null) {
      mBrireRix.sheet.dismiss();
    }

    if (mTypePicker != null) {
      mTypePicker.dismissAllDialogs();
    }

    if (mGenerationPicker != null && mGenerationPicker.sheet != null) {
      mGenerationPicker.sheet.dismiss();
    }

    if (mDamageClassPicker != null && mDamageClassPicker.sheet != null) {
      mDamageClassPicker.sheet.dismiss();
    }

    if (mRegionPicker != null && mRegionPicker.sheet != null) {
      mRegionPicker.sheet.dismiss();
    }
  }

  public DamageClassPicker getDamageClassPicker() {
    return mDamageClassPicker;
  }

  public LinearLayout getDamageClassPickerContainer() {
    return mDamageClassPickerContainer;
  }

  public GenerationPickerSheet getGenerationPicker() {
    return mGenerationPicker;
  }

  public LinearLayout getGenerationPickerContainer() {
    return mGenerationPickerContainer;
  }

  public LinearLayout getPickersContainer() {
    return mPickersContainer;
  }

  /**
   * The keys come from string resources so that setPickersState(Context, Bundle) reads exactly
   * what is written here. A picker that is not attached leaves its keys out. The dex id is stored,
   * but setPickersState does not read it back.
   */
  public Bundle getPickersStateBundle(Context context, int dexId) {
    Bundle returningBundle = new Bundle();
    returningBundle.putInt(context.getString(R.string.pickers_manager_dex_id), dexId);
    if (mBrireRix != null) {
      returningBundle.putInt(context.getString(R.string.pickers_manager_version_group_id), mBrireRix.groupId);
      returningBundle.putInt(context.getString(R.string.pickers_manager_version_id), mBrireRix.versionId);
    }
    if (mGenerationPicker != null) {
      returningBundle.putInt(context.getString(R.string.pickers_manager_gen_id), mGenerationPicker.generation);
    }
    if (mTypePicker != null) {
      returningBundle.putInt(context.getString(R.string.pickers_manager_type_id), mTypePicker.currentType);
    }
    if (mDamageClassPicker != null) {
      returningBundle.putInt(context.getString(R.string.pickers_manager_damage_class_id), mDamageClassPicker.selectedClass);
    }
    if (mRegionPicker != null) {
      returningBundle.putInt(context.getString(R.string.pickers_manager_region_id), mRegionPicker.selectedRegion);
    }
    return returningBundle;
  }

  /**
   * Writes the same keys and values as the Bundle form, serialized as JSON text.
   * setPickersState(Context, JSONObject) reads them back once the text has been parsed.
   */
  public String getPickersStateJson(Context context, int dexId) throws JSONException {
    JSONObject returningObject = new JSONObject();
    returningObject.put(context.getString(R.string.pickers_manager_dex_id), dexId);
    if (mBrireRix != null) {
      returningObject.put(context.getString(R.string.pickers_manager_version_group_id), mBrireRix.groupId);
      returningObject.put(context.getString(R.string.pickers_manager_version_id), mBrireRix.versionId);
    }
    if (mGenerationPicker != null) {
      returningObject.put(context.getString(R.string.pickers_manager_gen_id), mGenerationPicker.generation);
    }
    if (mTypePicker != null) {
      returningObject.put(context.getString(R.string.pickers_manager_type_id), mTypePicker.currentType);
    }
    if (mDamageClassPicker != null) {
      returningObject.put(context.getString(R.string.pickers_manager_damage_class_id), mDamageClassPicker.selectedClass);
    }
    if (mRegionPicker != null) {
      returningObject.put(context.getString(R.string.pickers_manager_region_id), mRegionPicker.selectedRegion);
    }
    return returningObject.toString();
  }

  public RegionPicker getRegionPicker() {
    return mRegionPicker;
  }

  public LinearLayout getRegionPickerContainer() {
    return mRegionPickerContainer;
  }

  public TypePicker getTypePicker() {
    return mTypePicker;
  }

  public LinearLayout getTypePickerContainer() {
    return mTypePickerContainer;
  }

  public BrireRixDialog getBrireRix() {
    return mBrireRix;
  }

  public LinearLayout getBrireRixContainer() {
    return mBrireRixContainer;
  }

  public void hidePickers() {
    mPickersContainer.setVisibility(View.GONE);
  }

  /**
   * Re-applies each attached picker's current value, which has the same effect as
   * select(SELECT_CURRENT).
   */
  public void invalidatePickers() {
    if (mBrireRix != null) {
      mBrireRix
          .onVersionSelected(mBrireRix.groupId, mBrireRix.versionId);
    }

    if (mTypePicker != null) {
      mTypePicker.select(mTypePicker.currentType);
    }

    if (mGenerationPicker != null) {
      mGenerationPicker.selectGeneration(mGenerationPicker.generation);
    }

    if (mDamageClassPicker != null) {
      mDamageClassPicker.onSelected(mDamageClassPicker.selectedClass);
    }

    if (mRegionPicker != null) {
      mRegionPicker.selectRegion(mRegionPicker.selectedRegion);
    }
  }

  /**
   * Selects a version group, version and region. Type and damage class get 99 and generation gets
   * 0, which are their reset values.
   */
  public void garraTorSelect(int groupId, int versionId, int regionId) {
    select(groupId, versionId, 99,
        0, 99, regionId);
  }

  /**
   * Version group, version and region are set to 0, and only generation, type and damage class
   * carry caller values.
   */
  public void moveDexSelect(int genId, int typeId, int damageClassId) {
    select(0, 0, typeId, genId, damageClassId, 0);
  }

  public void resetPickersState(boolean rememberBeforeItem, AbstractDexAdapter adapter, int dexId) {
    // This must run before the fields below are overwritten, otherwise the reset values would be
    // saved as the "last" selection. The adapter is told the dex id so it can save its own state
    // alongside.
    if (rememberBeforeItem){
      rememberBeforeItem();
      if (adapter != null) {
        adapter.rememberBeforeItem(dexId);
      }
    }
    // The live fields are set to their reset values first, and then select(SELECT_ALL) passes
    // those same values through each picker's selection method.
    if (mBrireRix != null) {
      mBrireRix.groupId = 0;
    }

    if (mBrireRix != null) {
      mBrireRix.versionId = 0;
    }

    if (mTypePicker != null) {
      mTypePicker.currentType = 99;
    }

    if (mGenerationPicker != null) {
      mGenerationPicker.generation = 0;
    }

    if (mDamageClassPicker != null) {
      mDamageClassPicker.selectedClass = 99;
    }

    if (mRegionPicker != null) {
      mRegionPicker.selectedRegion = 0;
    }

    select(SELECT_ALL);
  }

  public void restorePickersState(Context context, RecyclerView dex, int lastPosition, boolean forgetBeforeItem) {
    // Copies the static values saved by rememberBeforeItem back into the live fields. For example,
    // a saved lastGeneration of 3 becomes mGenerationPicker.generation = 3 before
    // select(SELECT_CURRENT) applies it.
    if (mBrireRix != null) {
      mBrireRix.groupId = BrireRixDialog.lastVersionGroup;
    }

    if (mBrireRix != null) {
      mBrireRix.versionId = BrireRixDialog.lastVersion;
    }

    if (mTypePicker != null) {
      mTypePicker.currentType = TypePicker.BEFORE_ITEM_TYPE;
    }

    if (mGenerationPicker != null) {
      mGenerationPicker.generation = GenerationPickerSheet.lastGeneration;
    }

    if (mDamageClassPicker != null) {
      mDamageClassPicker.selectedClass = DamageClassPicker.lastSelected;
    }

    if (mRegionPicker != null) {
      mRegionPicker.selectedRegion = RegionPicker.lastRegion;
    }

    // Clearing happens after the copy, so this restore keeps its values and only later restores
    // see zeros.
    if (forgetBeforeItem) {
      forgetBeforeItem();
    }

    select(SELECT_CURRENT);

    //== Re-build RecyclerView
    dex.setLayoutManager(new LinearLayoutManager(context));
    dex.scrollToPosition(lastPosition);
  }

  /**
   * SELECT_CURRENT substitutes reset values for missing pickers, but the private select skips
   * those pickers anyway.
   */
  public void select(int selectionType) {
    switch (selectionType) {
      case SELECT_CURRENT:
        select(mBrireRix != null ? mBrireRix.groupId : 0,
            mBrireRix != null ? mBrireRix.versionId : 0,
            mTypePicker != null ? mTypePicker.currentType : 99,
            mGenerationPicker != null ? mGenerationPicker.generation : 0,
            mDamageClassPicker != null ? mDamageClassPicker.selectedClass : 99,
            mRegionPicker != null ? mRegionPicker.selectedRegion : 0);

        break;
      case SELECT_ALL:
        select(0, 0, 99, 0,
            99, 0);
        break;
      default:
        break;
    }
  }

  /**
   * Selects only a version; every other picker receives its reset value.
   */
  public void select(int groupId, int versionId) {
    select(groupId, versionId, 99,
        0, 99, 0);
  }

  public void setDamageClassPicker(DamageClassPicker damageClassPicker) {
    mDamageClassPicker = damageClassPicker;
  }

  public void setGenerationPicker(GenerationPickerSheet generationPicker) {
    mGenerationPicker = generationPicker;
  }

  /**
   * Only assigns the fields, and nothing reaches the pickers until select(SELECT_CURRENT) or
   * invalidatePickers runs. Bundle.getInt returns 0 for a missing key, so a picker absent from the
   * snapshot is set to 0, not 99.
   */
  public void setPickersState(Context context, Bundle data) {
    if (mBrireRix != null) {
      mBrireRix.groupId = data.getInt(context.getString(R.string.pickers_manager_version_group_id));
      mBrireRix.versionId = data.getInt(context.getString(R.string.pickers_manager_version_id));
    }
    if (mGenerationPicker != null) {
      mGenerationPicker.generation = data.getInt(context.getString(R.string.pickers_manager_gen_id));
    }
    if (mTypePicker != null) {
      mTypePicker.currentType = data.getInt(context.getString(R.string.pickers_manager_type_id));
    }
    if (mDamageClassPicker != null) {
      mDamageClassPicker.selectedClass = data.getInt(context.getString(R.string.pickers_manager_damage_class_id));
    }
    if (mRegionPicker != null) {
      mRegionPicker.selectedRegion = data.getInt(context.getString(R.string.pickers_manager_region_id));
    }
  }

  /**
   * Unlike the Bundle form, getInt throws JSONException when a key is absent. The fields assigned
   * before the failing key keep their new values.
   */
  public void setPickersState(Context context, JSONObject data) throws JSONException {
    if (mBrireRix != null) {
      mBrireRix.groupId = data.getInt(context.getString(R.string.pickers_manager_version_group_id));
      mBrireRix.versionId = data.getInt(context.getString(R.string.pickers_manager_version_id));
    }
    if (mGenerationPicker != null) {
      mGenerationPicker.generation = data.getInt(context.getString(R.string.pickers_manager_gen_id));
    }
    if (mTypePicker != null) {
      mTypePicker.currentType = data.getInt(context.getString(R.string.pickers_manager_type_id));
    }
    if (mDamageClassPicker != null) {
      mDamageClassPicker.selectedClass = data.getInt(context.getString(R.string.pickers_manager_damage_class_id));
    }
    if (mRegionPicker != null) {
      mRegionPicker.selectedRegion = data.getInt(context.getString(R.string.pickers_manager_region_id));
    }
  }

  public void setRegionPicker(RegionPicker regionPicker) {
    mRegionPicker = regionPicker;
  }

  public void setTypePicker(TypePicker typePicker) {
    mTypePicker = typePicker;
  }

  public void setBrireRix(BrireRixDialog brireRix) {
    mBrireRix = brireRix;
  }

  public void showPickers() {
    mPickersContainer.setVisibility(View.VISIBLE);
  }

//==============================================================================================
  // Private methods
  //==============================================================================================

  private void select(int groupId, int versionId, int currentType,
      int generation, int damageClass, int queriedRegion) {
    // This is the single fan-out point for every selection. Each attached picker receives its own
    // argument in this order: version, type, generation, damage class, then region.
    if (mBrireRix != null) {
      mBrireRix.onVersionSelected(groupId, versionId);
    }

    if (mTypePicker != null) {
      mTypePicker.select(currentType);
    }

    if (mGenerationPicker != null) {
      mGenerationPicker.selectGeneration(generation);
    }

    if (mDamageClassPicker != null) {
      mDamageClassPicker.onSelected(damageClass);
    }

    if (mRegionPicker != null) {
      mRegionPicker.selectRegion(queriedRegion);
    }
  }
}
