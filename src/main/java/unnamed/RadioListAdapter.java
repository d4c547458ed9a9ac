/*
 * A RecyclerView adapter for Radio entries in which an entry whose six text fields are all empty
 * marks a native ad row. items is the list shown; allItems is the full list from setItems, and
 * filter rebuilds items from it by case-insensitive name match. Category rows show the name and an
 * image loaded with Picasso and report clicks to the registered listener; ad rows start a native
 * ad load each time they are bound and show the ad when it arrives.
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
import java.util.List;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class RadioListAdapter extends RecyclerView.Adapter {
    public static final Companion Companion = new Companion(null);
    private final Context context;
    /**
     * The list on screen; filter and setItems clear and refill it in place, so it must be mutable,
     * while clearItems swaps in a new empty list.
     */
    private List items; // mutable
    private OnItemClickListener listener;
    /**
     * The full list that filter searches; empty until setItems is called, so filtering before that
     * leaves items empty.
     */
    private ArrayList allItems;

    public RadioListAdapter(Context context, List<Radio> items) {
        this.context = context;
        this.items = items;
        this.allItems = new ArrayList();
    }

    public interface OnItemClickListener {
        void onRadioSelected(View view, Radio radio, int position);
    }

    /**
     * Lowercases the text and every name with the default locale, then keeps the names that pass
     * the contains test against the text.
     */
    public void filter(String text) {
        Intrinsics.checkNotNullParameter(text, "newText");
        String query = text.toLowerCase(Locale.getDefault());
        // A null items skips the clear, but the later checkNotNull throws as soon as an entry
        // would be added.
        if (items != null) {
            items.clear();
        }
        // An empty query restores every entry; example: "ABC" becomes "abc" and keeps "xabcy" but
        // not "xab".
        if (query.length() != 0) {
            for (Radio item : (ArrayList<Radio>) allItems) {
                String name = item.radio_name.toLowerCase(Locale.getDefault());
                if (name.contains(query)) {
                    Intrinsics.checkNotNull(items);
                    items.add(item);
                }
            }
        } else {
            Intrinsics.checkNotNull(items);
            items.addAll(allItems);
        }
        notifyDataSetChanged();
    }

    /**
     * radios must not be the list already held as items, because that list is cleared before
     * radios is copied.
     */
    public void setItems(ArrayList<Radio> radios) {
        Intrinsics.checkNotNullParameter(radios, "items");
        Intrinsics.checkNotNull(items);
        items.clear();
        items.addAll(radios);
        // allItems is the caller's list itself, so later changes to radios also change what filter
        // searches.
        allItems = radios;
        notifyDataSetChanged();
    }

    public void clearItems() {
        // Replaces instead of clearing, so the list passed to the constructor or held before is
        // left intact; a later filter or setItems refills this new list.
        items = new ArrayList();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        Intrinsics.checkNotNull(items);
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Intrinsics.checkNotNull(items);
        Radio radio = (Radio) items.get(position);
        // A null field throws here; any non-empty field makes the entry a category row.
        if (radio.category_name.length() == 0
                && radio.count.length() == 0
                && radio.radio_id.length() == 0
                && radio.radio_image.length() == 0
                && radio.radio_url.length() == 0
                && radio.radio_name.length() == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNull(items);
        Radio radio = (Radio) items.get(position);
        // The holder class, chosen in onCreateViewHolder from the view type, decides the branch;
        // any holder that is not a CategoryViewHolder is cast to AdViewHolder.
        if (holder instanceof CategoryViewHolder) {
            LsvItemCategoryBinding bind = ((CategoryViewHolder) holder).getBinding();
            if (bind != null) {
                bind.nameText.setText(radio.radio_name);
                // An empty image string shows the launcher icon directly instead of asking
                // Picasso.
                if (radio.radio_image.length() > 0) {
                    Picasso.get().load(radio.radio_image).placeholder(R.mipmap.ic_launcher).into(bind.iconImage);
                } else {
                    bind.iconImage.setImageResource(R.mipmap.ic_launcher);
                }
                // The click reports the position captured when this row was bound.
                bind.itemLayout.setOnClickListener(view -> onItemClick(this, radio, position, view));
            }
        } else {
            NativeAdLayoutBinding bind = ((AdViewHolder) holder).getBinding();
            Intrinsics.checkNotNull(bind);
            // A recycled ad row that is bound again starts another ad request.
            loadNativeAd(bind);
        }
    }

    private void loadNativeAd(NativeAdLayoutBinding bind) {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, AdUtils.INSTANCE.getNativeAdUnitId(context));
            // A loaded ad is shown through bindNativeAd; failures go to AdLoadErrorListener with
            // the same binding.
            builder.forNativeAd(ad -> bindNativeAd(bind, ad));
            AdLoader loader = builder.withAdListener(new AdLoadErrorListener(bind)).build();
            AdRequest request = AdUtils.INSTANCE.adRequest();
            Intrinsics.checkNotNull(request);
            loader.loadAd(request);
        } catch (Exception e) {
            AppLogger.logException(e);
        }
    }

    // Shows the ad container and hands the loaded ad to the native template.
    private static void bindNativeAd(NativeAdLayoutBinding bind, NativeAd ad) {
        bind.adContainer.setVisibility(View.VISIBLE);
        bind.nativeTemplate.setNativeAd(ad);
    }

    private static void onItemClick(RadioListAdapter adapter, Radio radio, int position, View view) {
        if (adapter.listener != null) {
            adapter.listener.onRadioSelected(view, radio, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Only type 1 gets the category layout; every other value, including 0 from
        // getItemViewType, gets the ad layout.
        if (viewType == 1) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.lsv_item_category, parent, false);
            holder = new CategoryViewHolder(layout);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_layout, parent, false);
            holder = new AdViewHolder(layout);
        }
        return holder;
    }

    /**
     * Creates the category row binding once per holder; getBinding returns that same binding on
     * every rebind.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {
        private LsvItemCategoryBinding binding;

        public CategoryViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "v");
            this.binding = LsvItemCategoryBinding.bind(v);
        }

        public final LsvItemCategoryBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Creates the native ad layout binding once per holder for loadNativeAd to fill.
     */
    private static final class AdViewHolder extends RecyclerView.ViewHolder {
        private NativeAdLayoutBinding binding;

        public AdViewHolder(View v) {
            super(v);
            Intrinsics.checkNotNullParameter(v, "view");
            this.binding = NativeAdLayoutBinding.bind(v);
        }

        public final NativeAdLayoutBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Has no members; the constructor taking a DefaultConstructorMarker only delegates to the
     * private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

}
