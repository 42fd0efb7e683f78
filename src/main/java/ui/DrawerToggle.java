/*
 * Drives the start drawer from the toolbar's navigation button and keeps that button's arrow
 * drawable and spoken description in step with the drawer. The constructor wires the click
 * handler. The DrawerListener callbacks then feed slide offsets into setPosition, which sets the
 * arrow's progress. The open and closed callbacks also hand the drawable and the matching
 * description to ToolbarDelegate. The drawer-state callback does nothing, so only offsets and
 * final states matter.
 */
package ui;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.app.ai4chat.R;

/**
 * Ties the start drawer to the toolbar's navigation button: the button opens the drawer, or closes
 * it when it is open, and the arrow and its description follow the drawer.
 */
public final class DrawerToggle implements DrawerLayout.DrawerListener {
    public final DrawerLayout drawerLayout;
    public final ToolbarDelegate delegate;
    public final DrawerArrowDrawable arrowDrawable;
    public final int openDescription = R.string.navigation_drawer_open;
    public final int closeDescription = R.string.navigation_drawer_close;
    public boolean warned;

    public DrawerToggle(Activity activity, final DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        delegate = new ToolbarDelegate(toolbar);
        arrowDrawable = new DrawerArrowDrawable(activity);
        // Reads the drawer's state on every click rather than tracking it, so a drawer opened by a
        // swipe still closes on the next tap.
        toolbar.setNavigationOnClickListener(view -> {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }

    /**
     * 0 shows the closed drawer's bars, 1 the open drawer's arrow.
     */
    public void setPosition(float position) {
        // Mirroring changes only at the ends: for 0 < position < 1 the arrow keeps whatever
        // orientation it had, so an arrow sliding shut stays mirrored until it reaches 0.
        if (position == 1.0F) {
            arrowDrawable.setVerticalMirror(true);
        } else if (position == 0.0F) {
            arrowDrawable.setVerticalMirror(false);
        }
        arrowDrawable.setProgress(position);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // Clamps the offset into 0..1, so an overshoot of 1.05 draws as 1 and a negative offset as
        // 0.
        setPosition(Math.min(1.0F, Math.max(0.0F, slideOffset)));
    }

    @Override
    public void onDrawerOpened(View drawerView) {
        setPosition(1.0F);
        // Once open, the button describes the close action, and once closed the open action;
        // MainActivityTest reads both strings back.
        delegate.setUpIndicator(arrowDrawable, closeDescription);
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        setPosition(0.0F);
        delegate.setUpIndicator(arrowDrawable, openDescription);
    }

    @Override
    public void onDrawerStateChanged(int newState) {
    }

    /**
     * Shows the indicator as the toolbar's navigation icon, which a toolbar always displays.
     */
    public static final class ToolbarDelegate {
        public final Toolbar toolbar;

        public ToolbarDelegate(Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        public boolean isNavigationVisible() {
            return true;
        }

        public void setUpIndicator(Drawable upDrawable, int contentDescription) {
            toolbar.setNavigationIcon(upDrawable);
            toolbar.setNavigationContentDescription(contentDescription);
        }
    }
}
