/*
 * Shows a fixed grid of eight app features and passes the tapped index to MenuListener. Each
 * item's label and icon come from the same index of two parallel resource arrays. The scale given
 * at construction picks a larger item layout when it is above 1.8.
 */
package com.ss.camera.UI.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.image.singleselector.util.SizeUtils;
import com.with.nofear.myheart.R;

import java.util.Locale;

public final class MenuAdapter extends RecyclerView.Adapter {
    private Context context;
    public MenuListener listener;
    public float scale;
    /**
     * titleIds and iconIds must keep the same length and order as each other and match
     * getItemCount's 8.
     */
    private int[] titleIds = new int[]{R.string.main_edit, R.string.main_makeup, R.string.main_collage, R.string.main_square, R.string.main_blur, R.string.main_splash, R.string.main_pip, R.string.main_gallery};
    private int[] iconIds = new int[]{R.drawable.menu_edit, R.drawable.menu_makeup, R.drawable.menu_collage, R.drawable.menu_square, R.drawable.menu_blur, R.drawable.menu_splash, R.drawable.menu_pip, R.drawable.menu_gallery};

    public MenuAdapter(Context context, float scale) {
        this.context = context;
        this.scale = scale;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // scale is read when holders are created, so a later change only affects new holders.
        if (this.scale > 1.8D) {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_menu_large, parent, false);
        } else {
            view = LayoutInflater.from(this.context).inflate(R.layout.item_menu, parent, false);
        }

        return new MenuViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder hold = (MenuViewHolder) holder;
        // Always true while getItemCount returns 8; it keeps indexes inside the eight-entry
        // arrays.
        if (position < 8) {
            hold.icon.setImageResource(this.iconIds[position]);
            hold.label.setText(this.titleIds[position]);
            // The font is loaded from assets again on every bind.
            Typeface tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/colortube.otf");
            hold.label.setTypeface(tf);
            // For Chinese locales the label size is set from SizeUtils.dpToPx of 6.
            if (Locale.getDefault().getLanguage().equals("zh")) {
                hold.label.setTextSize(SizeUtils.dpToPx(this.context, 6.0F));
            }
        }

        // Each bind creates a new listener that carries this position.
        hold.layout.setOnClickListener(new OnClickListener(position));
    }

    @Override
    public final int getItemCount() {
        return 8;
    }

    public interface MenuListener {
        void onMenuClick(int position);
    }

    final class MenuViewHolder extends RecyclerView.ViewHolder {
        View layout;
        ImageView icon;
        TextView label;

        public MenuViewHolder(View itemView) {
            super(itemView);
            this.layout = itemView.findViewById(R.id.layout);
            this.icon = itemView.findViewById(R.id.icon);
            this.label = itemView.findViewById(R.id.text);
        }
    }

    private class OnClickListener implements View.OnClickListener {
        private int position;

        public OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Checked at click time, so a listener assigned after binding still receives clicks.
            if (MenuAdapter.this.listener != null) {
                MenuAdapter.this.listener.onMenuClick(this.position);
            }

        }
    }
}
