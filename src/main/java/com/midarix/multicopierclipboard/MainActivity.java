/*
 * Shows the saved texts with a case-insensitive search filter and lets the user copy, view,
 * delete, add and clear them, writing every change through ClipStore. The full list lives in texts
 * and the filtered copy in shown, which backs the list adapter; refresh rebuilds shown from texts
 * and the search box, and save persists texts and then calls refresh. onResume reloads texts from
 * storage, which picks up captures made by the service, and colours a status line by whether that
 * service is enabled; onCreate also offers a settings dialog when it is off.
 */
package com.midarix.multicopierclipboard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    /**
     * Final because the adapter keeps this same list object; refresh clears and refills it in
     * place.
     */
    private final List<String> shown = new ArrayList<>();
    /**
     * Every saved text, newest first; replaced by a fresh load in each onResume.
     */
    private List<String> texts = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private EditText etSearch;
    private TextView tvTotalCount;
    private TextView tvNoResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        etSearch = findViewById(R.id.etSearch);
        tvTotalCount = findViewById(R.id.tvTotalCount);
        tvNoResults = findViewById(R.id.tvNoResults);
        adapter = new ArrayAdapter<String>(this, R.layout.item_copied, R.id.tvCopiedText, shown) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Listeners are set again on each call because rows are reused for other
                // positions; each lambda captures the text of the current row.
                View row = super.getView(position, convertView, parent);
                String text = getItem(position);
                row.setOnClickListener(v -> copy(text, R.string.toast_copied));
                row.findViewById(R.id.btnView).setOnClickListener(v -> new AlertDialog.Builder(MainActivity.this)
                        .setMessage(text).setPositiveButton(R.string.btn_close, null).show());
                row.findViewById(R.id.btnDelete).setOnClickListener(v -> {
                    // Removes the first equal entry in texts, so when duplicates exist it is the
                    // newest copy that goes, whichever row was tapped.
                    texts.remove(text);
                    save();
                });
                return row;
            }
        };
        ((ListView) findViewById(R.id.recyclerView)).setAdapter(adapter);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit of the search box re-filters at once.
                refresh();
            }
        });
        findViewById(R.id.fabAdd).setOnClickListener(v -> {
            EditText input = new EditText(this);
            input.setHint(R.string.add_dialog_hint);
            new AlertDialog.Builder(this).setTitle(R.string.add_dialog_title).setView(input)
                    .setPositiveButton(R.string.btn_add, (dialog, which) -> {
                        String text = input.getText().toString();
                        // Only all-blank input is refused; the text is stored untrimmed, and
                        // unlike the service this path makes no duplicate check.
                        if (!text.trim().isEmpty()) {
                            texts.add(0, text);
                            save();
                            toast(R.string.toast_item_added);
                        }
                    })
                    .setNegativeButton(R.string.btn_cancel, null).show();
        });
        findViewById(R.id.btnCopyAll).setOnClickListener(v -> {
            // With nothing saved, no clip is set and no toast is shown.
            if (!texts.isEmpty()) {
                // Texts go out newest first, one per line; a text that has its own line breaks
                // spans several lines.
                copy(TextUtils.join("\n", texts), R.string.toast_all_copied);
            }
        });
        findViewById(R.id.btnClearAll).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.clear_dialog_title).setMessage(R.string.clear_dialog_msg)
                .setPositiveButton(R.string.btn_clear, (dialog, which) -> {
                    texts.clear();
                    save();
                    toast(R.string.toast_cleared);
                })
                .setNegativeButton(R.string.btn_cancel, null).show());
        findViewById(R.id.btnInfo).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setTitle(R.string.about_title).setMessage(R.string.about_msg).setIcon(R.drawable.clipboard_icon)
                .setPositiveButton(R.string.btn_rate, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName()))))
                .setNegativeButton(R.string.btn_close, null).show());
        // Checked only at creation; onResume keeps the status line current after the user returns
        // from settings.
        if (!serviceOn()) {
            // When the reported manufacturer matches, ignoring case, a vendor permission editor
            // dialog replaces the usual accessibility dialog.
            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                new AlertDialog.Builder(this).setTitle(R.string.miui_title).setMessage(R.string.miui_message)
                        .setPositiveButton(R.string.open_settings, (dialog, which) -> {
                            startActivity(new Intent("miui.intent.action.APP_PERM_EDITOR")
                                    .putExtra("extra_pkgname", getPackageName()));
                            toast(R.string.miui_popup_msg);
                        })
                        .setNegativeButton(R.string.btn_cancel, null).show();
            } else {
                showAccessibilityDialog();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume so that texts captured by the service while the activity was in
        // the background appear.
        texts = ClipStore.load(this);
        refresh();
        boolean on = serviceOn();
        TextView instructionText = findViewById(R.id.instructionText);
        instructionText.setText(on ? R.string.status_active : R.string.status_inactive);
        instructionText.setTextColor(getColor(on ? R.color.status_green_text : R.color.status_red_text));
        instructionText.setBackgroundResource(on ? R.color.status_green_bg : R.color.status_red_bg);
        // While capture is off, tapping the status line reopens the settings dialog; while it is
        // on, the listener is removed.
        instructionText.setOnClickListener(on ? null : v -> showAccessibilityDialog());
    }

    private boolean serviceOn() {
        // The setting lists the flattened component names of enabled services; String.valueOf
        // turns a missing value into "null", which simply fails the contains test.
        return String.valueOf(Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES))
                .contains(new ComponentName(this, ClipboardAccessibilityService.class).flattenToString());
    }

    private void showAccessibilityDialog() {
        // The positive button opens the accessibility list and the neutral button opens this app's
        // details page.
        new AlertDialog.Builder(this).setTitle(R.string.acc_permission_title).setMessage(R.string.acc_restricted_msg)
                .setPositiveButton(R.string.btn_settings, (dialog, which) ->
                        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS)))
                .setNeutralButton(R.string.open_settings, (dialog, which) -> startActivity(new Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()))))
                .setNegativeButton(R.string.btn_cancel, null).show();
    }

    private void save() {
        ClipStore.save(this, texts);
        refresh();
    }

    private void refresh() {
        // Case-insensitive substring match: query "AP" becomes "ap", which keeps "Apple pie" and
        // "grape" but not "banana"; an empty query keeps every text.
        String query = etSearch.getText().toString().toLowerCase();
        shown.clear();
        for (String text : texts) {
            if (text.toLowerCase().contains(query)) {
                shown.add(text);
            }
        }
        adapter.notifyDataSetChanged();
        // The total counts all texts, not just those shown, so a search leaves it unchanged.
        tvTotalCount.setText(getString(R.string.total_items, texts.size()));
        // The no-results text shows whenever the filtered list is empty, including when nothing is
        // saved.
        tvNoResults.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Labels the clip with the app name so the capture service recognises and skips it, then shows
     * the given toast.
     */
    private void copy(String text, int toast) {
        ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText(getString(R.string.app_name), text));
        toast(toast);
    }

    private void toast(int text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
