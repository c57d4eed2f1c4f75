/*
 * Shows a row of ISO choices as icons and reports taps by position. Each string in isoValues is
 * looked up in two maps of drawable ids, one normal and one selected, which accept both bare
 * numbers such as "400" and the "ISO400" form. The value equal to the preference_iso setting
 * ("auto" when unset) gets the selected icon. Icons also turn toward the public rotation value
 * each time they are bound, so the caller sets rotation and then rebinds the items to rotate them.
 */
package com.ss.camera.UI.filter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.with.nofear.myheart.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class IsoAdapter extends RecyclerView.Adapter {

    private Context context;
    private SharedPreferences preferences;
    private List<String> isoValues;
    /**
     * Target angle in degrees for every icon; read only in onBindViewHolder.
     */
    public float rotation;
    /**
     * Normal-state drawable per ISO string. A value without an entry here gets neither an icon nor
     * a rotation on bind.
     */
    public Map<String, Integer> isoIcons = new HashMap<>();
    /**
     * Selected-state drawables with the same keys as isoIcons, so a value that passes the isoIcons
     * check also finds an entry here.
     */
    private Map<String, Integer> selectedIsoIcons = new HashMap<>();
    public IsoListener listener;

    public IsoAdapter(Context context, List<String> isoValues) {
        this.context = context;
        this.isoValues = isoValues;
        this.isoIcons.put("auto", R.drawable.iso_auto);
        this.isoIcons.put("ISO_HJR", R.drawable.iso_hjr);
        this.isoIcons.put("100", R.drawable.iso_100);
        this.isoIcons.put("200", R.drawable.iso_200);
        this.isoIcons.put("400", R.drawable.iso_400);
        this.isoIcons.put("800", R.drawable.iso_800);
        this.isoIcons.put("1600", R.drawable.iso_1600);
        this.isoIcons.put("3200", R.drawable.iso_3200);
        this.isoIcons.put("ISO100", R.drawable.iso_100);
        this.isoIcons.put("ISO200", R.drawable.iso_200);
        this.isoIcons.put("ISO400", R.drawable.iso_400);
        this.isoIcons.put("ISO800", R.drawable.iso_800);
        this.isoIcons.put("ISO1600", R.drawable.iso_1600);
        this.isoIcons.put("ISO3200", R.drawable.iso_3200);
        this.selectedIsoIcons.put("auto", R.drawable.iso_auto_slt);
        this.selectedIsoIcons.put("ISO_HJR", R.drawable.iso_hjr_slt);
        this.selectedIsoIcons.put("100", R.drawable.iso_100_slt);
        this.selectedIsoIcons.put("200", R.drawable.iso_200_slt);
        this.selectedIsoIcons.put("400", R.drawable.iso_400_slt);
        this.selectedIsoIcons.put("800", R.drawable.iso_800_slt);
        this.selectedIsoIcons.put("1600", R.drawable.iso_1600_slt);
        this.selectedIsoIcons.put("3200", R.drawable.iso_3200_slt);
        this.selectedIsoIcons.put("ISO100", R.drawable.iso_100_slt);
        this.selectedIsoIcons.put("ISO200", R.drawable.iso_200_slt);
        this.selectedIsoIcons.put("ISO400", R.drawable.iso_400_slt);
        this.selectedIsoIcons.put("ISO800", R.drawable.iso_800_slt);
        this.selectedIsoIcons.put("ISO1600", R.drawable.iso_1600_slt);
        this.selectedIsoIcons.put("ISO3200", R.drawable.iso_3200_slt);
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(this.context).inflate(R.layout.item_iso, parent, false);
        return new IsoViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String isoKey = this.preferences.getString("preference_iso", "auto");
        if (holder instanceof IsoViewHolder) {
            final String isoValue = this.isoValues.get(position);
            // Values without an icon mapping are skipped, which leaves whatever image a recycled
            // view already had.
            if (this.isoIcons.get(isoValue) != null) {
                if (isoKey.equals(isoValue)) {
                    ((IsoViewHolder) holder).isoIcon.setImageResource(this.selectedIsoIcons.get(isoValue));
                } else {
                    ((IsoViewHolder) holder).isoIcon.setImageResource(this.isoIcons.get(isoValue));
                }

                View isoIcon = ((IsoViewHolder) holder).isoIcon;
                // Rotate along the shorter way to the target angle.
                float nextRotation = this.rotation - isoIcon.getRotation();
                // The difference is folded into roughly -181 to 181 degrees. Example: rotation 270
                // with the icon at 0 gives 270, folded to -90, so the icon ends at -90. A later
                // bind with the same target gives 270 - (-90) = 360, folded to 0, so the icon
                // stays put.
                if (nextRotation > 181.0F) {
                    nextRotation -= 360.0F;
                } else if (nextRotation < -181.0F) {
                    nextRotation += 360.0F;
                }

                // rotationBy adds to the view's current angle over 100 ms, easing in and out.
                isoIcon.animate().rotationBy(nextRotation).setDuration(100L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
            }

            if (this.listener != null) {
                // position is captured at bind time and passed unchanged to onIsoSelected.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IsoAdapter.this.listener.onIsoSelected(position);
                    }
                });
            }

        }
    }

    @Override
    public int getItemCount() {
        return this.isoValues.size();
    }

    public interface IsoListener {
        void onIsoSelected(int position);
    }

    private final class IsoViewHolder extends RecyclerView.ViewHolder {
        ImageView isoIcon;

        IsoViewHolder(View itemView) {
            super(itemView);
            this.isoIcon = itemView.findViewById(R.id.iv_iso);
        }
    }
}
