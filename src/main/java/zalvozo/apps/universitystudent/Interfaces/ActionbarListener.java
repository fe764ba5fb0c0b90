/*
 * Declares four callbacks that take no arguments and return nothing, so no data passes through
 * them.
 */
package zalvozo.apps.universitystudent.Interfaces;

public interface ActionbarListener {

    public void onActionMenu();

    public void onActionFavorite();

    public void onActionBack();

    public void onActionCustom();

}
