/*
 * Hosts the home screen, a toolbar with a two-page tabbed ViewPager showing the category list
 * first and FragmentRadio second, titled from string resources. onAttach stores the host
 * MainActivity, onCreateView builds the views inside a try so a setup exception is only logged and
 * the inflated root is still returned, and onViewCreated passes the toolbar to the activity's
 * drawer setup.
 */
package com.normerio.radio.suomi.tab

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.normerio.radio.suomi.R
import com.normerio.radio.suomi.activities.MainActivity
import com.normerio.radio.suomi.fragments.FragmentCategory
import com.normerio.radio.suomi.fragments.FragmentRadio
import com.normerio.radio.suomi.utilities.AppBarLayoutBehavior
import unnamed.AppLogger
import unnamed.FragmentTabBinding
import androidx.fragment.app.FragmentPagerAdapter

class FragmentTabHome : Fragment() {
    /**
     * Nullable and set in onAttach; the !! uses in setupToolbar and onViewCreated throw if they
     * run before attach.
     */
    private var mainActivity: MainActivity? = null

    private var binding: FragmentTabBinding? = null

    // set page count of viewpager
    private var pageCount = 2

    private fun requireBinding() = binding!!

    // adapter class for view pager
    inner class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return pageCount
        }

        /**
         * Tab titles for positions 0 and 1, null otherwise. Keep this order the same as in
         * getItem below.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            if (position == 0) return resources.getString(R.string.tab_category)
            if (position == 1) return resources.getString(R.string.tab_trend)
            return null
        }

        /**
         * Same order as the titles in getPageTitle. Any position other than 0 or 1 gets an empty
         * Fragment.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> FragmentCategory()
                1 -> FragmentRadio()
                else -> Fragment()
            }
        }
    }

    private fun setupToolbar() {
        mainActivity!!.setSupportActionBar(requireBinding().toolbar)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = FragmentTabBinding.inflate(layoutInflater, container, false)
        try {
            ((requireBinding().appBarLayout.layoutParams) as CoordinatorLayout.LayoutParams).behavior =
                AppBarLayoutBehavior()
            // set offscreen page limit
            requireBinding().viewPager.offscreenPageLimit = pageLimit
            // setup toolbar
            setupToolbar()
            // setup viewpager
            requireBinding().viewPager.adapter = HomePagerAdapter(childFragmentManager)
            // delay tab setup until the viewpager adapter is set
            requireBinding().tabLayout.post {
                requireBinding().tabLayout.setupWithViewPager(requireBinding().viewPager)
            }
        } catch (e: Exception) {
            AppLogger.d(e)
        }

        return requireBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        mainActivity!!.setupDrawer(requireBinding().toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {
        /**
         * Lives in the companion, so one value is shared by every instance of this fragment.
         */
        private var pageLimit = 2
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity is not a MainActivity.
        mainActivity = context as MainActivity
    }
}
