package app.dex

import android.view.MenuItem

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import app.dex.ui2.DexEntryInfoFragment
import app.dex.ui2.DexEntryMoreFragment
import app.dispatch.DispatchTask

import com.google.android.material.navigation.NavigationBarView
import com.ellazo.seldavex.R
import com.ellazo.seldavex.activities.DexEntryActivity

import app.dex.ui2.DexEntryFragment
import app.dex.ui2.DexListFragment

/**
 * Multi-purpose delegate; [kind] selects which behaviour applies to [target].
 */
class TypedDelegate(@JvmField var target: Any?, @JvmField val kind: Int) :
    NavigationBarView.OnItemSelectedListener {

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val listener = target as DispatchTask?
        if (listener != null) {
            val activity = listener.target as DexEntryActivity

            var fragmentToShow: Fragment? = null
            var title: String? = null

            if (item.itemId == R.id.activity_dex_entry_menu_info) {
                fragmentToShow = DexEntryInfoFragment()
                title = activity.getString(R.string.dex_entry_tab_info)
            } else if (item.itemId == R.id.activity_dex_entry_menu_moves) {
                fragmentToShow = DexListFragment()
                title = activity.getString(R.string.dex_entry_tab_moves)
            } else if (item.itemId == R.id.activity_dex_entry_menu_more) {
                fragmentToShow = DexEntryMoreFragment()
                title = activity.getString(R.string.dex_entry_tab_more)
            } else if (item.itemId == R.id.activity_dex_entry_menu_menu) {
                fragmentToShow = DexEntryFragment()
                title = activity.getString(R.string.general_menu)
            }

            val fragmentManager = activity.fragmentManager
            // An unrecognised item id leaves no fragment, so no transaction is started.
            if (fragmentManager != null && fragmentToShow != null) {
                val fragmentTransaction = fragmentManager.beginTransaction()
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                fragmentTransaction.replace(R.id.activity_dex_entry_fragment_frame, fragmentToShow, title)
                fragmentTransaction.commit()
            }
        }
        // The item is always shown as selected, even when no tab was switched.
        return true
    }
}
