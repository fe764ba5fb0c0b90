/*
 * Fills the four view fields of a MainDashboardActivity from its inflated layout, and clears them
 * again on unbind; bind must run before the activity reads any of those fields.
 */
package zalvozo.apps.universitystudent.Activities;

import android.view.View;

import butterknife.ButterKnife;

import zalvozo.apps.universitystudent.R;

public class MainDashboardActivity$$ViewBinder<T extends MainDashboardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, citing the quoted field description, when the id is absent, so each
    // of these ids must exist in the activity's layout.
    view = finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = finder.findRequiredView(source, R.id.drawer, "field 'drawer'");
    target.drawer = finder.castView(view, R.id.drawer, "field 'drawer'");
    view = finder.findRequiredView(source, R.id.progress_loader, "field 'progressLoader'");
    target.progressLoader = finder.castView(view, R.id.progress_loader, "field 'progressLoader'");
    view = finder.findRequiredView(source, R.id.rv_menu, "field 'rvMenu'");
    target.rvMenu = finder.castView(view, R.id.rv_menu, "field 'rvMenu'");
  }

  /**
   * After this the fields are null, so the activity must not touch those views again.
   */
  @Override public void unbind(T target) {
    target.actionbar = null;
    target.drawer = null;
    target.progressLoader = null;
    target.rvMenu = null;
  }
}
