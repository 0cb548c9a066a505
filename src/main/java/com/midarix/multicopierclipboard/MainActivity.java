package com.midarix.multicopierclipboard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    private final List<String> shown = new ArrayList<>();
    private List<String> texts;
    private ArrayAdapter<String> adapter;
    private TextView tvTotalCount;
    private TextView tvNoResults;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tvTotalCount = findViewById(R.id.tvTotalCount);
        tvNoResults = findViewById(R.id.tvNoResults);
        adapter = new ArrayAdapter<>(this, R.layout.item_copied, R.id.tvCopiedText, shown);
        ((ListView) findViewById(R.id.recyclerView)).setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        texts = ClipStore.load(this);
        refresh();
    }

    private void refresh() {
        shown.clear();
        shown.addAll(texts);
        adapter.notifyDataSetChanged();
        tvTotalCount.setText(getString(R.string.total_items, texts.size()));
        tvNoResults.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
