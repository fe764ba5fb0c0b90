/*
 * Declares two callbacks, onActionMenu and onActionGps, that take no arguments and return no
 * value.
 */
package zalvozo.apps.universitystudent.Interfaces;

public interface ActionbarMenuListener {


    public void onActionMenu();

    public void onActionGps();

}
