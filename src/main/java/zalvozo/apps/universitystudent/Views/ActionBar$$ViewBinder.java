/*
 * Wires the five ActionBar fields to their views by id from a ButterKnife Finder. bind fails when
 * any id is missing or when a view is not the field's type, and unbind nulls the same five fields.
 */
package zalvozo.apps.universitystudent.Views;

import android.view.View;

import butterknife.ButterKnife;

import zalvozo.apps.universitystudent.R;

public class ActionBar$$ViewBinder<T extends zalvozo.apps.universitystudent.Views.ActionBar> implements ButterKnife.ViewBinder<T> {
  /**
   * Each step finds the view by id, then casts it to the field's type. The quoted field name only
   * labels error messages.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.actionbar_back, "field 'actionbarBack'");
    target.actionbarBack = finder.castView(view, R.id.actionbar_back, "field 'actionbarBack'");
    view = finder.findRequiredView(source, R.id.page_title, "field 'pageTitle'");
    target.pageTitle = finder.castView(view, R.id.page_title, "field 'pageTitle'");
    view = finder.findRequiredView(source, R.id.actionbar_menu, "field 'actionbarMenu'");
    target.actionbarMenu = finder.castView(view, R.id.actionbar_menu, "field 'actionbarMenu'");
    view = finder.findRequiredView(source, R.id.custom_text, "field 'customText'");
    target.customText = finder.castView(view, R.id.custom_text, "field 'customText'");
    view = finder.findRequiredView(source, R.id.actionbar_favorite, "field 'actionbarFavorite'");
    target.actionbarFavorite = finder.castView(view, R.id.actionbar_favorite, "field 'actionbarFavorite'");
  }

  /**
   * Drops all five references so the target no longer holds on to views.
   */
  @Override public void unbind(T target) {
    target.actionbarBack = null;
    target.pageTitle = null;
    target.actionbarMenu = null;
    target.customText = null;
    target.actionbarFavorite = null;
  }
}
