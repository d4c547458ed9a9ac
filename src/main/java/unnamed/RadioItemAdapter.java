/*
 * Shows radio stations in a RecyclerView, mixing station rows with native ad rows and an optional
 * null loading placeholder. items is the displayed list, and allItems keeps the last list given to
 * setItems so that filter can rebuild items from it. A Radio whose six checked text fields are all
 * empty is an ad slot. Binding an ad slot starts an ad load, which shows the ad on success and
 * hides the container on failure. Clicks on a station row and on its more button go to optional
 * listeners, together with the station and its position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.radio.suomi.R;
import com.normerio.radio.suomi.models.Radio;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class RadioItemAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The displayed list starts as the caller's own list, so filter, setItems and the loading-item
     * methods change that list in place until clear swaps in a new one.
     */
    private List items;
    /**
     * setItems stores the caller's list here by reference, and filter reads from it.
     */
    private ArrayList allItems;
    private OnItemActionListener itemClickListener;
    private OnItemActionListener moreClickListener;
    private boolean loadingPlaceholderAdded;
    private int viewTypeItem;
    private int viewTypeAd;

    public RadioItemAdapter(Context context, List listItems) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listItems, "items");
        this.context = context;
        items = listItems;
        allItems = new ArrayList();
        viewTypeItem = 1;
    }

    /**
     * Builds a loader for the app's native ad unit, with success going to showNativeAd and failure
     * going to AdLoadErrorListener for the same binding. No request is sent when AdUtils returns
     * null, and any exception while building or loading is logged instead of thrown.
     */
    private final void loadNativeAd(NativeAdLayoutBinding binding) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, AdUtils.INSTANCE.getNativeAdUnitId(context));
            builder.forNativeAd(nativeAd -> showNativeAd(binding, nativeAd));
            AdLoader adLoader = builder.withAdListener(new AdLoadErrorListener(binding)).build();

            AdRequest adRequest = AdUtils.INSTANCE.adRequest();
            if (adRequest != null) {
                adLoader.loadAd(adRequest);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    /**
     * Makes the container visible again, because a recycled row may have been hidden by an earlier
     * failed load, and then hands the ad to the template view.
     */
    private static final void showNativeAd(NativeAdLayoutBinding binding, NativeAd nativeAd) {
        binding.adContainer.setVisibility(View.VISIBLE);
        Intrinsics.checkNotNull(nativeAd);
        binding.nativeTemplate.setNativeAd(nativeAd);
    }

    /**
     * With no listener set, clicks are ignored.
     */
    private static final void onItemClick(RadioItemAdapter adapter, Radio radio, int position, View view) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onAction(view, radio, position);
        }
    }

    private static final void onMoreClick(RadioItemAdapter adapter, Radio radio, int position, View view) {
        if (adapter.moreClickListener != null) {
            adapter.moreClickListener.onAction(view, radio, position);
        }
    }

    public final void filter(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        // Matching is a case-insensitive substring test in the default locale; for example, the
        // query "rock" matches "Radio Rock FM".
        String query = text.toLowerCase(Locale.getDefault());
        // Clearing first means an empty query restores every entry from allItems, and a query with
        // no match leaves the list empty.
        items.clear();
        if (query.length() > 0) {
            Iterator it = allItems.iterator();
            while (it.hasNext()) {
                Radio radio = (Radio) it.next();
                Intrinsics.checkNotNull(radio);
                if (radio.radio_name.toLowerCase(Locale.getDefault()).contains(query)) {
                    items.add(radio);
                }
            }
        } else {
            items.addAll(allItems);
        }
        notifyDataSetChanged();
    }

    public final void setItems(ArrayList list) {
        Intrinsics.checkNotNullParameter(list, "items");
        // Copying the entries into the displayed list also drops any loading placeholder; the
        // given list itself is then kept as the filter source.
        items.clear();
        items.addAll(list);
        allItems = list;
        notifyDataSetChanged();
    }

    public final void clear() {
        // The list is replaced rather than cleared, so allItems and the caller's original list
        // keep their entries.
        items = new ArrayList();
        notifyDataSetChanged();
    }

    public final void addLoadingItem() {
        // An empty list gets no placeholder.
        if (getItemCount() == 0) {
            return;
        }
        // The null entry is the placeholder, and the notified index is the new last position; for
        // example, 10 items become 11 and position 10 is inserted.
        items.add(null);
        notifyItemInserted(getItemCount() - 1);
        loadingPlaceholderAdded = true;
    }

    public final void removeLoadingItem() {
        // A failed load drops the placeholder again; setItems replaces it on success.
        if (items.remove(null)) {
            // A full refresh is issued only when a placeholder was found and removed.
            notifyDataSetChanged();
        }
    }

    public final void setOnItemClickListener(OnItemActionListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public final void setOnMoreClickListener(OnItemActionListener onMoreClickListener) {
        moreClickListener = onMoreClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Radio item = (Radio) items.get(position);
        if (item == null) return viewTypeItem; // the loading placeholder
        // A Radio is an ad slot only when all six fields are empty; any non-empty field makes it a
        // station row.
        if (item.category_name.length() == 0) {
            if (item.count.length() == 0) {
                if (item.radio_id.length() == 0) {
                    if (item.radio_image.length() == 0) {
                        if (item.radio_url.length() == 0) {
                            if (item.radio_name.length() == 0) {
                                return viewTypeAd;
                            }
                        }
                    }
                }
            }
        }
        return viewTypeItem;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Radio radio = (Radio) items.get(position);
        try {
            // The holder type picks the branch. Station holders are filled from the Radio, and any
            // other holder is treated as an ad holder, which starts a fresh ad load on every bind.
            if (holder instanceof RadioViewHolder) {
                ItemRadioBinding binding = ((RadioViewHolder) holder).getBinding();
                if (binding != null) {
                    Intrinsics.checkNotNull(radio);
                    binding.nameText.setText(radio.radio_name);
                    binding.categoryText.setText(radio.category_name);
                    // The image is requested only when a URL is present; a recycled row otherwise
                    // shows the launcher icon, not the previous row's image.
                    if (radio.radio_image.length() > 0) {
                        Picasso.get().load(radio.radio_image).placeholder(R.mipmap.ic_launcher).into(binding.imageView);
                    } else {
                        binding.imageView.setImageResource(R.mipmap.ic_launcher);
                    }

                    // Both lambdas capture the position at bind time, so listeners receive the
                    // index the row had when it was last bound.
                    binding.itemLayout.setOnClickListener(view -> onItemClick(this, radio, position, view));

                    binding.moreButton.setOnClickListener(view -> onMoreClick(this, radio, position, view));

                }
            } else {
                loadNativeAd(((NativeAdViewHolder) holder).getBinding());
            }
        } catch (Exception e) {
            // Any exception while binding is logged instead of thrown.
            AppLogger.logException(e);
        }
    }

    /**
     * Holds a station row view and its binding, which is created once per holder.
     */
    public static final class RadioViewHolder extends RecyclerView.ViewHolder {
        private ItemRadioBinding binding;

        public RadioViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "v");
            binding = ItemRadioBinding.bind(v);
        }
        public final ItemRadioBinding getBinding() {
            return binding;
        }
    }

    /**
     * Holds a native ad row and its binding, which loadNativeAd fills.
     */
    private static final class NativeAdViewHolder extends RecyclerView.ViewHolder {
        private NativeAdLayoutBinding binding;

        public NativeAdViewHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            binding = NativeAdLayoutBinding.bind(view);
        }
        public final NativeAdLayoutBinding getBinding() {
            return binding;
        }
    }

    /**
     * Callback for row and more-button clicks, given the clicked view, its station and the
     * position captured at bind time.
     */
    public interface OnItemActionListener {
        void onAction(View view, Radio item, int position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        RecyclerView.ViewHolder viewHolder;
        // Only viewTypeItem gets the station layout; any other view type inflates the native ad
        // layout.
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_radio, viewGroup, false);
            viewHolder = new RadioViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.native_ad_layout, viewGroup, false);
            viewHolder = new NativeAdViewHolder(view);
        }
        return viewHolder;
    }
}
