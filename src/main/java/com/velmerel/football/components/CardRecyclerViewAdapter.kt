/*
 * Wraps every row of a subclass's list in a card cell whose shape depends on the row's place: a
 * single row gets the solo cell, and otherwise the first row gets the top cell, the last the
 * bottom cell and the rest the middle cell. getItemViewType encodes that shape by adding the
 * cell's offset to the base view type. onCreateViewHolder peels the offset off to choose the cell
 * layout and has the subclass inflate its content into the cell's container. It then hands the
 * base type and the cell view to the subclass's holder factory.
 */
package com.velmerel.football.components

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.velmerel.football.R

abstract class CardRecyclerViewAdapter<VH : RecyclerView.ViewHolder> : RecyclerView.Adapter<VH>() {

    /**
     * Offsets are spaced 100 apart, so decoding by subtraction only works while base view types
     * stay below 100.
     */
    enum class CellType(var type: Int) {
        SOLO(100),
        TOP(200),
        BOTTOM(300),
        MIDDLE(400)
    }

    /*
     * Since onCreateViewHolder method normally accept an integer as viewType,
     * This function will not accept a viewType from outer adapters.
     * but instead, it will accept only materialized viewType that is added to cellType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        var cellViewType = viewType
        val cellLayoutView: View?

        if (cellViewType - CellType.MIDDLE.type >= 0) {
            cellViewType -= CellType.MIDDLE.type
            cellLayoutView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_middle, parent, false)
        } else if (cellViewType - CellType.BOTTOM.type >= 0) {
            cellViewType -= CellType.BOTTOM.type
            cellLayoutView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_bottom, parent, false)
        } else if (cellViewType - CellType.TOP.type >= 0) {
            cellViewType -= CellType.TOP.type
            cellLayoutView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_top, parent, false)
        } else {
            // Any value under 200 lands here as a solo cell.
            cellViewType -= CellType.SOLO.type

            cellLayoutView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.card_cell_solo, parent, false)
        }

        if (cellLayoutView != null) {
            // Each cell layout must contain card_cell_container, or the non-null assertion throws.
            val container = cellLayoutView.findViewById<FrameLayout>(R.id.card_cell_container)!!
            val content = onInflateView(container, cellViewType)
            container.addView(content)
        }

        return onCreateViewHolder(cellViewType, cellLayoutView)
    }

    override fun getItemViewType(position: Int): Int {
        val size = itemCount
        val cellType: CellType
        // Example: with 3 items, position 0 is TOP, 1 is MIDDLE and 2 is BOTTOM. With 1 item the
        // single row is SOLO.
        if (size > 1) {
            if (position == 0) {
                cellType = CellType.TOP
            } else if (position == size - 1) {
                cellType = CellType.BOTTOM
            } else {
                cellType = CellType.MIDDLE
            }
        } else {
            cellType = CellType.SOLO
        }

        val materializedViewType = getItemViewType(position, cellType)
        if (materializedViewType < 0) {
            throw RuntimeException("getItemViewType must return a positive value")
        }

        // The private overload returns 0, so the result here is just the offset, for example 400
        // for a middle row.
        return materializedViewType + cellType.type
    }

    /**
     * Private and always 0, so every row's base view type is 0 and the negative check above never
     * fires.
     */
    private fun getItemViewType(position: Int, cellType: CellType): Int {
        return 0
    }

    /**
     * Receives the base view type with the offset removed, plus the whole cell view rather than
     * just the content.
     */
    protected abstract fun onCreateViewHolder(viewType: Int, view: View?): VH

    /**
     * The returned view is added to the cell's container, which is also passed in as parent.
     */
    protected abstract fun onInflateView(parent: ViewGroup?, viewType: Int): View?

}
