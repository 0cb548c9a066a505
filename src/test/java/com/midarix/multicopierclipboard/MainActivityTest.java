package com.midarix.multicopierclipboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    static MainActivity start(String... texts) {
        ClipStore.save(RuntimeEnvironment.getApplication(), Arrays.asList(texts));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static String rows(MainActivity activity) {
        ListView list = activity.findViewById(R.id.recyclerView);
        shadowOf(list).populateItems();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(((TextView) list.getChildAt(i).findViewById(R.id.tvCopiedText)).getText()).append('|');
        }
        return rows.toString();
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsSavedTextsNewestFirst() {
        MainActivity activity = start("newest", "oldest");
        assertEquals("newest|oldest|", rows(activity));
        assertEquals("Total items: 2", text(activity, R.id.tvTotalCount));
        assertEquals(View.GONE, activity.findViewById(R.id.tvNoResults).getVisibility());

        activity = start();
        assertEquals("", rows(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoResults).getVisibility());
    }

    @Test
    public void serviceCapturesEachNewCopiedTextOnce() {
        ClipboardAccessibilityService service = Robolectric.setupService(ClipboardAccessibilityService.class);
        service.onServiceConnected();
        ClipboardManager clipboard = service.getSystemService(ClipboardManager.class);
        for (String text : new String[] {"first", "second", "first", ""}) {
            clipboard.setPrimaryClip(ClipData.newPlainText("other app", text));
        }
        assertEquals("Saved. Total items: 2", ShadowToast.getTextOfLatestToast());
        clipboard.setPrimaryClip(ClipData.newPlainText(service.getString(R.string.app_name), "own"));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("second|first|", rows(activity));
        assertEquals("Total items: 2", text(activity, R.id.tvTotalCount));
    }
}
