/*
 * Shows a refreshable list of trending radio stations loaded over Volley, with play, favorite,
 * share and search actions. onCreateView builds the list and adapter, wires two item-click
 * listeners, then calls startLoading, which waits 250 ms before running fetchTrendingRadios. A
 * JSON reply goes through parseTrendingRadios into showRadios, and a failure goes to
 * onRequestError. radioList is shared between parsing and the search box, and favoriteLabel
 * carries state from the popup's opening to its favorite button click. Three views are switched by
 * visibility: the list, a failed view with a retry button, and an empty view.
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
import android.widget.PopupWindow
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.normerio.radio.suomi.MyApplication
import com.normerio.radio.suomi.R
import com.normerio.radio.suomi.activities.MainActivity
import com.normerio.radio.suomi.models.Radio
import com.normerio.radio.suomi.services.RadioPlayerService
import com.normerio.radio.suomi.utilities.Constant

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.AppConfig
import unnamed.Decoder
import unnamed.AppLogger
import unnamed.FavoriteRepository
import unnamed.FragmentRadioBinding
import com.android.volley.toolbox.JsonArrayRequest
import unnamed.PopupOptionsBinding
import unnamed.RadioAdapter
import com.android.volley.RetryPolicy
import unnamed.AppUtils

class FragmentRadio : Fragment() {
    /**
     * Set in onCreateView and read through binding, which throws while it is still null.
     */
    private var _binding: FragmentRadioBinding? = null
    private var adapter: RadioAdapter? = null
    /**
     * Replaced by a new list on each fetch. It holds the parsed stations plus placeholder entries,
     * and it decides whether the search filter runs.
     */
    private var radioList: ArrayList<Radio>? = null
    /**
     * Created anew each time the options popup opens, before any of its buttons can be clicked.
     */
    private var favoriteHelper: FavoriteRepository? = null
    /**
     * Holds the label chosen when the popup last opened. The favorite button compares it with the
     * two option strings to decide whether to add or remove. If neither label was set for the
     * current popup, it keeps an earlier popup's value.
     */
    private var favoriteLabel: CharSequence? = null
    /**
     * Never reassigned here, so a retry calls startLoading(0), which turns on the refresh
     * indicator only when the adapter exists.
     */
    private var lastLoadMode = 0

    /**
     * Builds the endpoint URL from decoded configuration values and queues a JSON array request on
     * the application's shared request queue. Success goes to parseTrendingRadios and failure to
     * onRequestError. An exception while building or queuing is only logged, so no failed view
     * appears for it.
     */
    private fun fetchTrendingRadios() {
        try {
            radioList = ArrayList()

            val apiUrl =
                Decoder.decode(AppConfig.baseUrl) + "index.php/endpoint/trend/all?X-API-KEY=" + Decoder.decode(AppConfig.apiKey)

            val jsonArrayRequest = JsonArrayRequest(apiUrl, { response -> parseTrendingRadios(response) }, { e -> onRequestError(e) })

            jsonArrayRequest.setRetryPolicy(TrendingRetryPolicy())

            MyApplication.getInstance().addToRequestQueue(jsonArrayRequest)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * Both values are constant, and retry rethrows, so a failed request goes to the error listener.
     */
    private class TrendingRetryPolicy : RetryPolicy {
        override fun retry(error: VolleyError) {
            throw error
        }

        /**
         * Volley reads this value as the socket timeout in milliseconds, so 50000 means 50
         * seconds.
         */
        override fun getCurrentTimeout(): Int = 50000
        override fun getCurrentRetryCount(): Int = 50000
    }

    /**
     * Each array element must be an object holding a "trend" object and a "radio" object. The
     * count comes from trend, and every other field comes from radio.
     */
    private fun parseTrendingRadios(response: JSONArray) {
        try {
            for (i in 0 until response.length()) {
                val item = response.get(i) as JSONObject
                val trend = item.getJSONObject("trend")
                val radio = item.getJSONObject("radio")

                // A missing key makes getString throw. The rest of the loop is then skipped and
                // showRadios is not reached, so the list is not updated; the failed view shows.
                val radioCount = trend.getString("count")
                val radioName = radio.getString("name")
                val radioUrl = radio.getString("radio_url")
                val radioImage = radio.getString("image_url")
                val radioId = radio.getString("id")

                // Stations with an empty stream URL are dropped, and the placeholder check below
                // runs only for stations that are kept.
                if (radioUrl != "") {
                    // An empty placeholder entry is inserted every 12 items
                    if (i != 0 && i % 12 == 0) {
                        radioList!!.add(Radio())
                    }
                    // The category is passed as an empty string.
                    radioList!!.add(Radio(radioId, radioName, "", radioImage, radioUrl, radioCount))
                }
            }
            showRadios(radioList!!)
        } catch (e: JSONException) {
            AppLogger.logException(e)
            Toast.makeText(activity, "Error: " + e.message, Toast.LENGTH_LONG).show()
            setRefreshing(false)
            // The message appears both as a toast and in the failed view, whose retry button
            // restarts loading.
            setLoadingState(true, "Error: " + e.message)
        }
    }

    /**
     * Does nothing when no adapter exists. Placeholders count toward the size, so the empty view
     * appears only when no station was kept at all.
     */
    private fun showRadios(radios: ArrayList<Radio>) {
        if (adapter != null) {
            adapter!!.updateItems(radios)
            setRefreshing(false)
            if (radios.size == 0) {
                setEmptyState(true)
            }
        }
    }

    private fun onRequestError(e: VolleyError?) {
        // The refresh indicator stops and the failed view offers a retry.
        setRefreshing(false)
        if (e != null) {
            com.android.volley.VolleyLog.d("VVV", "Error: " + e.message)
            // Falls back to toString when the error has no localized message.
            setLoadingState(true, e.localizedMessage ?: e.toString())
            // The toast needs an attached activity and is skipped when the message is null or
            // empty.
            if (activity != null && e.localizedMessage != null) {
                val message = e.localizedMessage
                if (message?.isNotEmpty() == true) {
                    Toast.makeText(activity, e.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private val binding: FragmentRadioBinding
        get() = _binding!!

    /**
     * Stops the refresh indicator while the binding is still set.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        setRefreshing(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentRadioBinding.inflate(inflater, container, false)

        try {
            setHasOptionsMenu(true)
            binding.swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue)
            binding.recyclerView.layoutManager = LinearLayoutManager(activity)
            binding.recyclerView.setHasFixedSize(true)

            adapter = RadioAdapter(requireActivity(), ArrayList<Radio>())
            binding.recyclerView.adapter = adapter

            adapter!!.setPrimaryListener(object : RadioAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, radio: Radio?, position: Int) {
                    try {
                        // Handle Play Logic
                        if (RadioPlayerService.wasPlaying) {
                            val playingName = RadioPlayerService.station.radio_name
                            Constant.stationName = radio?.radio_name.toString()

                            if (radio?.radio_name == playingName) {
                                (requireActivity() as MainActivity).playWithAd(false)
                                Constant.stationId = "1"
                            } else {
                                (requireActivity() as MainActivity).playWithAd(false)
                                if (radio != null) {
                                    RadioPlayerService.startService(requireActivity(), radio, 1)
                                }
                                (requireActivity() as MainActivity).playWithAd(true)
                                Constant.stationId = "0"
                            }
                        } else {
                            // Nothing was playing, so the service starts with the tapped station.
                            if (radio != null) {
                                RadioPlayerService.startService(requireActivity(), radio, 1)
                            }
                            (requireActivity() as MainActivity).playWithAd(true)
                            Constant.stationId = "0"
                        }
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }
            })

            adapter!!.setSecondaryListener(object : RadioAdapter.OnItemClickListener {
                override fun onItemClick(view: View?, radio: Radio?, position: Int) {
                    // Show Popup Menu
                    val popupBinding = PopupOptionsBinding.inflate(LayoutInflater.from(activity))

                    val popupWindow = PopupWindow(popupBinding.root, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
                    popupWindow.isOutsideTouchable = true
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) popupWindow.setOverlapAnchor(false)

                    val location = IntArray(2)
                    view?.getLocationOnScreen(location)
                    // When the anchor is less than 400 pixels from the top of the screen, the
                    // popup drops below it. Lower anchors get the popup above them.
                    if (location[1] < 400) {
                        popupWindow.showAsDropDown(view, 0, 0)
                    } else {
                        // The popup is measured without constraints to learn its height before it
                        // is shown. For an anchor at y=900 and a 200-pixel popup, it is placed at
                        // y=690, which is 10 pixels above the anchor.
                        popupBinding.root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                        val popupViewHeight = popupBinding.root.measuredHeight
                        val anchorLocation = IntArray(2)
                        view?.getLocationOnScreen(anchorLocation)
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, anchorLocation[0], anchorLocation[1] - popupViewHeight - 10)
                    }

                    // This listener runs only on click, after favoriteHelper and favoriteLabel
                    // have been set further down.
                    popupBinding.favoriteButton.setOnClickListener {
                        // Favorite Logic
                        if (this@FragmentRadio.favoriteLabel == getString(R.string.option_set_favorite)) {
                            // Copies the id, name, category, image and URL into a new Radio. The
                            // count is not passed.
                            if (radio != null) favoriteHelper!!.addFavorite(Radio(radio.radio_id, radio.radio_name, radio.category_name, radio.radio_image, radio.radio_url))
                            Toast.makeText(activity, getString(R.string.favorite_added), Toast.LENGTH_SHORT).show()
                        } else if (this@FragmentRadio.favoriteLabel == getString(R.string.option_unset_favorite)) {
                            // Removal needs only the id.
                            if (radio != null) favoriteHelper!!.removeFavorite(Radio(radio.radio_id))
                            Toast.makeText(activity, getString(R.string.favorite_removed), Toast.LENGTH_SHORT).show()
                        }
                        popupWindow.dismiss()
                    }

                    popupBinding.shareButton.setOnClickListener {
                        // Share Logic
                        val shareName = Html.fromHtml(radio?.radio_name).toString()
                        val shareContent = Html.fromHtml(resources.getString(R.string.share_content)).toString()

                        val intent = Intent()
                        intent.action = Intent.ACTION_SEND
                        // trimIndent strips the common indent. The result is the name, a blank
                        // line, the share text, a blank line, then the store base URL joined with
                        // this app's package name.
                        intent.putExtra(Intent.EXTRA_TEXT, """
                                $shareName
                                
                                $shareContent
                                
                                ${AppUtils.getStoreBaseUrl()}${requireActivity().packageName}
                                """.trimIndent())
                        intent.type = "text/plain"
                        startActivity(intent)
                        popupWindow.dismiss()
                    }

                    // Check if favorite exists
                    favoriteHelper = FavoriteRepository(activity)
                    // Without an id no lookup runs, and favList stays null.
                    val radioId = radio?.radio_id
                    val favList = if (radioId != null) favoriteHelper!!.getFavoritesById(radioId) else null

                    // An empty lookup result means the station is not stored, so the button offers
                    // to add it.
                    if (favList != null && favList.size == 0) {
                        popupBinding.favoriteButton.text = requireActivity().resources.getString(R.string.option_set_favorite)
                        this@FragmentRadio.favoriteLabel = requireActivity().resources.getString(R.string.option_set_favorite)
                    } else {
                        // Otherwise the first stored entry is compared case-sensitively with the
                        // tapped id. When the id is null, both sides are null, and Kotlin's
                        // String?.equals counts them as equal, so the remove label is chosen. A
                        // mismatch leaves both the button text and favoriteLabel unchanged.
                        val storedId = favList?.get(0)?.radio_id
                        if (storedId.equals(radio?.radio_id, false)) {
                            popupBinding.favoriteButton.text = requireActivity().resources.getString(R.string.option_unset_favorite)
                            this@FragmentRadio.favoriteLabel = requireActivity().resources.getString(R.string.option_unset_favorite)
                        }
                    }
                }
            })

            // Pull-to-refresh clears the adapter first, then loads in mode 1.
            binding.swipeRefreshLayout.setOnRefreshListener { onRefresh() }
            startLoading(1)
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
        return binding.root
    }

    private fun onRefresh() {
        adapter!!.clearItems()
        startLoading(1)
    }

    /**
     * Hides the failed and empty views and turns on the refresh indicator for mode 1, or for any
     * mode once the adapter exists. It then waits 250 ms before fetching.
     */
    private fun startLoading(loadMode: Int) {
        try {
            setLoadingState(false, "")
            setEmptyState(false)
            if (loadMode == 1) {
                setRefreshing(true)
            } else if (adapter != null) {
                setRefreshing(true)
            }
            AppUtils.runDelayed(250L) { fetchTrendingRadios() }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * Writes the message even when hiding, and reattaches the retry listener on every call.
     * Showing the failed view hides the list, and hiding it shows the list again.
     */
    private fun setLoadingState(show: Boolean, message: String) {
        try {
            binding.includeFailed.failedMessage.text = message
            if (show) {
                binding.recyclerView.visibility = View.GONE
                binding.lytFailed.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.lytFailed.visibility = View.GONE
            }
            binding.includeFailed.failedRetry.setOnClickListener { onRetryClick() }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun onRetryClick() {
        startLoading(lastLoadMode)
    }

    /**
     * Always writes the no-post-found message. Showing the empty view hides the list, and hiding
     * it shows the list again.
     */
    private fun setEmptyState(show: Boolean) {
        try {
            binding.includeNoItem.noItemMessage.setText(R.string.no_post_found)
            if (show) {
                binding.recyclerView.visibility = View.GONE
                binding.lytNoItem.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.lytNoItem.visibility = View.GONE
            }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun setRefreshing(value: Boolean) {
        // Turning the indicator on is posted to the view's message queue, so it runs after pending
        // layout work. Turning it off is applied at once.
        if (value) binding.swipeRefreshLayout.post { binding.swipeRefreshLayout.isRefreshing = value } else binding.swipeRefreshLayout.isRefreshing = value
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        val item = menu.findItem(R.id.search)
        val actionBar = (requireActivity() as AppCompatActivity).supportActionBar
        val themedContext = actionBar?.themedContext
        // The SearchView exists only when the support action bar gives a themed context.
        // Otherwise the item gets no action view.
        val searchView = if (themedContext != null) SearchView(themedContext) else null

        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        item.actionView = searchView

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                println("search query submit")
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                println("tap")
                // radioList is filled by fetchTrendingRadios. Filtering runs only when it holds
                // entries, placeholders included. Returning false leaves default handling to the
                // SearchView.
                if (radioList!!.size != 0) {
                    adapter!!.filter(newText)
                }
                return false
            }
        })
    }

    /**
     * Reports every menu item as handled without acting on it.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return true
    }
}
