/*
 * Shows the radio stations of one category, fetched from a web endpoint, and lets the user play or
 * pause them, mark favorites, share them and filter the list, with banner and interstitial ads
 * around playback. onCreate reads the category from the launching intent and calls requestRadios,
 * which after a short delay calls fetchRadiosById; that parses the reply in addRadiosFromResponse
 * and hands the list to showRadios and the adapter. A station tap or a play/pause button goes
 * through playWithAd and then togglePlayback, which starts, binds or drives RadioPlayerService.
 * Broadcasts from that service reach serviceReceiver and refresh the player bar through
 * updatePlayerUi. Playback state is shared with the service through its static station, service
 * and wasPlaying fields and through the ServiceState bound flag.
 */
package com.normerio.radio.suomi.activities

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.VolleyError
import com.normerio.radio.suomi.MyApplication
import com.normerio.radio.suomi.R
import com.normerio.radio.suomi.ads.InterstitialAdManager
import com.normerio.radio.suomi.models.Radio
import com.normerio.radio.suomi.services.RadioPlayerService
import com.normerio.radio.suomi.utilities.AppBarLayoutBehavior
import com.normerio.radio.suomi.utilities.Constant
import com.normerio.radio.suomi.utilities.NetworkStateReceiver
import com.google.android.gms.ads.AdView
import com.google.firebase.analytics.FirebaseAnalytics
import com.squareup.picasso.Picasso
import java.io.IOException
import java.util.ArrayList
import okhttp3.ResponseBody
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.google.android.gms.ads.AdListener
import unnamed.AppUtils
import retrofit2.Call
import retrofit2.Callback
import unnamed.ApiClient
import retrofit2.Response
import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AdUtils
import unnamed.CategoryDetailsBinding
import unnamed.ConsentManager
import unnamed.FavoriteRepository
import com.google.android.gms.ads.LoadAdError
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.core.view.MenuItemCompat
import unnamed.Decoder
import unnamed.PopupOptionsBinding
import unnamed.RadioItemAdapter
import com.android.volley.toolbox.JsonArrayRequest
import unnamed.ServiceState

/**
 * Implements NetworkStateListener itself, so initNetworkReceiver can pass this activity as the
 * receiver's listener, and View.OnClickListener for the player bar buttons.
 */
class CategoryDetails : AppCompatActivity(), View.OnClickListener, NetworkStateReceiver.NetworkStateListener {
    private var selectedRadio: Radio? = null
    private var favoritesDb: FavoriteRepository? = null
    /**
     * Holds whichever favorite option text the last opened popup showed; the popup's favorite
     * button compares it to choose between adding and removing.
     */
    private var favoriteLabel: CharSequence? = null
    /**
     * Assigned a fresh list at the start of each fetch, so it is null until the first fetch
     * begins.
     */
    private var radioList: ArrayList<Radio?>? = null
    private var isPlaying = false
    private var isPaused = false
    private var isServiceBound = false
    private var networkReceiver: NetworkStateReceiver? = null
    /**
     * Set by showPlaybackError and cleared by a station tap; while set, onNetworkRestored retries
     * playback once.
     */
    private var pendingPlay = false
    /**
     * Read only by onRetryClick; requestRadios takes its own parameter of the same name, so this
     * field keeps its initial 0.
     */
    private var loadMode = 0
    private var binding: CategoryDetailsBinding? = null
    private var adapter: RadioItemAdapter? = null
    /**
     * Starts from the service held by MainActivity; onServiceConnected replaces it and
     * onServiceDisconnected sets it to null.
     */
    private var playerService: RadioPlayerService? = MainActivity.getPlayerService()
    private val adManager = InterstitialAdManager()

    /**
     * Sends a play count for the station without waiting: enqueue runs the call in the background
     * and TrendCountCallback only logs the outcome. A null call skips the request.
     */
    private fun reportTrend(radioId: String) {
        try {
            ApiClient.service.fetchTrend(radioId, Decoder.decode(AppConfig.apiKey))
                ?.enqueue(TrendCountCallback())
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    private fun fetchRadiosById(catId: String) {
        try {
            // The category id and the decoded key both travel as query parameters of a GET
            // request.
            val url = Decoder.decode(AppConfig.baseUrl) + "index.php/endpoint/radio/getall/?id=" + catId +
                    "&X-API-KEY=" + Decoder.decode(AppConfig.apiKey)
            // Reset before the request is queued, so the parsing callback always appends to an
            // empty list.
            radioList = ArrayList<Radio?>()
            // Volley delivers both listeners on the main thread, so they may touch views directly.
            val request = JsonArrayRequest(url, { response -> addRadiosFromResponse(response) }, { error ->
                onRadiosError(error)
            })
            // With this policy a failed request is not retried and waits up to 50000 ms.
            request.setRetryPolicy(RetryPolicy())
            MyApplication.getInstance().addToRequestQueue(request)
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    private fun addRadiosFromResponse(response: JSONArray) {
        try {
            for (i in 0 until response.length()) {
                val obj = response[i] as JSONObject
                val id = obj.getString("id")
                val name = obj.getString("name")
                val imageUrl = obj.getString("image_url")
                val radioUrl = obj.getString("radio_url")
                // Adds a blank Radio before indices 12, 24, 36 and so on. For a reply of 25
                // stations the blanks go in before stations 12 and 24, giving 27 entries.
                if (i != 0 && i % 12 == 0) {
                    radioList!!.add(Radio())
                }
                radioList!!.add(Radio(id, name, "", imageUrl, radioUrl))
                // Runs after every station, so the adapter receives the growing list once per
                // entry and the refresh indicator stops after the first one.
                showRadios(radioList!!)
            }
            // An empty response still has to stop the refresh indicator and show the empty state
            if (response.length() == 0) {
                radioList?.let { showRadios(it) }
            }
        } catch (e: JSONException) {
            AppLogger.logError(e)
            Toast.makeText(this, "Error: " + e.message, Toast.LENGTH_LONG).show()
            adapter!!.removeLoadingItem()
            setRefreshing(false)
            showRetry("Error: " + e.message)
        }
    }

    private fun onRadiosError(error: VolleyError?) {
        // The loading row and the refresh indicator end, and the error view offers a retry.
        adapter!!.removeLoadingItem()
        setRefreshing(false)
        // A null error ends the loading state but shows no message or error view.
        if (error != null) {
            com.android.volley.VolleyLog.d("VVV", "Error: " + error.message)
            Toast.makeText(this, error.message ?: error.toString(), Toast.LENGTH_SHORT).show()
            showRetry(error.message ?: error.toString())
        }
    }

    private fun showRadios(radios: ArrayList<Radio?>) {
        try {
            // Passes the same list object each time; an empty list also switches to the empty
            // view, which the next requestRadios hides again.
            adapter!!.setItems(radios)
            setRefreshing(false)
            if (radios.size == 0) {
                showEmptyState(true)
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /**
     * Pull-to-refresh clears the adapter and reloads with mode 1, which uses the swipe indicator
     * instead of a loading row.
     */
    private fun refreshList() {
        adapter!!.clear()
        requestRadios(1)
    }

    private fun registerConnectivity(c: Context) {
        try {
            // Registered again in onResume and removed in onPause, so connectivity changes are
            // only heard while the activity is in front.
            val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            c.registerReceiver(networkReceiver, filter)
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    private fun unregisterConnectivity(c: Context) {
        try {
            c.unregisterReceiver(networkReceiver)
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    private fun requestRadios(loadMode: Int) {
        // An empty message clears any previous error text, hides the error view and makes the list
        // visible before each load.
        showRetry("")
        showEmptyState(false)
        // Mode 1 uses the swipe-to-refresh indicator; any other mode appends a loading row to the
        // adapter, which onRadiosError or a parse error removes.
        if (loadMode == 1) {
            setRefreshing(true)
        } else adapter!!.addLoadingItem()
        // The category passed to this activity is a Radio whose radio_id is sent as the category
        // id; it must be set before this runs, or the delayed call throws.
        AppUtils.runDelayed(250) { fetchRadiosById(selectedRadio!!.radio_id) }
    }

    private fun setupToolbar() {
        try {
            setSupportActionBar(binding!!.toolbarLayout.toolbar)
            val ab = supportActionBar
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(true)
                ab.setHomeButtonEnabled(true)
                // The category's radio_name becomes the screen title.
                ab.setTitle(selectedRadio!!.radio_name)
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    private fun showRetry(errMsg: String) {
        try {
            binding!!.errorLayout.errorText.text = errMsg
            // Only the error view depends on the message; the list is shown and the loading view
            // hidden in either case.
            binding!!.errorLayout.root.visibility = if (errMsg.isEmpty()) View.GONE else View.VISIBLE
            binding!!.recyclerView.visibility = View.VISIBLE
            binding!!.loadingView.visibility = View.GONE
            // Sets the listener on every call; the last one set replaces the others.
            binding!!.errorLayout.retryButton.setOnClickListener { v -> onRetryClick(v) }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    private fun onRetryClick(v: View) {
        requestRadios(loadMode)
    }

    private fun showEmptyState(show: Boolean) {
        try {
            // Sets the text on every call, even when the empty view is being hidden.
            binding!!.emptyLayout.emptyText.setText(R.string.no_post_found)
            if (show) {
                binding!!.recyclerView.visibility = View.GONE
                binding!!.emptyView.visibility = View.VISIBLE
            } else {
                binding!!.recyclerView.visibility = View.VISIBLE
                binding!!.emptyView.visibility = View.GONE
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    // Service connection object
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName, binder: IBinder) {
            AppLogger.debug(
                CategoryDetails::class.java.simpleName,
                "ServiceConnectiononServiceConnected"
            )
            // The binder is cast to the service's local binder, so this connection only works for
            // the in-process RadioPlayerService.
            val b = binder as RadioPlayerService.LocalBinder
            playerService = b.getService()
            // Keeps the shared bound flag in step with the connection, since togglePlayback and
            // stopPlayback check ServiceState rather than isServiceBound.
            ServiceState.setBound(true)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            AppLogger.debug(
                CategoryDetails::class.java.simpleName,
                "ServiceConnectiononServiceDisconnected"
            )
            ServiceState.setBound(false)
            playerService = null
        }
    }

    private fun initNetworkReceiver(c: Context) {
        try {
            networkReceiver = NetworkStateReceiver()
            // The context must implement NetworkStateListener; any other context throws a
            // ClassCastException here, which is logged, and the receiver is not registered.
            networkReceiver!!.setListener(c as NetworkStateReceiver.NetworkStateListener)
            registerConnectivity(c)
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /**
     * Turning the indicator on is posted to the view's queue, so it takes effect even when called
     * from onCreate before the layout has run; turning it off applies at once.
     */
    private fun setRefreshing(refresh: Boolean) {
        if (!refresh) {
            binding!!.swipeRefresh.isRefreshing = refresh
        } else {
            binding!!.swipeRefresh.post {
                binding!!.swipeRefresh.isRefreshing = refresh
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is set before the try block so every later binding!! call finds it.
        binding = CategoryDetailsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        try {
            // Initialize ad manager
            adManager.loadAd(this)
            ConsentManager.gather(this)
            FirebaseAnalytics.getInstance(this)
            val params = Bundle()
            params.putString(FirebaseAnalytics.Param.ITEM_ID, resources.getString(R.string.analytics_catdetails_id_1))
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, resources.getString(R.string.analytics_catdetails_names_1))
            MyApplication.getFirebaseAnalytics()
                    ?.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params)
            // Every analytics call goes through the application's shared instance and is skipped
            // if that instance is null.
            MyApplication.getFirebaseAnalytics()?.setAnalyticsCollectionEnabled(true)
            MyApplication.getFirebaseAnalytics()?.setSessionTimeoutDuration(1000000L)
            val lp = binding!!.contentLayout.layoutParams as CoordinatorLayout.LayoutParams
            lp.setBehavior(AppBarLayoutBehavior())
            // Must come before requestRadios and setupToolbar, which both dereference
            // selectedRadio. A missing extra leaves it null, and the exception that follows ends
            // the rest of this setup.
            selectedRadio = intent.getSerializableExtra("key.EXTRA_OBJC") as Radio?
            initNetworkReceiver(this)
            binding!!.swipeRefresh.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue)
            binding!!.recyclerView.layoutManager = LinearLayoutManager(this)
            binding!!.recyclerView.setHasFixedSize(true)
            adapter = RadioItemAdapter(this, ArrayList<Radio?>())
            binding!!.recyclerView.adapter = adapter
            adapter!!.setOnItemClickListener(object : RadioItemAdapter.OnItemActionListener {
                override fun onAction(view: View?, obj: Radio?, action: Int) {
                    try {
                        // Reports the tap, then restarts the service with the tapped station
                        // before choosing how to play.
                        if (obj != null) reportTrend(obj.radio_id)
                        val station = RadioPlayerService.station
                        pendingPlay = false
                        // Read before startService, so it holds the name of the station that was
                        // current before this tap.
                        val previous = station.radio_name
                        binding!!.playerLayout.title.setText(obj?.radio_name)
                        if (obj != null) RadioPlayerService.startService(this@CategoryDetails, obj, 2)
                        Constant.stationId = "0"
                        // A different station always goes to play. Tapping the current station
                        // again pauses when a service instance is known and plays otherwise; for
                        // example, tapping the playing station with a bound service calls
                        // playWithAd(false), which pauses it.
                        if (obj?.radio_name != previous) {
                            playWithAd(true)
                        } else {
                            if (playerService != null) playWithAd(false) else playWithAd(true)
                        }
                    } catch (e: Exception) {
                        AppLogger.logError(e)
                    }
                }
            })
            adapter!!.setOnMoreClickListener(object : RadioItemAdapter.OnItemActionListener {
                override fun onAction(view: View?, obj: Radio?, action: Int) {
                    try {
                        val popBinding = PopupOptionsBinding.inflate(
                                LayoutInflater.from(this@CategoryDetails))
                        val pw = PopupWindow(popBinding.root, LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT, true)
                        pw.isOutsideTouchable = true
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            pw.overlapAnchor = false
                        }
                        val loc = IntArray(2)
                        view?.getLocationOnScreen(loc)
                        // Anchors near the top of the screen, above y = 400 px, get the popup
                        // below them; lower anchors get it above.
                        if (loc[1] < 400) {
                            pw.showAsDropDown(view, 0, 0)
                        } else {
                            // Measuring with unspecified sizes gives the popup's natural height.
                            // For an anchor at y = 900 and a popup 300 px tall the popup is placed
                            // at y = 900 - 300 - 10 = 590, leaving 10 px above the anchor.
                            popBinding.root.measure(
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
                            val popupHeight = popBinding.root.measuredHeight
                            val anchorLocation = IntArray(2)
                            view?.getLocationOnScreen(anchorLocation)
                            pw.showAtLocation(view, Gravity.NO_GRAVITY,
                                    anchorLocation[0], anchorLocation[1] - popupHeight - 10)
                        }
                        val favButton = popBinding.favoriteButton
                        favButton.setOnClickListener {
                            if (favoriteLabel == getString(R.string.option_set_favorite)) {
                                // favoritesDb is assigned below, before the popup can be clicked,
                                // so it is set by the time this listener runs.
                                if (obj != null) favoritesDb!!
                                        .addFavorite(Radio(obj.radio_id, obj.radio_name, obj.category_name, obj.radio_image, obj.radio_url))
                                Toast.makeText(applicationContext, getString(R.string.favorite_added),
                                        Toast.LENGTH_SHORT).show()
                            } else if (favoriteLabel == getString(R.string.option_unset_favorite)) {
                                // Removal builds a Radio with only the id, so the repository is
                                // given just the id to match.
                                if (obj != null) favoritesDb!!.removeFavorite(Radio(obj.radio_id))
                                Toast.makeText(applicationContext, getString(R.string.favorite_removed),
                                        Toast.LENGTH_SHORT).show()
                            }
                            pw.dismiss()
                        }
                        val shareButton = popBinding.shareButton
                        shareButton.setOnClickListener {
                            val sharebody = Html.fromHtml(obj?.radio_name).toString()
                            val shareApp = Html.fromHtml(resources.getString(R.string.share_content)).toString()
                            val intent = Intent()
                            intent.action = Intent.ACTION_SEND
                            // trimIndent strips the shared indentation and the leading and
                            // trailing blank lines, leaving the station name, the share text and
                            // the store link on three lines.
                            intent.putExtra(Intent.EXTRA_TEXT,
                                    """
                                    $sharebody
                                    $shareApp
                                    ${AppUtils.getStoreBaseUrl()}${packageName}
                                    """.trimIndent())
                            intent.type = "text/plain"
                            startActivity(intent)
                            pw.dismiss()
                        }
                        // A new repository is created each time a popup opens, replacing the
                        // previous one.
                        favoritesDb = FavoriteRepository(applicationContext)
                        val favList = obj?.radio_id?.let { favoritesDb!!.getFavoritesById(it) }

                        // No stored match sets the label to add; otherwise the label switches to
                        // remove only when the first stored entry has the same id. When neither
                        // branch sets it, the button and favoriteLabel keep their previous text.
                        if (favList != null && favList.size == 0) {
                            favButton.text = resources.getString(R.string.option_set_favorite)
                            favoriteLabel = resources.getString(R.string.option_set_favorite)
                        } else {
                            val favRadio = favList?.get(0)
                            if (favRadio?.radio_id.equals(obj?.radio_id, ignoreCase = false)) {
                                favButton.text = resources.getString(R.string.option_unset_favorite)
                                favoriteLabel = resources.getString(R.string.option_unset_favorite)
                            }
                        }
                    } catch (e: Exception) {
                        AppLogger.logError(e)
                    }
                }
            })

            // Refresh
            binding!!.swipeRefresh.setOnRefreshListener { refreshList() }
            // The first load uses mode 1, so it shows the swipe indicator rather than a loading
            // row.
            requestRadios(1)
            setupToolbar()
            try {
                // Posted so the ad is built later on the UI thread, after onCreate has finished
                // and the container is part of the window.
                binding!!.adViewContainer.post { setupAd() }
            } catch (e: Exception) {
                AppLogger.logError(e)
            }

            // Register local receiver
            LocalBroadcastManager.getInstance(this).registerReceiver(playPauseReceiver, IntentFilter("PlayPauseState"))
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /**
     * Listens for the local "PlayPauseState" broadcast. It acts through the pause button's click
     * listener, which updatePlayerUi or showPlaybackError sets, so it pauses through onClick and
     * playWithAd(false) and then hides the player bar.
     */
    private val playPauseReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            binding!!.playerLayout.pauseButton.performClick()
            binding!!.playerBar.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        val item = menu.findItem(R.id.search)
        // The search view uses the action bar's themed context, so it requires the action bar set
        // in setupToolbar.
        val searchView = SearchView(supportActionBar!!.themedContext)
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_IF_ROOM or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
        MenuItemCompat.setActionView(item, searchView)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                println("tap")
                // Filtering goes to the adapter only after stations have been loaded. Returning
                // false from both callbacks leaves the SearchView's default handling in place.
                if (radioList!!.size != 0 && adapter != null) {
                    adapter!!.filter(newText)
                }
                return false
            }

            override fun onQueryTextSubmit(s: String): Boolean {
                println("search query submit")
                return false
            }
        })
        return true
    }

    override fun onDestroy() {
        try {
            // Clears the shared view so a later instance's lifecycle methods do not act on a
            // destroyed ad.
            if (adView != null) adView!!.destroy()
            adView = null
            LocalBroadcastManager.getInstance(this).unregisterReceiver(playPauseReceiver)
            setRefreshing(false)
            unregisterReceiver(serviceReceiver)
            unregisterReceiver(connectivityReceiver)
            // Last, as it throws when stopPlayback already unbound this connection.
            if (isServiceBound) unbindService(serviceConnection)
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
        super.onDestroy()
    }

    override fun onPause() {
        try {
            if (adView != null) adView!!.pause()
            unregisterConnectivity(this)
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
        super.onPause()
    }

    override fun onResume() {
        try {
            if (adView != null) adView!!.resume()
            registerConnectivity(this)
            // The same filter object is used twice. connectivityReceiver is registered while it
            // holds the two connectivity actions, and serviceReceiver after the five player
            // actions are added, so serviceReceiver is registered for all seven.
            val intentFilter = IntentFilter()
            intentFilter.addAction("CONNECTIVITY_LOST")
            intentFilter.addAction("CONNECTIVITY_DISPO")
            // From API 33 the export flag is passed explicitly; older versions use the plain
            // overload.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(
                    connectivityReceiver,
                    intentFilter,
                    Context.RECEIVER_EXPORTED
                )
            } else {
                registerReceiver(connectivityReceiver, intentFilter)
            }
            intentFilter.addAction("PLAYING_RADIO")
            intentFilter.addAction("STOPPED_RADIO")
            intentFilter.addAction("PAUSED_RADIO")
            intentFilter.addAction("BUFFERING_RADIO")
            intentFilter.addAction("ERROR_RADIO")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(serviceReceiver, intentFilter, Context.RECEIVER_EXPORTED)
            } else {
                registerReceiver(serviceReceiver, intentFilter)
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
        super.onResume()
    }

    private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            AppLogger.debug("ServiceReceiver", "Action : " + action)
            // Both actions only write to the log; nothing in the UI changes.
            if (action == null) return
            try {
                if (action == "CONNECTIVITY_LOST") {
                    AppLogger.info("error", "Internet connection lost")
                } else if (action == "CONNECTIVITY_DISPO") {
                    AppLogger.info("error", "Internet connection Available")
                }
            } catch (e: Exception) {
                AppLogger.logError(e)
            }
        }
    }
    private val serviceReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            AppLogger.debug("ServiceReceiver", "Action : " + action)
            // Ignores null actions and the two connectivity actions that share its filter.
            if (action == null) return
            try {
                when (action) {
                    "PLAYING_RADIO" -> {
                        isPlaying = true
                        RadioPlayerService.wasPlaying = true
                        isPaused = false
                        updatePlayerUi()
                    }
                    "PAUSED_RADIO" -> {
                        RadioPlayerService.wasPlaying = false
                        isPaused = true
                        updatePlayerUi()
                    }
                    "STOPPED_RADIO" -> {
                        RadioPlayerService.wasPlaying = false
                        isPlaying = false
                        isPaused = false
                        updatePlayerUi()
                    }
                    "BUFFERING_RADIO" -> updatePlayerUi()
                    "ERROR_RADIO" -> updatePlayerUi()
                }
            } catch (e: Exception) {
                AppLogger.logError(e)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }

    private fun setupAd() {
        try {
            // Create a new ad view.
            adView = AdView(this)
            // Each call builds a new AdView and puts it in the shared companion field.
            adView!!.setAdUnitId(AdUtils.adUnitId(this))
            // Add the AdView to the view hierarchy.
            binding!!.adViewContainer.removeAllViews()
            binding!!.adViewContainer.addView(adView)

            // Compute the ad size for the container
            val adSize = AdUtils.adSize(this, windowManager, binding!!.adViewContainer)
            if (adSize != null) {
                adView!!.setAdSize(adSize)
            }

            // Start loading the ad in the background.
            val adRequest = AdUtils.adRequest()
            // The listener is attached after loadAd; it controls whether the container is shown,
            // visible on load and gone on failure.
            adView!!.loadAd(adRequest)

            // Set an AdListener on the AdView to wait for the ad to load
            adView!!.setAdListener(object : AdListener() {
                // Show the ad container once the ad is loaded
                override fun onAdLoaded() {
                    binding!!.adViewContainer.visibility = View.VISIBLE
                }

                override fun onAdFailedToLoad(errorCode: LoadAdError) {
                    // Hide the ad container if the ad fails to load
                    binding!!.adViewContainer.visibility = View.GONE
                }

                override fun onAdOpened() {}
                override fun onAdClicked() {}
                override fun onAdClosed() {}
            })
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /**
     * Button state follows the service's isPlayerReady, not the isPlaying flag: a ready player
     * shows pause and hides play.
     */
    fun updatePlayerUi() {
        try {
            val station = RadioPlayerService.station
            binding!!.playerLayout.pauseButton.setOnClickListener(this)
            binding!!.playerLayout.playButton.setOnClickListener(this)
            Picasso.get().load(AppConfig.imageBaseUrl + "/upload/" + station.radio_image).placeholder(R.mipmap.ic_launcher).into(binding!!.playerLayout.cover)
            binding!!.playerLayout.title.text = station.radio_name
            binding!!.playerBar.visibility = View.VISIBLE
            val service = RadioPlayerService.service
            // A null service throws here; the exception is logged after the cover, title and bar
            // have been updated, and the buttons keep their previous state.
            if (service!!.isPlayerReady) {
                binding!!.playerLayout.playButton.visibility = View.GONE
                binding!!.playerLayout.pauseButton.visibility = View.VISIBLE
            } else {
                binding!!.playerLayout.playButton.visibility = View.VISIBLE
                binding!!.playerLayout.pauseButton.visibility = View.GONE
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    fun playWithAd(play: Boolean) {
        try {
            // Produces a whole number from 1 to 50. An interstitial is shown only when it is above
            // AppConfig.adProbability and the app is neither on its first launch nor a debug
            // build.
            val chance = (Math
                    .random() * 50 + 1).toInt()
            if (chance > AppConfig.adProbability) {
                if (!MyApplication.isFirstLaunch() && !MyApplication.isDebugBuild()) {
                    // Playback waits until the ad flow finishes, then continues with the same play
                    // value.
                    adManager.showAd(object : InterstitialAdManager.AdCompletionListener {
                        override fun onFlowFinished() {
                            togglePlayback(play)
                        }
                    })
                    return
                }
            }
            togglePlayback(play)
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /**
     * When bound, play starts the stream and pause runs only when a service instance is known and
     * the service reports it was playing. When not bound, the service is started and bound first.
     */
    fun togglePlayback(play: Boolean) {
        try {
            if (ServiceState.isBound()) {
                if (!play) {
                    if (playerService != null && RadioPlayerService.wasPlaying) {
                        playerService!!.pause()
                    }
                } else {
                    playerService?.startStream()
                }
            } else {
                val serviceIntent = Intent(this, RadioPlayerService::class.java)
                startService(serviceIntent)
                // Binding completes asynchronously, so onServiceConnected sets playerService
                // later. The startStream call below only reaches a service already held, for
                // example the one taken from MainActivity at construction.
                ServiceState.setBound(bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE))
                // Set even when bindService returns false; onDestroy uses this flag to decide
                // whether to unbind.
                isServiceBound = true
                if (ServiceState.isBound()) {
                    playerService?.startStream()
                }
            }
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    fun stopPlayback() {
        try {
            if (ServiceState.isBound()) {
                try {
                    // Unbinding a connection that is no longer registered throws
                    // IllegalArgumentException; that is logged and the stop continues.
                    unbindService(serviceConnection)
                } catch (e: IllegalArgumentException) {
                    AppLogger.logError(e)
                }
            }
            // Cleared in every case, so the next togglePlayback starts and binds the service
            // again.
            ServiceState.setBound(false)
            val serviceIntent = Intent(this, RadioPlayerService::class.java)
            stopService(serviceIntent)
            binding!!.playerLayout.playButton.visibility = View.VISIBLE
            binding!!.playerLayout.pauseButton.visibility = View.GONE
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The buttons switch at once, before any ad or the service has responded; the
            // service's broadcasts later redraw them through updatePlayerUi.
            R.id.main_play -> {
                playWithAd(true)
                binding!!.playerLayout.pauseButton.visibility = View.VISIBLE
                binding!!.playerLayout.playButton.visibility = View.GONE
            }
            R.id.main_pause -> {
                playWithAd(false)
                binding!!.playerLayout.pauseButton.visibility = View.GONE
                binding!!.playerLayout.playButton.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        /**
         * This is held in the companion, so all instances share it and the latest setupAd replaces
         * it. The lifecycle methods act on whichever view is current, and onDestroy clears it.
         */
        var adView: AdView? = null
            private set
    }

    /**
     * Retries only a play that showPlaybackError marked as pending, and clears the mark first so
     * it runs once.
     */
    override fun onNetworkRestored() {
        if (pendingPlay) {
            pendingPlay = false
            playWithAd(true)
        }
    }

    override fun onNetworkUnavailable() {
        Toast.makeText(this, resources.getString(R.string.net_check), Toast.LENGTH_SHORT).show()
    }

    /** Show a playback error in the player bar */
    fun showPlaybackError() {
        try {
            pendingPlay = true
            val station = RadioPlayerService.station
            binding!!.playerLayout.pauseButton.setOnClickListener(this)
            binding!!.playerLayout.playButton.setOnClickListener(this)
            Picasso.get().load(AppConfig.imageBaseUrl + "/upload/" + station.radio_image).placeholder(R.mipmap.ic_launcher).into(binding!!.playerLayout.cover)
            binding!!.playerLayout.title.text = station.radio_name
            binding!!.playerBar.visibility = View.VISIBLE
            val service = RadioPlayerService.service
            if (service!!.isPlayerReady) {
                binding!!.playerLayout.playButton.visibility = View.VISIBLE
                binding!!.playerLayout.pauseButton.visibility = View.GONE
            } else {
                binding!!.playerLayout.pauseButton.visibility = View.VISIBLE
                binding!!.playerLayout.playButton.visibility = View.GONE
            }
            Toast.makeText(this, resources.getString(R.string.error_radionot), Toast.LENGTH_SHORT).show()
        } catch (e: Exception) {
            AppLogger.logError(e)
        }
    }

    /**
     * Callback for trend reporting.
     * Logs success or failure.
     */
    private class TrendCountCallback : Callback<ResponseBody> {
        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
            try {
                // An error status has no body.
                val responseText = response.body()?.string()
                AppLogger.info("trend_count", "onResponse: " + responseText)
            } catch (e: IOException) {
                AppLogger.logError(e)
            }
        }

        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
            AppLogger.info("trend_count", "onFailure: " + t.message)
        }
    }

    /**
     * retry rethrows the error it is given, so Volley stops after the first failure and delivers
     * that error to the request's error listener.
     */
    internal class RetryPolicy : com.android.volley.RetryPolicy {
        override fun retry(error: VolleyError) {
            throw error
        }

        override fun getCurrentTimeout(): Int {
            // Timeout in milliseconds for each attempt.
            return 50000
        }

        override fun getCurrentRetryCount(): Int {
            return 50000
        }
    }
}
