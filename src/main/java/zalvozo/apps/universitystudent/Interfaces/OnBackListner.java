package zalvozo.apps.universitystudent.Interfaces;

/**
 * Single callback for a back press.
 */
public interface OnBackListner {
    public void OnBackPressed();
}
