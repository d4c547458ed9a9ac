/*
 * Keeps a v04 state object, a set of pending nz3 ads and a w04 id source behind one lock. a(true)
 * restores the state's d field from storage, or sets it to -1 when the stored update time is older
 * than the configured limit, and a(false) writes the current time and d back. The session methods
 * forward to v04 under the lock. collectSignals moves the pending ads into a local snapshot,
 * builds a Bundle with "app", "slots" and "ads" entries, and hands the same snapshot to the result
 * object.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.internal.ads.*;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class AdSignalManager implements k63 {
  /**
   * Guards adState and pendingAds; collectSignals holds it only while taking its snapshot, and
   * loaded is read without it.
   */
  private final Object lock = new Object();

  final v04 adState;
  final HashSet pendingAds = new HashSet();
  final HashSet slots = new HashSet();
  private final sy6 storage;
  private final w04 idGenerator;
  private boolean loaded = false;

  public AdSignalManager(String version, sy6 storage) {
    this.adState = new v04(version, storage);
    this.storage = storage;
    this.idGenerator = new w04();
  }

  /**
   * true restores state from storage and marks the manager loaded; false saves the current time
   * and the state's d.
   */
  @Override
  public final void a(boolean loadFromStorage) {
    // The clock is read before locking, so both the age check and the saved time use the moment of
    // the call.
    long now = m68.c().a();
    synchronized (lock) {
      if (loadFromStorage) {
        long lastUpdateTime = storage.f();
        // Example: with a limit of 1000 and a stored time 1500 units older than now, the stored d
        // is ignored and -1 is used.
        if (now - lastUpdateTime > ((Long) sc3.c().a(ya3.a1)).longValue()) {
          adState.d = -1;
        } else {
          adState.d = storage.c();
        }
        // Set only on the restore path, never on save, and never reset to false.
        loaded = true;
      } else {
        storage.H(now);
        storage.F(adState.d);
      }
    }
  }

  public final int getAdCount() {
    synchronized (lock) {
      return adState.a();
    }
  }

  public final nz3 createAd(wi request, String sessionId) {
    return new nz3(request, this, idGenerator.a(), sessionId);
  }

  public final String getRequestId() {
    return idGenerator.b();
  }

  public final void addPendingAd(nz3 ad) {
    synchronized (lock) {
      pendingAds.add(ad);
    }
  }

  public final void startSession() {
    synchronized (lock) {
      adState.c();
    }
  }

  public final void updateSession() {
    synchronized (lock) {
      adState.d();
    }
  }

  public final void stopSession() {
    synchronized (lock) {
      adState.e();
    }
  }

  public final void resetSession() {
    synchronized (lock) {
      adState.f();
    }
  }

  public final void loadAd(zzm config, long timestamp) {
    synchronized (lock) {
      adState.g(config, timestamp);
    }
  }

  public final void clearSession() {
    synchronized (lock) {
      adState.h();
    }
  }

  public final void restorePendingAds(HashSet source) {
    synchronized (lock) {
      pendingAds.addAll(source);
    }
  }

  public final boolean isLoaded() {
    return loaded;
  }

  /**
   * The ads in the returned Bundle and in result are the same snapshot.
   */
  public final Bundle collectSignals(final Context ctx, li6 result) {
    final HashSet snapshot = new HashSet();
    synchronized (lock) {
      // Copy and clear happen in one locked step, so an ad added concurrently lands either in this
      // snapshot or in a later one.
      snapshot.addAll(pendingAds);
      pendingAds.clear();
    }
    Bundle bundle = new Bundle();
    bundle.putBundle("app", adState.b(ctx, idGenerator.b()));
    Bundle creatives = new Bundle();
    Iterator it = slots.iterator();
    if (it.hasNext()) {
      Object slot = it.next();
      ks0.a(slot);
      throw null;
    }
    bundle.putBundle("slots", creatives);
    ArrayList ads = new ArrayList();
    for (nz3 ad : (HashSet<nz3>) snapshot) {
      ads.add(ad.a());
    }
    bundle.putParcelableArrayList("ads", ads);
    result.b(snapshot);
    return bundle;
  }

}
