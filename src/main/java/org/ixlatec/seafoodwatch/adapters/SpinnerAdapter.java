/*
 * Spinner adapter that shows one field of each FishInformation, picked by spinnerType ignoring
 * case: "fishname" shows the title, "loc" the location and "method" the method, and any other
 * value sets no text. getCount and getItem read the given list directly, and getItemId gives 0 for
 * every position. Closed rows come from getView through a cached holder, while drop-down rows
 * reuse ArrayAdapter's default view.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.model.FishInformation;

public class SpinnerAdapter extends ArrayAdapter<FishInformation> {

    private Context context;
    private List<FishInformation> fishInformationList;
    private int spinnerItem;
    private String spinnerType;

    public SpinnerAdapter(Context context, int spinnerItem, List<FishInformation> fishInformationList, String spinnerType) {

        super(context, spinnerItem, fishInformationList);

        this.context = context;
        this.fishInformationList = fishInformationList;
        this.spinnerItem = spinnerItem;
        this.spinnerType = spinnerType;
    }

    @Override public int getCount() {

        return fishInformationList.size();
    }

    @Override public FishInformation getItem(int position) {

        return fishInformationList.get(position);
    }

    @Override public long getItemId(int position) {

        return 0;
    }

    @Override public View getDropDownView(int position, View convertView, ViewGroup parent) {

        // ArrayAdapter.getView inflates the spinnerItem layout and fills it with the item's
        // toString, which the chosen field then overwrites. The cast needs that layout's root to
        // be a TextView.
        TextView v = (TextView) super.getView(position, convertView, parent);

        FishInformation fishInformation = fishInformationList.get(position);

        if (v == null) {

            v = new TextView(context);
        }

        if (spinnerType.equalsIgnoreCase("fishname")) {

            v.setText(fishInformation.getTitle());
        } else if (spinnerType.equalsIgnoreCase("loc")) {
            v.setText(fishInformation.getLocation());

        } else if (spinnerType.equalsIgnoreCase("method")) {

            v.setText(fishInformation.getMethod());
        }
        return v;
    }

    @Override public View getView(final int position, View convertView, ViewGroup parent) {

        FishInformation fishInformation = getItem(position);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        SpinnerItemHolder spinnerItemHolder = null;
        // On first use this inflates spinnerItem and caches its spinner_item_text view in a
        // SpinnerItemHolder on the tag. The same layout also serves getDropDownView.
        if (convertView == null) {

            convertView = inflater.inflate(spinnerItem, null);
            spinnerItemHolder = new SpinnerItemHolder();
            spinnerItemHolder.textView = (TextView) convertView.findViewById(R.id.spinner_item_text);

            convertView.setTag(spinnerItemHolder);
        } else {

            spinnerItemHolder = (SpinnerItemHolder) convertView.getTag();
        }

        // With an unknown spinnerType, a recycled row keeps whatever text it showed before.
        if (spinnerType.equalsIgnoreCase("fishname")) {

            spinnerItemHolder.textView.setText(fishInformation.getTitle());
        } else if (spinnerType.equalsIgnoreCase("loc")) {

            spinnerItemHolder.textView.setText(fishInformation.getLocation());
        } else if (spinnerType.equalsIgnoreCase("method")) {

            spinnerItemHolder.textView.setText(fishInformation.getMethod());
        }

        return convertView;
    }

    static class SpinnerItemHolder {

        TextView textView;
    }
}
