// Stand-in for the android-wheel widget (kankan.wheel.widget), a source-only library no registry serves; the
// oldest generation's calendar dialogs use it. A wheel adapter that shows each item's text: in the layout
// itemResource (its TextView itemTextResource), or in a plain TextView when no layout is given.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class AbstractWheelTextAdapter {

    protected Context context;
    private final int itemResource;
    private int itemTextResource;
    private int textSize = 18;

    protected AbstractWheelTextAdapter(Context context) {
        this(context, 0, 0);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResource) {
        this.itemTextResource = itemTextResource;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public View getItem(int index, View convertView, ViewGroup parent) {
        if (index < 0 || index >= getItemsCount())
            return null;
        View view = convertView != null ? convertView : newView(parent);
        TextView text = itemTextResource != 0 ? (TextView) view.findViewById(itemTextResource) : view instanceof TextView ? (TextView) view : null;
        if (text != null) {
            text.setText(getItemText(index));
            if (itemResource == 0)
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return view;
    }

    /** A blank row above the first or below the last item. */
    public View getEmptyItem(ViewGroup parent) {
        View view = newView(parent);
        view.setVisibility(View.INVISIBLE);
        return view;
    }

    private View newView(ViewGroup parent) {
        if (itemResource != 0)
            return LayoutInflater.from(context).inflate(itemResource, parent, false);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        text.setPadding(0, textSize / 2, 0, textSize / 2);
        return text;
    }
}
