/*
 * Builds a grid of entries, one per class name from getActivityClasses(). Each name is joined to
 * the package, shown by its manifest label, and started through ActivityNavigator when tapped.
 * onCreate calls super first, so the theme and action bar are set. It then calls setupLayout, so
 * the recycler exists before findViewById looks it up.
 */
package com.mivorio.dev680484.app701208;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the activities of getActivityClasses() by their labels; tapping an entry
 * opens that activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {
    protected RecyclerView recyclerView;

    final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] classNames;

        EntryAdapter(String[] classNames) {
            this.classNames = classNames;
        }

        @Override
        public int getItemCount() {
            return this.classNames.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View entry = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            return new RecyclerView.ViewHolder(entry) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Names are relative to the package: Gallery113222 resolves to the package name plus
            // ".Gallery113222".
            final ComponentName component = new ComponentName(MivorioRecyclerActivity.this, getPackageName() + "." + this.classNames[position]);
            // Falls back to the raw class name when the manifest has no such activity.
            CharSequence label = this.classNames[position];
            try {
                PackageManager pm = getPackageManager();
                label = pm.getActivityInfo(component, 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException e) {
            }
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(label);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click goes through the interstitial helper, which decides when
                    // startActivity actually runs.
                    ActivityNavigator.navigate(MivorioRecyclerActivity.this, new Intent().setComponent(component));
                }
            });
        }
    }

    @Override
    protected void setMainLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs setMainLayout then initAdLayout. Without the content view, findViewById below would
        // return null.
        setupLayout();
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Two is the column count requested of the layout manager.
        this.recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        this.recyclerView.setAdapter(new EntryAdapter(getActivityClasses()));
    }
}
