/*
 * Binds activity_main: bind finds the required child views once, fails fast by naming the first
 * missing one, and wraps the player bar in its own LayoutPlayerBinding. inflate creates a new root
 * and passes it to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.normerio.radio.suomi.R;

/** Binding of layout activity_main: drawer, navigation, player bar and banner container. */
public final class ActivityMainBinding implements ViewBinding {
    private final DrawerLayout rootView;

    public final DrawerLayout drawerLayout;

    public final NavigationView navView;

    public final View playerBar;

    public final LayoutPlayerBinding playerLayout;

    public final FrameLayout adViewContainer;

    private ActivityMainBinding(DrawerLayout rootView, NavigationView navView, LayoutPlayerBinding playerLayout,
                                FrameLayout adViewContainer) {
        this.rootView = rootView;
        // drawerLayout and rootView are the same view, since activity_main's root is the drawer.
        this.drawerLayout = rootView;
        this.navView = navView;
        // playerBar is the nested binding's root, so hiding it hides the whole player layout.
        this.playerBar = playerLayout.getRoot();
        this.playerLayout = playerLayout;
        this.adViewContainer = adViewContainer;
    }

    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        // Inflated without a parent; setContentView later gives the root its layout params.
        return bind(inflater.inflate(R.layout.activity_main, null, false));
    }

    public static ActivityMainBinding bind(View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that wasn't
        // found, and checking stops at the first miss.
        missingId:
        {
            id = R.id.nav_view;
            NavigationView navView = ViewBindings.findChildViewById(rootView, id);
            if (navView == null) {
                break missingId;
            }
            id = R.id.player_bar;
            View playerBar = ViewBindings.findChildViewById(rootView, id);
            if (playerBar == null) {
                break missingId;
            }
            id = R.id.ad_view_container;
            FrameLayout adViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (adViewContainer == null) {
                break missingId;
            }
            return new ActivityMainBinding((DrawerLayout) rootView, navView, LayoutPlayerBinding.bind(playerBar),
                    adViewContainer);
        }
        // getResourceName gives the full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
