/*
 * Defines a custom action bar layout that inflates view_actionbar into itself and binds its back,
 * title, menu, custom-text and favorite views with ButterKnife. Callers attach an
 * ActionbarListener through setEvents, set the title and custom text, and toggle parts with int
 * flags, where 0 hides or disables and any other value shows or enables.
 */
package zalvozo.apps.universitystudent.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import zalvozo.apps.universitystudent.Interfaces.ActionbarListener;
import zalvozo.apps.universitystudent.R;

public class ActionBar extends RelativeLayout {


    @Bind(R.id.actionbar_back)
    RippleView actionbarBack;
    @Bind(R.id.page_title)
    public TextView pageTitle;
    @Bind(R.id.actionbar_menu)
    RippleView actionbarMenu;

    @Bind(R.id.custom_text)
    TextView customText;

    @Bind(R.id.actionbar_favorite)
    RippleView actionbarFavorite;

    /**
     * Both constructors run inits, so the bound views exist before any setter is called.
     */
    public ActionBar(Context context) {

        super(context);
        inits();
    }

    public ActionBar(Context context, AttributeSet attrs) {

        super(context, attrs);
        inits();
    }

    private void inits() {

        // Using this as the root attaches the layout's views as children. bind must come after
        // this, because it looks the ids up in those children.
        inflate(getContext(), R.layout.view_actionbar, this);

        ButterKnife.bind(this);
    }


    /**
     * The listener is captured, not null-checked, so a null listener fails only on the first
     * click.
     */
    public void setEvents(final ActionbarListener listner) {

        actionbarBack.setOnClickListener(view -> listner.onActionBack());
        actionbarMenu.setOnClickListener(view -> listner.onActionMenu());
        customText.setOnClickListener(view -> listner.onActionCustom());
        actionbarFavorite.setOnClickListener(view -> listner.onActionFavorite());
    }

    public void setTitle(String title) {

        pageTitle.setText(title);
    }
    public void setTitleTextSize(String title ){
        // Sets a fixed size of 16, in the scaled-pixel unit that setTextSize(float) uses.
        pageTitle.setTextSize(16);
    }

    /**
     * 0 uses GONE, so the back button also frees its space; 1, -1 or any other value shows it.
     */
    public void hideShowBackView(int value) {
        if (value == 0) {

            actionbarBack.setVisibility(GONE);
        }
        else {

            actionbarBack.setVisibility(VISIBLE);

        }
    }

    public  void setCustomText(String text)
    {
        customText.setText(text);
    }


    /**
     * Sets all five views to the same state at once, overriding any earlier per-view hide or show.
     */
    public void hideShowActionBar(int value) {

        if (value == 0) {

            actionbarBack.setVisibility(GONE);
            actionbarMenu.setVisibility(GONE);
            customText.setVisibility(GONE);
            pageTitle.setVisibility(GONE);
            actionbarFavorite.setVisibility(GONE);
        }
        else {

            actionbarBack.setVisibility(VISIBLE);
            actionbarMenu.setVisibility(VISIBLE);
            customText.setVisibility(VISIBLE);
            pageTitle.setVisibility(VISIBLE);
            actionbarFavorite.setVisibility(VISIBLE);
        }
    }

    /**
     * Only clickability changes; the menu stays visible, since hideShowMenuView controls
     * visibility separately.
     */
    public void enableDisableMenu(int value) {

        if (value == 0) {

            actionbarMenu.setClickable(false);
        }
        else {

            actionbarMenu.setClickable(true);

        }
    }

    /**
     * 0 removes the menu from the layout with GONE; any other value shows it.
     */
    public void hideShowMenuView(int value) {
        if (value == 0) {

            actionbarMenu.setVisibility(GONE);
        }
        else {

            actionbarMenu.setVisibility(VISIBLE);

        }
    }

    /**
     * Same rule for the favorite button: 0 hides it, and anything else shows it.
     */
    public  void hideShowFavoriteView(int value)
    {
        if(value==0)
        {
            actionbarFavorite.setVisibility(GONE);
        }
        else {
            actionbarFavorite.setVisibility(VISIBLE);

        }
    }
}
