/*
 * Drives a RecyclerView list of radio stations with native ad slots among them. It keeps two
 * lists: the full list the caller supplied, and a separate shown list that filter rebuilds by
 * station name. Row count, row type and binding all read from the shown list. getItemViewType
 * marks all-empty entries as ad slots and onCreateViewHolder inflates the matching layout.
 * onBindViewHolder then either fills a station row with text, image and click handlers, or starts
 * a native ad load. Clicks go to two optional listeners set from outside.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.normerio.radio.suomi.R;
import com.normerio.radio.suomi.models.Radio;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class RadioAdapter extends RecyclerView.Adapter {
   /**
    * Empty holder with a private constructor; it carries no state or behaviour.
    */
   public static final RadioAdapter.Companion companion = new RadioAdapter.Companion();
   private final Context context;
   private List filteredItems;
   /**
    * Holds the caller's list itself, not a copy, so changes the caller makes to it show up at the
    * next filter.
    */
   private ArrayList allItems;
   private RadioAdapter.OnItemClickListener primaryListener;
   private RadioAdapter.OnItemClickListener secondaryListener;

   public RadioAdapter(Context context, ArrayList items) {
      super();
      this.filteredItems = new ArrayList();
      // The shown list is a copy, so filter() can clear it and refill it from the caller's list.
      this.filteredItems.addAll(items);
      this.context = context;
      this.allItems = items;
   }

   /**
    * Each call builds a new AdLoader and starts a fresh request, so every bind of an ad row loads
    * a new ad. On success the container is shown and filled; on failure it is hidden and the
    * error's domain, code and message are logged. When adRequest returns null nothing is loaded,
    * and any exception here is only logged.
    */
   private final void loadNativeAd(NativeAdLayoutBinding binding) {
      try {
         AdUtils config = AdUtils.INSTANCE;
         AdLoader.Builder builder = new AdLoader.Builder(context, config.getNativeAdUnitId(context));
         builder.forNativeAd(ad -> populateAd(binding, ad));
         AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
               binding.adContainer.setVisibility(View.GONE);
               String details = String.format("domain: %s, code: %d, message: %s", loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
               AppLogger.INSTANCE.log("error", "Failed to load native ad with error" + details);
            }
         }).build();
         AdRequest request = config.adRequest();
         if (request != null) {
            adLoader.loadAd(request);
         }
      } catch (Exception e) {
         AppLogger.logException(e);
      }
   }

   private static final void populateAd(NativeAdLayoutBinding binding, NativeAd ad) {
      binding.adContainer.setVisibility(View.VISIBLE);
      binding.nativeTemplate.setNativeAd(ad);
   }

   private static final void onPrimaryClick(RadioAdapter adapter, Radio radio, int position, View view) {
      // With no listener set, the click is ignored.
      if (adapter.primaryListener != null) {
         adapter.primaryListener.onItemClick(view, radio, position);
      }
   }

   private static final void onSecondaryClick(RadioAdapter adapter, Radio radio, int position, View view) {
      if (adapter.secondaryListener != null) {
         adapter.secondaryListener.onItemClick(view, radio, position);
      }
   }

   /**
    * Matching is a case-insensitive substring test on the station name, using the default locale:
    * the query "Rock" keeps "Classic Rock FM". Ad-slot entries have empty names, so any non-empty
    * query drops them. An empty query restores the full list, ad slots included.
    */
   public final void filter(String text) {
      String query = text.toLowerCase(Locale.getDefault());
      this.filteredItems.clear();
      if (query.length() > 0) {
         for (Radio radio : (ArrayList<Radio>)this.allItems) {
            if (radio.radio_name.toLowerCase(Locale.getDefault()).contains(query)) {
               this.filteredItems.add(radio);
            }
         }
      } else {
         this.filteredItems.addAll(this.allItems);
      }

      this.notifyDataSetChanged();
   }

   /**
    * Both lists are replaced: the shown list becomes a fresh copy and the full list becomes the
    * given one, which discards any active filter.
    */
   public final void updateItems(ArrayList items) {
      this.filteredItems = new ArrayList();
      this.filteredItems.addAll(items);
      this.allItems = items;
      this.notifyDataSetChanged();
   }

   /**
    * Empties only the shown list; the full list is kept, so a later filter("") brings every item
    * back.
    */
   public final void clearItems() {
      this.filteredItems = new ArrayList();
      this.notifyDataSetChanged();
   }

   public final void setPrimaryListener(RadioAdapter.OnItemClickListener listener) {
      this.primaryListener = listener;
   }

   public final void setSecondaryListener(RadioAdapter.OnItemClickListener listener) {
      this.secondaryListener = listener;
   }

   @Override
   public int getItemCount() {
      return this.filteredItems.size();
   }

   // An entry whose fields are all empty stands for an ad slot (type 0).
   @Override
   public int getItemViewType(int position) {
      Radio radio = (Radio) this.filteredItems.get(position);
      if (radio.category_name.length() == 0
         && radio.count.length() == 0
         && radio.radio_id.length() == 0
         && radio.radio_image.length() == 0
         && radio.radio_url.length() == 0
         && radio.radio_name.length() == 0) {
         return 0;
      } else {
         return 1;
      }
   }

   @Override
   public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      Radio radio = (Radio)this.filteredItems.get(position);

      try {
         // Any holder that is not a station row is taken to be an ad row, matching
         // onCreateViewHolder, which makes only these two kinds.
         if (holder instanceof RadioAdapter.RadioViewHolder) {
            TrendItemListBinding binding = ((RadioAdapter.RadioViewHolder)holder).getBinding();
            if (binding != null) {
               binding.radioName.setText(radio.radio_name);
               binding.categoryName.setText(radio.category_name);
               binding.count.setText(radio.count);

               // The image load has its own catch, so the text fields stay bound even if loading
               // throws (an empty URL does); the row then shows the launcher icon.
               try {
                  Picasso.get().load(radio.radio_image).placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher).into(binding.radioImage);
               } catch (Exception e) {
                  binding.radioImage.setImageResource(R.mipmap.ic_launcher);
                  AppLogger.logException(e);
               }

               // Both listeners capture radio and position as they were at bind time.
               binding.itemLayout.setOnClickListener(view -> onPrimaryClick(this, radio, position, view));
               binding.actionButton.setOnClickListener(view -> onSecondaryClick(this, radio, position, view));
            }
         } else {
            this.loadNativeAd(((RadioAdapter.AdViewHolder)holder).getBinding());
         }
      } catch (Exception e) {
         // A failure anywhere in binding is logged, and the row is left bound only as far as it
         // got.
         AppLogger.logException(e);
      }
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Type 1 is a station row; every other type, in practice the 0 that getItemViewType gives ad
      // slots, gets the ad layout.
      if (viewType == 1) {
         View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.trend_item_list, parent, false);
         return new RadioAdapter.RadioViewHolder(v);
      } else {
         View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ad_layout, parent, false);
         return new RadioAdapter.AdViewHolder(v);
      }
   }

   private static final class AdViewHolder extends RecyclerView.ViewHolder {
      private NativeAdLayoutBinding binding;

      public AdViewHolder(View view) {
         super(view);
         // The view binding is created once per holder and reused on every rebind.
         this.binding = NativeAdLayoutBinding.bind(view);
      }

      public final NativeAdLayoutBinding getBinding() {
         return this.binding;
      }
   }

   public static final class Companion {
      private Companion() {
      }
   }

   /**
    * Receives the clicked view, the station and the adapter position captured when the row was
    * bound.
    */
   public interface OnItemClickListener {
      void onItemClick(View view, Radio radio, int position);
   }

   public static final class RadioViewHolder extends RecyclerView.ViewHolder {
      private TrendItemListBinding binding;

      public RadioViewHolder(View v) {
         super(v);
         this.binding = TrendItemListBinding.bind(v);
      }

      public final TrendItemListBinding getBinding() {
         return this.binding;
      }
   }
}
