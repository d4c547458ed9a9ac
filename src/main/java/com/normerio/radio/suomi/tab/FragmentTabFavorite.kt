/*
 * Hosts the favorites screen, a toolbar over a one-page ViewPager whose page is FragmentFavorite,
 * with the tab strip hidden. onAttach stores the host MainActivity first, onCreateView then
 * inflates the binding, makes the toolbar the action bar and sets the adapter, and onViewCreated
 * hands the same toolbar to the activity's drawer setup.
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
import com.normerio.radio.suomi.fragments.FragmentFavorite
import com.normerio.radio.suomi.utilities.AppBarLayoutBehavior
import unnamed.FragmentTabBinding
import androidx.fragment.app.FragmentPagerAdapter

class FragmentTabFavorite : Fragment() {
    private var binding: FragmentTabBinding? = null

    /**
     * Set in onAttach, which runs before onCreateView, so setupToolbar and onViewCreated can use
     * it.
     */
    private lateinit var mainActivity: MainActivity

    // number of pages in the viewpager
    private var pageCount = 1

    /**
     * Throws if called before onCreateView has stored the binding.
     */
    private fun requireBinding() = binding!!

    inner class FavoritePagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return pageCount
        }

        override fun getItem(position: Int): Fragment {
            // Only position 0 yields a real page; with pageCount 1 the empty Fragment fallback is
            // not reached.
            if (position == 0) return FragmentFavorite()
            return Fragment()
        }
    }

    private fun setupToolbar() {
        val binding = requireBinding()
        binding.toolbar.title = getString(R.string.app_name)
        mainActivity.setSupportActionBar(binding.toolbar)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentTabBinding.inflate(layoutInflater, container, false)
        val binding = requireBinding()
        ((binding.appBarLayout.layoutParams) as CoordinatorLayout.LayoutParams).behavior = AppBarLayoutBehavior()
        // setting visibility tabs to gone
        binding.tabLayout.visibility = View.GONE
        // setup toolbar
        setupToolbar()
        // setup viewpager
        binding.viewPager.adapter = FavoritePagerAdapter(childFragmentManager)
        // delay tab setup until the viewpager adapter is set
        binding.tabLayout.post { binding.tabLayout.setupWithViewPager(binding.viewPager) }
        return requireBinding().root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Relies on the toolbar inflated in onCreateView, which has already run by this point.
        mainActivity.setupDrawer(requireBinding().toolbar)
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host activity is not a MainActivity.
        mainActivity = context as MainActivity
    }
}
