package com.pelvania;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;


import com.pelvania.ui.frg.CardFragment_;

import org.robolectric.shadows.ShadowDialog;

/** What the card tests share: the Card tab's items and the screens' result dialogs. */
public abstract class CardSteps extends AppTestBase {

    /** Opens the Card tab and taps its item. */
    protected void cardItem(int id) throws Exception {
        tab(R.id.card);
        waitScreen(CardFragment_.class);
        tap(id);
    }

    /** The AlertDialog on screen, once its title is title. */
    protected AlertDialog dialog(String title) throws Exception {
        try {
            // String.valueOf keeps a null title from throwing while another kind of dialog is up.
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
        // Idling lets the screen act on the closed dialog before the next step.
        idle();
    }
}
