/*
 * Listens for clipboard changes and adds each new, non-empty copied text to the top of the saved
 * list, then shows the new total in a toast; accessibility events themselves are ignored.
 */
package com.midarix.multicopierclipboard;

import android.accessibilityservice.AccessibilityService;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import java.util.List;

public class ClipboardAccessibilityService extends AccessibilityService
        implements ClipboardManager.OnPrimaryClipChangedListener {
    private ClipboardManager clipboard;

    @Override
    protected void onServiceConnected() {
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The listener is registered only on connection, so onPrimaryClipChanged runs only after
        // clipboard has been set.
        clipboard.addPrimaryClipChangedListener(this);
    }

    @Override
    public void onPrimaryClipChanged() {
        ClipData clip = clipboard.getPrimaryClip();
        // Clips labelled with the app name come from MainActivity.copy, so copying a saved text
        // back never adds it again.
        if (TextUtils.equals(clip.getDescription().getLabel(), getString(R.string.app_name))) {
            return;
        }
        String text = clip.getItemAt(0).coerceToText(this).toString();
        // The list is reloaded on every change so additions and deletions made in MainActivity are
        // seen; a text already saved is skipped, not moved to the top.
        List<String> texts = ClipStore.load(this);
        if (text.isEmpty() || texts.contains(text)) {
            return;
        }
        texts.add(0, text);
        ClipStore.save(this, texts);
        Toast.makeText(this, getString(R.string.capture_count, texts.size()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
    }

    @Override
    public void onInterrupt() {
    }
}
