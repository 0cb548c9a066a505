/*
 * Robolectric tests that drive MainActivity and the capture service through their real views,
 * dialogs and storage. Helpers seed ClipStore before building the activity, read the list rows
 * back as one pipe-joined string, click a view and return the newest dialog, and read the
 * clipboard or a text view. Each test then checks what the user would see: rows, counts, toasts,
 * clipboard contents and the intents that get started.
 */
package com.midarix.multicopierclipboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Seeds storage before the activity exists, because setup runs through onResume, which loads
     * the saved list.
     */
    static MainActivity start(String... texts) {
        ClipStore.save(RuntimeEnvironment.getApplication(), Arrays.asList(texts));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.recyclerView);
        // Makes the ListView build its rows so that the children read below exist.
        shadowOf(list).populateItems();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's text is followed by '|', so two rows read "a|b|" and an empty list reads
            // as an empty string.
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.tvCopiedText)).getText()).append('|');
        }
        return rows.toString();
    }

    static View row(MainActivity activity, int position) {
        // Called for its side effect of building the rows.
        rows(activity);
        return ((ListView) activity.findViewById(R.id.recyclerView)).getChildAt(position);
    }

    static AlertDialog click(View view) {
        view.performClick();
        // Runs pending main-thread work so the click's effects, such as a dialog being shown,
        // happen before this returns.
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the latest dialog overall, which comes from an earlier click if this one opened
        // none.
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    static String clip(MainActivity activity) {
        // Reads only the text of the first clip item.
        return activity.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsSavedTextsNewestFirst() {
        // Saved order is display order, so the first stored text is the top row.
        MainActivity activity = start("newest", "oldest");
        assertEquals("newest|oldest|", rows(activity));
        assertEquals("Total items: 2", text(activity, R.id.tvTotalCount));
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoResults).getVisibility());

        // A second start overwrites the saved list with nothing, which must show the no-results
        // text.
        activity = start();
        assertEquals("", rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoResults).getVisibility());
    }

    @Test
    public void serviceCapturesEachNewCopiedTextOnce() {
        ClipboardAccessibilityService service = Robolectric.setupService(ClipboardAccessibilityService.class);
        // Called directly so that the clipboard listener gets registered.
        service.onServiceConnected();
        ClipboardManager clipboard = service.getSystemService(ClipboardManager.class);
        // "first" and "second" are captured, while the repeated "first" and the empty text are
        // skipped, so the last toast is still the one from "second" with a total of 2.
        for (String text : new String[] {"first", "second", "first", ""}) {
            clipboard.setPrimaryClip(ClipData.newPlainText("other app", text));
        }
        assertEquals("Saved. Total items: 2", ShadowToast.getTextOfLatestToast());
        // Labelled with the app name, this clip is ignored, as the rows checked below confirm.
        clipboard.setPrimaryClip(ClipData.newPlainText(service.getString(R.string.app_name), "own"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Newest first: "second" was captured after "first".
        assertEquals("second|first|", rows(activity));
        assertEquals("Total items: 2", text(activity, R.id.tvTotalCount));
    }

    @Test
    public void searchShowsMatchesInAnyCase() {
        MainActivity activity = start("Apple pie", "banana", "grape");
        EditText search = activity.findViewById(R.id.etSearch);
        // "AP" is lowered to "ap", matching "Apple pie" and "grape"; the total still counts all
        // three texts.
        search.setText("AP");
        assertEquals("Apple pie|grape|", rows(activity));
        assertEquals("Total items: 3", text(activity, R.id.tvTotalCount));
        search.setText("kiwi");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoResults).getVisibility());
        search.setText("");
        assertEquals("Apple pie|banana|grape|", rows(activity));
    }

    @Test
    public void addSavesNonBlankTextOnTop() {
        MainActivity activity = start("old");
        AlertDialog dialog = click(activity.findViewById(R.id.fabAdd));
        ((EditText) shadowOf(dialog).getView()).setText("  ");
        // Whitespace typed into the dialog's EditText must be refused, leaving only the old row.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("old|", rows(activity));

        dialog = click(activity.findViewById(R.id.fabAdd));
        assertEquals("Add a text", shadowOf(dialog).getTitle());
        ((EditText) shadowOf(dialog).getView()).setText("new");
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("new|old|", rows(activity));
        assertEquals("Text added", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rowCopiesViewsAndDeletesItsText() {
        MainActivity activity = start("one", "two", "three");
        // Clicking the row body copies its text and shows a toast.
        click(row(activity, 1));
        assertEquals("two", clip(activity));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // The view button shows the row's full text as the dialog message.
        assertEquals("three", shadowOf(click(row(activity, 2).findViewById(R.id.btnView))).getMessage());

        // Deleting the top row must change both the shown list and storage.
        click(row(activity, 0).findViewById(R.id.btnDelete));
        assertEquals("two|three|", rows(activity));
        assertEquals("Total items: 2", text(activity, R.id.tvTotalCount));
        assertEquals(Arrays.asList("two", "three"), ClipStore.load(activity));
    }

    @Test
    public void copyAllPutsEveryTextOnTheClipboard() {
        MainActivity activity = start("one", "two");
        click(activity.findViewById(R.id.btnCopyAll));
        assertEquals("one\ntwo", clip(activity));
        assertEquals("All texts copied", ShadowToast.getTextOfLatestToast());

        activity = start();
        // The clipboard is cleared first, so a null clip afterwards proves that Copy all set
        // nothing when the list was empty.
        activity.getSystemService(ClipboardManager.class).clearPrimaryClip();
        click(activity.findViewById(R.id.btnCopyAll));
        assertNull(activity.getSystemService(ClipboardManager.class).getPrimaryClip());
    }

    @Test
    public void clearAllAsksFirst() {
        MainActivity activity = start("one", "two");
        // The outer click opens the confirmation dialog and the inner one presses its button;
        // cancelling must keep the texts.
        click(click(activity.findViewById(R.id.btnClearAll)).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals("one|two|", rows(activity));

        // Confirming empties the list.
        click(click(activity.findViewById(R.id.btnClearAll)).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("", rows(activity));
        assertEquals("All texts cleared", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensTheStorePage() {
        MainActivity activity = start();
        click(click(activity.findViewById(R.id.btnInfo)).getButton(DialogInterface.BUTTON_POSITIVE));
        // The store page link is built from the package name.
        assertEquals("market://details?id=com.midarix.multicopierclipboard",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void serviceOffShowsRedStatusAndLeadsToSettings() {
        MainActivity activity = start();
        TextView status = activity.findViewById(R.id.instructionText);
        assertEquals("Capture is off: tap here to turn it on.", status.getText().toString());
        assertEquals(activity.getColor(R.color.status_red_text), status.getCurrentTextColor());
        // With the service not enabled, onCreate has already shown the settings dialog.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Turn on capture", shadowOf(dialog).getTitle());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Tapping the red status line reopens the dialog; its neutral button opens this app's
        // details page.
        click(click(status).getButton(DialogInterface.BUTTON_NEUTRAL));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:com.midarix.multicopierclipboard", intent.getDataString());
    }

    @Test
    public void serviceOnShowsGreenStatusAndNoDialog() {
        // Marks the service as enabled using its flattened component name, which serviceOn looks
        // for.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                "com.midarix.multicopierclipboard/com.midarix.multicopierclipboard.ClipboardAccessibilityService");
        MainActivity activity = start();
        assertEquals("Capture is on: every copied text is saved.", text(activity, R.id.instructionText));
        // No dialog may appear when the service is on.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void xiaomiOpensMiuiPermissionEditor() {
        // The manufacturer check ignores case, so this takes the vendor permission editor branch
        // instead of the accessibility dialog.
        ShadowBuild.setManufacturer("Xiaomi");
        MainActivity activity = start();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("MIUI permissions", shadowOf(dialog).getTitle());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("miui.intent.action.APP_PERM_EDITOR", intent.getAction());
        assertEquals("com.midarix.multicopierclipboard", intent.getStringExtra("extra_pkgname"));
        assertEquals("Allow the permissions, then come back.", ShadowToast.getTextOfLatestToast());
    }
}
