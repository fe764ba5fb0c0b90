package zalvozo.apps.universitystudent.Interfaces;

/**
 * Single callback for a back press, with a capitalised method name kept as declared.
 */
public interface OnBackListner {
    public void OnBackPressed();
}
