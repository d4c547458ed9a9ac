/*
 * Loads the category list from a remote endpoint with Volley and shows it in a RecyclerView, and
 * tapping a row opens CategoryDetails with the chosen Radio. onCreateView builds the adapter and
 * calls scheduleCategoryRequest. That call resets the status views, starts the spinner and runs
 * fetchCategories after 250 ms. A successful response goes through parseCategories to showRadios.
 * A failure goes to onFetchError, which shows the failed view with a retry button.
 * Swipe-to-refresh and retry both restart the same path, and the search box filters the shared
 * adapter once categories have been loaded.
 */
package com.normerio.radio.suomi.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.VolleyError
import com.normerio.radio.suomi.MyApplication
import com.normerio.radio.suomi.R
import com.normerio.radio.suomi.activities.CategoryDetails
import com.normerio.radio.suomi.models.Radio
import com.normerio.radio.suomi.utilities.GridSpacingItemDecoration

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import unnamed.AppConfig
import unnamed.AppLogger
import unnamed.AppUtils
import unnamed.FragmentCategoryBinding
import com.android.volley.toolbox.JsonArrayRequest
import unnamed.RadioListAdapter
import unnamed.Decoder

class FragmentCategory : Fragment() {

    private var _binding: FragmentCategoryBinding? = null
    /**
     * Reading binding while _binding is null throws, so it is only valid between onCreateView and
     * the end of the view's life.
     */
    private val binding get() = _binding!!

    /**
     * This list is replaced by a new empty one at the start of each fetch and filled by
     * parseCategories. The search listener checks its size.
     */
    private var radios: ArrayList<Radio>? = null
    private var adapter: RadioListAdapter? = null
    /**
     * CategoryDetails has to read the selected Radio with this same key.
     */
    private val EXTRA_OBJC = "key.EXTRA_OBJC"

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        _binding = FragmentCategoryBinding.inflate(inflater, container, false)

        try {
            //set menu to this fragment.
            setHasOptionsMenu(true)

            binding.swipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue)
            binding.recyclerView.layoutManager = LinearLayoutManager(context)
            binding.recyclerView.addItemDecoration(GridSpacingItemDecoration(2, 12, true))
            // The adapter starts empty and is kept in the field through also, so the click
            // listener, refresh and search all use this same instance.
            binding.recyclerView.adapter = RadioListAdapter(requireActivity(), ArrayList<Radio>()).also { adapter = it }

            adapter?.setOnItemClickListener(object :
                RadioListAdapter.OnItemClickListener {
                override fun onRadioSelected(view: View?, obj: Radio?, position: Int) {
                    try {
                        val intent = Intent(activity, CategoryDetails::class.java)
                        intent.putExtra(EXTRA_OBJC, obj)
                        startActivity(intent)
                    } catch (e: Exception) {
                        AppLogger.logException(e)
                    }
                }
            })

            binding.swipeRefreshLayout.setOnRefreshListener { onSwipeRefresh() }
            // The list is emptied before the first request, so only fetched rows appear.
            adapter!!.clearItems()
            scheduleCategoryRequest()

        } catch (e: Exception) {
            AppLogger.logException(e)
        }

        return binding.root
    }

    private fun onSwipeRefresh() {
        // Old rows are removed at once, so stale categories are not shown while the reload runs.
        adapter!!.clearItems()
        scheduleCategoryRequest()
    }

    private fun scheduleCategoryRequest() {
        try {
            // This hides the failed view and shows the list. The empty message is written to the
            // failed view even though it is hidden.
            showStatus(false, "")
            setRefreshing(true)
            showEmptyState(false)
            // The fetch runs 250 ms later through AppUtils.runDelayed, not inside this call.
            AppUtils.runDelayed(250L) { this.fetchCategories() }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun fetchCategories() {
        try {
            // The path is appended straight after the decoded base URL, so that value must end
            // with a slash to form a valid URL. The decoded key goes in the X-API-KEY query
            // parameter.
            val server = Decoder.decode(AppConfig.baseUrl)
            val key = Decoder.decode(AppConfig.apiKey)
            val url = "${server}index.php/endpoint/categories/get?X-API-KEY=$key"
            // The API key is left out of the log
            AppLogger.log("TTT", "${server}index.php/endpoint/categories/get")
            // A fresh list stops a refresh from adding results to the previous ones.
            radios = ArrayList()

            val jsonArrayRequest = JsonArrayRequest(
                url,
                { response -> parseCategories(response) },
                { error -> onFetchError(error) }
            )
            // Requests go to the application-wide Volley queue. Volley delivers both callbacks on
            // the main thread.
            MyApplication.getInstance().addToRequestQueue(jsonArrayRequest)

        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    /**
     * For example, an array of three category objects yields three Radio entries and then a call
     * to showRadios. An empty array yields an empty list, which leads to the empty-state view.
     */
    private fun parseCategories(response: JSONArray) {
        try {
            for (i in 0 until response.length()) {
                // Each element must be an object with string id, name, url_covercat and file. One
                // missing key throws and abandons the whole parse. The failed view is shown, and a
                // toast reports the error. The third Radio field is always empty here.
                val category = response.get(i) as JSONObject
                radios!!.add(
                    Radio(
                        category.getString("id"),
                        category.getString("name"),
                        "",
                        category.getString("url_covercat"),
                        category.getString("file")
                    )
                )
            }
            showRadios(radios!!)
        } catch (e: JSONException) {
            AppLogger.logException(e)
            Toast.makeText(activity, "Error: " + e.message, Toast.LENGTH_LONG).show()
            setRefreshing(false)
            showStatus(true, "Error: " + e.message)
        }
    }

    /**
     * With a null error the spinner stops, but no toast or failed view appears.
     */
    private fun onFetchError(err: VolleyError?) {
        // The spinner stops and the failed view offers a retry.
        setRefreshing(false)
        if (err != null) {
            com.android.volley.VolleyLog.d("VVV", "Error: " + err.message)
            // When the error has no message, its toString text is shown instead.
            Toast.makeText(activity, err.message ?: err.toString(), Toast.LENGTH_SHORT).show()
            showStatus(true, err.message ?: err.toString())
        }
    }

    override
    fun onDestroyView() {
        // The spinner is stopped before the view is torn down.
        setRefreshing(false)
        super.onDestroyView()
    }

    private fun showRadios(radios: ArrayList<Radio>) {
        adapter!!.setItems(radios)

        setRefreshing(false)

        // A response of zero categories leaves the list hidden and shows the "no category" view.
        if (radios.size == 0) showEmptyState(true)
    }

    override
    fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)

        val menuItem = menu.findItem(R.id.search)
        // The SearchView uses the action bar's themed context. Without a support action bar,
        // searchView is null, the menu item has no action view and no listener is set.
        val themedContext = (requireActivity() as AppCompatActivity).supportActionBar?.themedContext
        val searchView = if (themedContext != null) SearchView(themedContext)
        else null

        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        menuItem.actionView = searchView

        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                println("search query submit")
                return false
            }

            override fun onQueryTextChange(newText: String): Boolean {
                println("tap")
                // Filtering runs only once at least one category has been parsed. Returning false
                // leaves the event to default handling.
                if (radios!!.size != 0) adapter!!.filter(newText)
                return false
            }
        })
    }

    private fun showStatus(show: Boolean, message: String) {
        try {
            // The message is written even when the view is being hidden. The retry listener is
            // attached again on every call.
            binding.includeFailed.failedMessage.text = message

            if (show) {
                binding.recyclerView.visibility = View.GONE
                binding.lytFailed.visibility = View.VISIBLE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
                binding.lytFailed.visibility = View.GONE
            }

            binding.includeFailed.failedRetry.setOnClickListener { onRetryClick(it) }
        } catch (e: Exception) {
            AppLogger.logException(e)
        }
    }

    private fun onRetryClick(view: View) {
        // Retry runs the same reset, spinner and delayed-fetch sequence as a swipe refresh.
        scheduleCategoryRequest()
    }

    private fun showEmptyState(show: Boolean) {
        try {
            // The message text is set on every call, whether the empty view is shown or hidden.
            binding.includeNoItem.noItemMessage.setText(R.string.no_category_found)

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

    private fun setRefreshing(requesting: Boolean) {
        if (requesting) {
            // Starting the spinner is posted, so it takes effect after the layout's pending work.
            // Stopping it applies immediately.
            binding.swipeRefreshLayout.post { binding.swipeRefreshLayout.isRefreshing = requesting }
        } else {
            binding.swipeRefreshLayout.isRefreshing = requesting
        }
    }
}
