package zalvozo.apps.universitystudent.Activities;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import zalvozo.apps.universitystudent.R;
import zalvozo.apps.universitystudent.Views.ActionBar;
import zalvozo.apps.universitystudent.Views.ProgressLoader;

public class MainDashboardActivity$$ViewBinder<T extends MainDashboardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.actionbar, "field 'actionbar'");
    target.actionbar = (ActionBar) finder.castView(view, R.id.actionbar, "field 'actionbar'");
    view = (View) finder.findRequiredView(source, R.id.drawer, "field 'drawer'");
    target.drawer = (DrawerLayout) finder.castView(view, R.id.drawer, "field 'drawer'");
    view = (View) finder.findRequiredView(source, R.id.progress_loader, "field 'progressLoader'");
    target.progressLoader = (ProgressLoader) finder.castView(view, R.id.progress_loader, "field 'progressLoader'");
    view = (View) finder.findRequiredView(source, R.id.rv_menu, "field 'rvMenu'");
    target.rvMenu = (RecyclerView) finder.castView(view, R.id.rv_menu, "field 'rvMenu'");
  }

  @Override public void unbind(T target) {
    target.actionbar = null;
    target.drawer = null;
    target.progressLoader = null;
    target.rvMenu = null;
  }
}
