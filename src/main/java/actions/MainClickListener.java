/*
 * Turns a tab tap into a navigation step on the main activity. Tabs 0, 4 and 5 load a page of the
 * web service through showPage, and tabs 1 to 3 show a fragment taken from one of the activity's
 * providers. The constructor fixes the tab index, so each tab has its own listener.
 */
package actions;

import android.view.View;

import androidx.fragment.app.Fragment;

import jp.dranodor.allergychecker.activity.MainActivity;

import routing.Endpoint;

/**
 * The main screen's tabs, by index: 0 web, 1 sound, 2 info, 3 scan, 4 settings, 5 help.
 */
public final class MainClickListener implements View.OnClickListener {
    private final MainActivity activity;
    private final int tab;

    public MainClickListener(MainActivity activity, int tab) {
        this.activity = activity;
        this.tab = tab;
    }

    @Override
    public void onClick(View view) {
        // Any index outside 0 to 4, negative ones included, goes to the help page.
        switch (this.tab) {
            case 0:
                this.activity.showPage(Endpoint.TOP);
                break;
            case 1:
                // The provider's get() returns Object, which is why the result is cast here; a
                // value that is not a Fragment would throw ClassCastException at this point.
                this.activity.navigateTo((Fragment) this.activity.soundFragmentProvider.get(), false);
                break;
            case 2:
                this.activity.navigateTo((Fragment) this.activity.infoFragmentProvider.get(), false);
                break;
            case 3:
                this.activity.navigateTo((Fragment) this.activity.scanFragmentProvider.get(), false);
                break;
            case 4:
                this.activity.showPage(Endpoint.SETTINGS);
                break;
            default:
                this.activity.showPage(Endpoint.HELP);
                break;
        }
    }
}
