/*
 * A RelativeLayout that shows a native ad in one of three layouts (medium, small or full), picked
 * by an XML attribute. It then colors the chosen layout and fills it from a NativeAd. The
 * constructor runs initView, which reads the template layout id and six colors from the
 * AttributeSet and inflates the matching view binding as this view's child. onFinishInflate then
 * paints those colors onto the binding's views. setNativeAd later registers the same views with
 * the layout's NativeAdView, fills them and binds the ad last. The binding and color fields are
 * the state shared across these steps, so initView must have run before either of the other two
 * methods reads them.
 */
package com.google.android.ads.nativetemplates

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewbinding.ViewBinding
import com.google.ads.nativetemplates.R
import com.google.ads.nativetemplates.databinding.FullSizeBinding
import com.google.ads.nativetemplates.databinding.MediumSizeBinding
import com.google.ads.nativetemplates.databinding.SmallSizeBinding
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView

class KDNative @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attributeSet, defStyleAttr) {
    /**
     * Holds a layout resource id, not an index. It stays 0 when no AttributeSet is given, and 0
     * matches no layout in initView's when, so the medium layout is used.
     */
    private var templateType = 0
    private var nativeAd: NativeAd? = null
    /**
     * One of the three generated bindings, or null before initView runs; later methods branch on
     * its runtime type rather than on templateType.
     */
    private var binding: ViewBinding? = null

    /**
     * Opaque white stands when no AttributeSet is given.
     */
    private var buttonBackgroundColor = Color.WHITE
    private var buttonTextColor = Color.WHITE
    private var primaryTextColor = Color.WHITE
    private var secondaryTextColor = Color.WHITE
    private var ratingColor = Color.WHITE
    /**
     * Medium and small layouts paint this on their primary view, the full layout on its secondary
     * view.
     */
    private var backgroundColor = Color.WHITE

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so the white
     * defaults above are already set when initView overwrites them.
     */
    init {
        initView(context, attributeSet)
    }

    companion object

    /**
     * Returns true only when store has text and advertiser is null or empty; for example store "S"
     * with advertiser null gives true, and a null ad gives false because its store counts as
     * empty.
     */
    private fun isStoreOnly(nativeAd: NativeAd?): Boolean {
        return !TextUtils.isEmpty(nativeAd?.store) && TextUtils.isEmpty(nativeAd?.advertiser)
    }

    private fun initView(context: Context, attributeSet: AttributeSet?) {
        attributeSet?.let {
            // The TypedArray is read field by field below and must stay unrecycled until the last
            // read.
            val styledAttributes = context.obtainStyledAttributes(it, R.styleable.KDNative)
            // A missing attribute falls back to the medium layout id, matching the when branch
            // chosen for unknown ids.
            templateType = styledAttributes.getResourceId(R.styleable.KDNative_kd_template_type, R.layout.medium_size)
            // With an AttributeSet present, each missing color attribute falls back to a color
            // resource; only the no-AttributeSet case keeps the white defaults.
            buttonBackgroundColor = styledAttributes.getColor(
                R.styleable.KDNative_kd_button_background_color,
                ContextCompat.getColor(context, R.color.kd_button_background_color)
            )
            buttonTextColor = styledAttributes.getColor(
                R.styleable.KDNative_kd_button_text_color,
                ContextCompat.getColor(context, R.color.kd_button_text_color)
            )
            primaryTextColor = styledAttributes.getColor(
                R.styleable.KDNative_kd_primary_text_color,
                ContextCompat.getColor(context, R.color.kd_primary_text_color)
            )
            secondaryTextColor = styledAttributes.getColor(
                R.styleable.KDNative_kd_secondary_text_color,
                ContextCompat.getColor(context, R.color.kd_secondary_text_color)
            )
            ratingColor = styledAttributes.getColor(
                R.styleable.KDNative_kd_rating_color,
                ContextCompat.getColor(context, R.color.kd_rating_color)
            )
            backgroundColor = styledAttributes.getColor(
                R.styleable.KDNative_kd_background_color,
                ContextCompat.getColor(context, R.color.kd_background_color)
            )
            // Recycling returns the TypedArray to the framework, so it comes after all six color
            // reads.
            styledAttributes.recycle()
        }

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // attachToRoot is true, so the inflated layout becomes a child of this RelativeLayout; any
        // id other than the three layouts gets the medium binding.
        binding = when (templateType) {
            R.layout.medium_size -> MediumSizeBinding.inflate(inflater, this, true)
            R.layout.small_size -> SmallSizeBinding.inflate(inflater, this, true)
            R.layout.full_size -> FullSizeBinding.inflate(inflater, this, true)
            else -> MediumSizeBinding.inflate(inflater, this, true)
        }
    }

    /**
     * The framework calls this after inflating the view from XML; the colors gathered in initView
     * are applied here, so building the view from code skips this step.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()



        // binding is always one of the three types once initView has run, so exactly one branch
        // applies; a null binding matches none and nothing is painted.
        when (val b = binding) {
            is MediumSizeBinding -> {
                b.primary.setBackgroundColor(backgroundColor)
                b.headline.setTextColor(primaryTextColor)
                b.store.setTextColor(secondaryTextColor)
                b.body.setTextColor(secondaryTextColor)
                b.callToAction.setTextColor(buttonTextColor)
                b.adButton.setCardBackgroundColor(buttonBackgroundColor)
            }

            is SmallSizeBinding -> {
                b.primary.setBackgroundColor(backgroundColor)
                b.headline.setTextColor(primaryTextColor)
                b.store.setTextColor(secondaryTextColor)
                b.body.setTextColor(secondaryTextColor)
                b.callToAction.setTextColor(buttonTextColor)
                b.adButton.setCardBackgroundColor(buttonBackgroundColor)
            }

            is FullSizeBinding -> {
                b.secondary.setBackgroundColor(backgroundColor)
                b.headline.setTextColor(primaryTextColor)
                b.store.setTextColor(secondaryTextColor)
                b.body.setTextColor(secondaryTextColor)
                b.callToAction.setTextColor(buttonTextColor)
                b.adButton.setCardBackgroundColor(buttonBackgroundColor)
            }
        }


    }

    /**
     * Registers the asset views with the NativeAdView, fills them from the ad and calls
     * NativeAdView.setNativeAd last, after every asset view is assigned.
     */
    fun setNativeAd(nativeAd: NativeAd?) {
        this.nativeAd = nativeAd
        when (val b = binding) {
            is MediumSizeBinding -> {
                b.nativeAdView.callToActionView = b.callToAction
                b.nativeAdView.headlineView = b.headline
                b.nativeAdView.mediaView = b.mediaView
                // The store line starts visible on each call; the rating check below may hide it
                // again.
                b.store.visibility = View.VISIBLE
                // Stays empty when the ad has neither a store nor an advertiser, so the store line
                // then shows blank text.
                var storeOrAdvertiser = ""
                // Both cases share one TextView. Store "S" with advertiser "A" takes the
                // advertiser branch and shows "A"; store "S" with no advertiser registers it as
                // the store view and shows "S".
                if (isStoreOnly(nativeAd)) {
                    b.nativeAdView.storeView = b.store
                    // isStoreOnly returning true means store is non-empty and so non-null, which
                    // the !! relies on.
                    storeOrAdvertiser = nativeAd?.store!!
                } else if (!TextUtils.isEmpty(nativeAd?.advertiser)) {
                    b.nativeAdView.advertiserView = b.store
                    storeOrAdvertiser = nativeAd?.advertiser!!
                }
                b.headline.text = nativeAd?.headline
                b.callToAction.text = nativeAd?.callToAction
                val starRating: Double? = nativeAd?.starRating


                // A positive rating replaces the store line with the rating bar. For example 4.5
                // sets rating 4.5 of max 5 and hides the store text; a rating of 0 or null keeps
                // the store text instead.
                if (starRating != null) {
                    if (starRating > 0) {
                        b.store.visibility = View.GONE
                        b.ratingBar.visibility = View.VISIBLE
                        b.ratingBar.max = 5
                        b.ratingBar.rating = starRating.toFloat()
                        b.nativeAdView.starRatingView = b.ratingBar
                    } else {
                        b.store.text = storeOrAdvertiser
                        b.store.visibility = View.VISIBLE
                    }
                } else {
                    b.store.text = storeOrAdvertiser
                    b.store.visibility = View.VISIBLE
                }

                // The icon is only made visible when present; without an icon its visibility is
                // left as the layout defines it.
                val icon: NativeAd.Image? = nativeAd?.icon
                if (icon != null) {
                    b.icon.visibility = View.VISIBLE
                    b.icon.setImageDrawable(icon.drawable)
                }
                val body: TextView = b.body
                body.text = nativeAd?.body
                b.nativeAdView.bodyView = body

                // A null ad gets past the null-safe calls above, which set the text views to null,
                // and then throws NullPointerException at this !!.
                b.nativeAdView.setNativeAd(nativeAd!!)
            }

            is SmallSizeBinding -> {
                // Same sequence as the medium branch, applied to the small layout's views:
                // register assets, choose store or advertiser, then rating, icon and body.
                b.nativeAdView.callToActionView = b.callToAction
                b.nativeAdView.headlineView = b.headline
                b.nativeAdView.mediaView = b.mediaView
                b.store.visibility = View.VISIBLE
                var storeOrAdvertiser = ""
                if (isStoreOnly(nativeAd)) {
                    b.nativeAdView.storeView = b.store
                    // Non-null for the same reason as in the medium branch: isStoreOnly guarantees
                    // a non-empty store.
                    storeOrAdvertiser = nativeAd?.store!!
                } else if (!TextUtils.isEmpty(nativeAd?.advertiser)) {
                    b.nativeAdView.advertiserView = b.store
                    storeOrAdvertiser = nativeAd?.advertiser!!
                }
                b.headline.text = nativeAd?.headline
                b.callToAction.text = nativeAd?.callToAction
                val starRating: Double? = nativeAd?.starRating


                if (starRating != null) {
                    // As in the medium branch, a rating such as 3.0 shows the bar at 3 of 5 and
                    // hides the store line; only values above zero count.
                    if (starRating > 0) {
                        b.store.visibility = View.GONE
                        b.ratingBar.visibility = View.VISIBLE
                        b.ratingBar.max = 5
                        b.ratingBar.rating = starRating.toFloat()
                        b.nativeAdView.starRatingView = b.ratingBar
                    } else {
                        b.store.text = storeOrAdvertiser
                        b.store.visibility = View.VISIBLE
                    }
                } else {
                    b.store.text = storeOrAdvertiser
                    b.store.visibility = View.VISIBLE
                }

                val icon: NativeAd.Image? = nativeAd?.icon
                if (icon != null) {
                    b.icon.visibility = View.VISIBLE
                    b.icon.setImageDrawable(icon.drawable)
                }
                val body: TextView = b.body
                body.text = nativeAd?.body
                b.nativeAdView.bodyView = body

                // Binding the ad comes after every asset view is assigned, as in the other
                // branches.
                b.nativeAdView.setNativeAd(nativeAd!!)
            }

            is FullSizeBinding -> {
                // Same sequence again for the full layout, whose binding exposes the same
                // headline, store, body, icon, rating bar and media view names.
                b.nativeAdView.callToActionView = b.callToAction
                b.nativeAdView.headlineView = b.headline
                b.nativeAdView.mediaView = b.mediaView
                b.store.visibility = View.VISIBLE
                var storeOrAdvertiser = ""
                if (isStoreOnly(nativeAd)) {
                    b.nativeAdView.storeView = b.store
                    storeOrAdvertiser = nativeAd?.store!!
                } else if (!TextUtils.isEmpty(nativeAd?.advertiser)) {
                    b.nativeAdView.advertiserView = b.store
                    storeOrAdvertiser = nativeAd?.advertiser!!
                }
                b.headline.text = nativeAd?.headline
                b.callToAction.text = nativeAd?.callToAction
                val starRating: Double? = nativeAd?.starRating


                if (starRating != null) {
                    // A rating of exactly 0 falls to the else branch and shows the store or
                    // advertiser text, the same as a missing rating.
                    if (starRating > 0) {
                        b.store.visibility = View.GONE
                        b.ratingBar.visibility = View.VISIBLE
                        b.ratingBar.max = 5
                        b.ratingBar.rating = starRating.toFloat()
                        b.nativeAdView.starRatingView = b.ratingBar
                    } else {
                        b.store.text = storeOrAdvertiser
                        b.store.visibility = View.VISIBLE
                    }
                } else {
                    b.store.text = storeOrAdvertiser
                    b.store.visibility = View.VISIBLE
                }

                val icon: NativeAd.Image? = nativeAd?.icon
                if (icon != null) {
                    b.icon.visibility = View.VISIBLE
                    b.icon.setImageDrawable(icon.drawable)
                }
                val body: TextView = b.body
                body.text = nativeAd?.body
                b.nativeAdView.bodyView = body

                // As in the other branches, a null ad throws here after the text views were
                // already cleared.
                b.nativeAdView.setNativeAd(nativeAd!!)
            }
        }

    }
}
