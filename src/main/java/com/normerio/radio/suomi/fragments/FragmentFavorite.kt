/*
 * Shows the user's saved radio stations in a list loaded from FavoriteRepository, with a search
 * filter in the options menu and a popup on each item to add or remove a favorite or to share it.
 * onCreateView inflates the binding, loads an interstitial ad, logs an analytics event and builds
 * a first adapter. onResume then reloads the favorites and swaps in a new adapter that carries the
 * click listeners: a tap plays the station, the secondary action opens the popup. The popup writes
 * actionLabel when it opens, and its favorite button reads it later. Removing a favorite calls
 * reloadFragment, which runs both lifecycle methods again.
 */
package com.normerio.radio.suomi.fragments

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ListPopupWindow
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.normerio.radio.suomi.MyApplication
import com.normerio.radio.suomi.R
import com.normerio.radio.suomi.activities.MainActivity
import com.normerio.radio.suomi.ads.InterstitialAdManager
import com.normerio.radio.suomi.models.Radio
import com.normerio.radio.suomi.services.RadioPlayerService
import com.normerio.radio.suomi.utilities.Constant
import com.google.firebase.analytics.FirebaseAnalytics
import unnamed.AppUtils
import unnamed.AppLogger
import unnamed.FavoriteRepository
import unnamed.FragmentFavoriteBinding
import unnamed.PopupFavoriteBinding
import unnamed.Preferences
import unnamed.RadioAdapter

class FragmentFavorite : Fragment() {
    /**
     * Set in onCreateView and replaced each time a popup opens; onResume dereferences it with !!,
     * so if onCreateView failed before setting it, onResume's catch logs the resulting exception.
     */
    var repository: FavoriteRepository? = null

    /**
     * Rebuilt on every onResume, so the search filter in onCreateOptionsMenu always acts on the
     * adapter currently attached to the list.
     */
    var adapter: RadioAdapter? = null
        private set
    /**
     * Cast to ArrayList before it is handed to RadioAdapter; if the repository returns another
     * List type, the cast throws and the surrounding catch logs it.
     */
    private var favorites: List<Radio>? = ArrayList()
    /**
     * Holds the text put on the popup's favorite button; the click handler compares it with the
     * string resources to choose add or remove, and it keeps its old value when neither popup
     * branch sets it.
     */
    private var actionLabel: CharSequence? = null
    private var _binding: FragmentFavoriteBinding? = null
    private val binding get() = _binding!!
    private val adManager = InterstitialAdManager()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentFavoriteBinding.inflate(inflater, container, false)
        // Any failure during setup is logged and the inflated root is still returned, so the
        // screen shows whatever was configured before the exception.
        return try {
            adManager.loadAd(
                requireActivity()
            )
            AppUtils.init(requireContext())
            // ----------------------------------------------------------- analytics //
            FirebaseAnalytics.getInstance(requireContext())
            val params = Bundle()
            params.putString(
                FirebaseAnalytics.Param.ITEM_ID, resources
                    .getString(R.string.analytics_favorite_id_1)
            )
            params.putString(
                FirebaseAnalytics.Param.ITEM_NAME, resources
                    .getString(R.string.analytics_favorite_names_1)
            )
            MyApplication.getFirebaseAnalytics()?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
            MyApplication.getFirebaseAnalytics()?.setAnalyticsCollectionEnabled(true)
            // The value is in milliseconds, about 16.7 minutes.
            MyApplication.getFirebaseAnalytics()?.setSessionTimeoutDuration(1000000)
            // ----------------------------------------------------------- analytics //
            val layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            repository = FavoriteRepository(
                activity
            )
            favorites = repository!!.allFavorites
            val list = favorites as ArrayList<Radio>?
            adapter = if (list != null) RadioAdapter(activity, list) else null
            binding.recyclerView.adapter = adapter
            if (favorites.isNullOrEmpty()) {
                binding.emptyView.visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the empty view's space in the layout.
                binding.emptyView.visibility = View.INVISIBLE
            }
            // Without this, onCreateOptionsMenu is not called and the search item never appears.
            setHasOptionsMenu(true)
            binding.root
        } catch (e: Exception) {
            AppLogger.logException(e)
            binding.root
        }
    }

    override fun onResume() {
        try {
            // Reloaded on each resume so the list matches the repository's current contents,
            // including after reloadFragment.
            favorites = repository!!.allFavorites
            val list = favorites as ArrayList<Radio>?
            adapter = if (list != null) RadioAdapter(activity, list) else null
            binding.recyclerView.adapter = adapter
            // Three cases: service playing and the tapped name equals the current station's name
            // gives playWithAd(false) and stationId "1" with no restart; playing a different
            // station restarts the service with the tapped one, then playWithAd(true) and
            // stationId "0"; not playing starts it the same way.
            adapter!!.setPrimaryListener(object : RadioAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, obj: Radio?, position: Int) {
                    try {
                        Preferences.setPlayOnOpen(true)

                        if (RadioPlayerService.wasPlaying) {
                            val currentName = RadioPlayerService.station.radio_name


                            // Set before the comparison; a null obj stores the text "null", since
                            // toString on a null receiver returns that.
                            Constant.stationName = obj?.radio_name.toString()
                            // Stations are matched by name, not by id.
                            if (obj?.radio_name == currentName) {
                                (requireActivity() as MainActivity).playWithAd(false)
                                Constant.stationId = "1"
                            } else {
                                (requireActivity() as MainActivity).playWithAd(false)
                                if (obj != null) {
                                    RadioPlayerService.startService(requireActivity(), obj, 1)
                                }
                                (requireActivity() as MainActivity).playWithAd(true)
                                Constant.stationId = "0"
                            }
                        } else {
                            if (obj != null) {
                                RadioPlayerService.startService(requireActivity(), obj, 1)
                            }
                            (requireActivity() as MainActivity).playWithAd(true)
                            Constant.stationId = "0"
                        }
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }
            })
            // Opens a popup anchored to the clicked view; its favorite button label is decided at
            // the end of this handler, after the popup is shown.
            adapter!!.setSecondaryListener(object : RadioAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, obj: Radio?, position: Int) {
                    try {
                        val popupBinding = PopupFavoriteBinding.inflate(LayoutInflater.from(activity))
                        val popupWindow = PopupWindow(
                            popupBinding.root,
                            ListPopupWindow.WRAP_CONTENT,
                            ListPopupWindow.WRAP_CONTENT,
                            true
                        )
                        popupWindow.isOutsideTouchable = true
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // overlapAnchor exists only from API 23, hence the version check.
                            popupWindow.overlapAnchor = false
                        }
                        // Get anchor view location on screen
                        val anchorLocation = IntArray(2)
                        view?.getLocationOnScreen(anchorLocation)

                        // Show below the anchor near the top of the screen, above it otherwise
                        if (anchorLocation[1] < 400) {
                            popupWindow.showAsDropDown(view, 0, 0)
                        } else {
                            // The popup is not laid out yet, so it must be measured unconstrained;
                            // measuredHeight would be 0 otherwise.
                            popupBinding.root.measure(
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                            )
                            val popupHeight: Int = popupBinding.root.getMeasuredHeight()
                            val location = IntArray(2)
                            view?.getLocationOnScreen(location)
                            popupWindow.showAtLocation(
                                view,
                                Gravity.NO_GRAVITY,
                                location[0],
                                location[1] - popupHeight - 10
                            )
                        }
                        // Reads actionLabel at click time, by which point the code below has set
                        // it for this popup.
                        popupBinding.favoriteButton.setOnClickListener { v: View? ->
                            if (actionLabel == getString(R.string.option_set_favorite)) {
                                if (obj != null) {
                                    // Stores a fresh Radio built from the clicked item's five
                                    // fields.
                                    repository!!.addFavorite(
                                        Radio(
                                            obj.radio_id,
                                            obj.radio_name,
                                            obj.category_name,
                                            obj.radio_image,
                                            obj.radio_url
                                        )
                                    )
                                }
                                Toast.makeText(activity, getString(R.string.favorite_added), Toast.LENGTH_SHORT)
                                    .show()
                            } else if (actionLabel == getString(R.string.option_unset_favorite)) {
                                if (obj != null) {
                                    // Removal matches on radio_id alone.
                                    repository!!.removeFavorite(Radio(obj.radio_id))
                                }
                                Toast.makeText(
                                    activity,
                                    getString(R.string.favorite_removed),
                                    Toast.LENGTH_SHORT
                                )
                                    .show()
                                // Rebuilds the view so the removed station disappears from the
                                // list.
                                reloadFragment()
                            }
                            popupWindow.dismiss()
                        }
                        popupBinding.shareButton.setOnClickListener { v: View? ->
                            val contentTitle = Html.fromHtml(obj?.radio_name).toString()
                            val contentShare = Html.fromHtml(
                                resources.getString(
                                    R.string.share_content
                                )
                            ).toString()
                            val sendIntent = Intent()
                            sendIntent.action = Intent.ACTION_SEND
                            // trimIndent strips the common leading spaces and the blank first and
                            // last lines, leaving the title, the share text and the store URL with
                            // the package name on three lines.
                            sendIntent.putExtra(
                                Intent.EXTRA_TEXT, """
     $contentTitle
     $contentShare
     ${AppUtils.getStoreBaseUrl()}${requireActivity().packageName}
     """.trimIndent()
                            )
                            sendIntent.type = "text/plain"
                            startActivity(sendIntent)
                            popupWindow.dismiss()
                        }
                        repository = FavoriteRepository(activity)
                        // Null when obj or its radio_id is null, in which case the lookup is
                        // skipped.
                        val favList = obj?.radio_id?.let { repository!!.getFavoritesById(it) }
                        if (favList != null && favList.size == 0) {
                            popupBinding.favoriteButton.setText(requireActivity().resources.getString(R.string.option_set_favorite))
                            actionLabel = requireActivity().resources.getString(R.string.option_set_favorite)
                        } else {
                            // Only the first match is checked. When favList is null, the left side
                            // is null, and Kotlin's nullable String equals reports true only if
                            // obj?.radio_id is also null.
                            if (favList?.get(0)?.radio_id.equals(obj?.radio_id)) {
                                popupBinding.favoriteButton
                                    .setText(requireActivity().resources.getString(R.string.option_unset_favorite))
                                actionLabel = requireActivity().resources.getString(R.string.option_unset_favorite)
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }
            })
            if (favorites.isNullOrEmpty()) binding.emptyView.visibility =
                View.VISIBLE else binding.emptyView.visibility = View.INVISIBLE
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        // Called after the try so the superclass resume runs even when setup fails.
        super.onResume()
    }

    /**
     * Detaching and attaching destroys and recreates the view, which runs onCreateView and
     * onResume again and reloads favorites. They are two transactions: the fragment manager
     * folds a detach and attach in one transaction into nothing.
     */
    fun reloadFragment() {
        // commitNow applies each transaction synchronously, so the detach has finished before the
        // attach starts.
        parentFragmentManager
            .beginTransaction()
            .detach(this)
            .commitNow()
        parentFragmentManager
            .beginTransaction()
            .attach(this)
            .commitNow()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        val searchItem = menu.findItem(R.id.search)
        // Without a support action bar, no SearchView is created. The search item then has no
        // action view and no query listener.
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        // The SearchView is built with the action bar's themed context so it matches the bar's
        // styling.
        val actionBarContext = actionBar?.themedContext
        var searchView: SearchView? = null
        if (actionBarContext != null) {
            searchView = SearchView(actionBarContext)
        }
        // Keeps the search item in the action bar instead of the overflow menu.
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        searchItem.actionView = searchView
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                println("tap")
                // Filtering is skipped when there are no favorites or no adapter, so typing in an
                // empty list does nothing.
                if (!favorites.isNullOrEmpty() && adapter != null) {
                    adapter!!.filter(newText)
                }
                // Returning false lets the SearchView carry out its default handling as well.
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                println("search query submit")
                // False leaves the SearchView to perform its default submit action.
                return false
            }
        })
    }
}
