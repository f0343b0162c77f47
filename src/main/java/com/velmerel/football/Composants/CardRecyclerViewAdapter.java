package com.velmerel.football.Composants;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velmerel.football.R;

/**
 * Wraps each item view in a card background chosen by where the item sits: alone, first, last or
 * in between.
 */
public abstract class CardRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Defines the cell type that an item will be defined as so that the item can be displayed in a
     * group grid style like iOS.
     */
    public enum CellType {
        /**
         * Offsets are 100 apart, so a subclass type must stay below 100. For example, TOP plus 150
         * gives 350, which decodes as BOTTOM with 50.
         */
        SOLO(100), TOP(200), BOTTOM(300), MIDDLE(400);

        int type = 0;

        private CellType(int type) {
            this.type = type;
        }

        int getType() {
            return type;
        }
    }

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View bkg;
        int position;
        // Tests the largest offset first and keeps the remainder as the subclass type, e.g. 203
        // decodes as TOP with 3.
        if ((viewType - CellType.MIDDLE.getType()) >= 0) {
            position = viewType - CellType.MIDDLE.getType();
            bkg = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_middle,
                    parent, false);
        } else if ((viewType - CellType.BOTTOM.getType()) >= 0) {
            position = viewType - CellType.BOTTOM.getType();
            bkg = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_bottom,
                    parent, false);
        } else if ((viewType - CellType.TOP.getType()) >= 0) {
            position = viewType - CellType.TOP.getType();
            bkg = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_top,
                    parent, false);
        } else {
            position = viewType - CellType.SOLO.getType();
            bkg = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_cell_solo,
                    parent, false);
        }

        // The item view goes into card_cell_container, which must be a FrameLayout in all four
        // card layouts.
        if (bkg != null) {
            final FrameLayout container = (FrameLayout) bkg.findViewById(R.id.card_cell_container);
            final View inflatedView = onInflateView(container, position);
            container.addView(inflatedView);
        }

        // The value passed here and to onInflateView is the decoded subclass type, not the adapter
        // position.
        return onCreateViewHolder(position, bkg);
    }

    /**
     * CardRecyclerViewAdapter doesn't allow overriding this method like
     * RecyclerView.Adapter, we
     * override it here so we can wrap it.
     */
    @Override
    public final int getItemViewType(int position) {
        final int itemCount = getItemCount();
        final CellType type;
        // A single item is SOLO. Otherwise the first is TOP, the last BOTTOM, and the rest MIDDLE.
        if (itemCount > 1) {
            if (position == 0) {
                type = CellType.TOP;
            } else if (position == itemCount - 1) {
                type = CellType.BOTTOM;
            } else {
                type = CellType.MIDDLE;
            }
        } else {
            type = CellType.SOLO;
        }

        // The private overload always returns 0, so every view type equals its cell offset.
        int returnType = getItemViewType(position, type);
        if (returnType < 0) {
            throw new RuntimeException("getItemViewType must return a positive value");
        }

        // For example, five items give 200, 400, 400, 400, 300.
        return type.getType() + returnType;
    }

    /**
     * This method is not allowed to be overridden like RecyclerView.Adapter,
     * because when
     * using CardRecyclerViewAdapter, we need to wrap all items in a container
     * cell view, which
     * this method requires inflating the view. This method has been renamed to
     * {@link #onInflateView(ViewGroup, int)}.
     * <p>
     * <br>
     */
    protected abstract View onInflateView(ViewGroup parent, int position);

    /**
     * This method has been renamed from {@link #getItemViewType(int)} so we can
     * wrap the view
     * with a cell container.
     * <p>
     * <br>
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>
     * The default implementation of this method returns 0, making the assumption
     * of a single view
     * type for the adapter. Unlike ListView adapters, types need not be
     * contiguous. Consider
     * using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent
     * the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    private int getItemViewType(int position, CellType type) {
        return 0;
    }

    /**
     * Receives the decoded subclass type and the card background that already holds the item view.
     */
    protected abstract VH onCreateViewHolder(int viewType, View view);
}
