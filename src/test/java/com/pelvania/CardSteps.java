package com.pelvania;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.TextView;

import com.pelvania.model.MainMenu;
import com.pelvania.ui.frg.HomeFragment_;
import com.pelvania.widget.BottomMenu;

import org.robolectric.shadows.ShadowDialog;

/** Steps the card tests share: tabs, the Home menu, texts and the screens' result dialogs. */
public abstract class CardSteps extends AppTestBase {

    protected void tab(int id) {
        ((BottomMenu) activity.findViewById(id)).icon.performClick();
        idle();
    }

    protected void homeMenu(String label) throws Exception {
        waitScreen(HomeFragment_.class);
        GridView grid = (GridView) view(R.id.gridView);
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (label.equals(((MainMenu) grid.getAdapter().getItem(i)).name))
                grid.performItemClick(grid.getChildAt(i), i, i);
        idle();
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The AlertDialog on screen, once its title is title. */
    protected AlertDialog dialog(String title) throws Exception {
        try {
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && title.equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle())));
        } catch (AssertionError e) {
            Dialog d = ShadowDialog.getLatestDialog();
            throw new AssertionError("expected dialog " + title + ", latest: "
                    + (d instanceof AlertDialog ? shadowOf((AlertDialog) d).getTitle() : d));
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected void closeDialog(String title) throws Exception {
        dialog(title).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
