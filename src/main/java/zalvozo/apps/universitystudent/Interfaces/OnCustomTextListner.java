/*
 * Declares one callback, OnCustomTextPressed, that takes no arguments and returns no result.
 */
package zalvozo.apps.universitystudent.Interfaces;

public interface OnCustomTextListner {
    public void OnCustomTextPressed();
}
