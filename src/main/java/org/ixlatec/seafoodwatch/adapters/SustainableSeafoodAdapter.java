/*
 * Shows a list of sustainable-seafood items. Each row has an image loaded from a URL, an uppercase
 * header, a summary and an optional "learn more" button. Rows are recycled through a holder kept
 * in the view's tag. Each field is set or cleared on every bind, so a reused view keeps nothing
 * from the item it showed before. Button taps are passed to the listener supplied by the fragment.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.SustainableSeafoodFragment;
import org.ixlatec.seafoodwatch.data.model.SustainableItem;

public class SustainableSeafoodAdapter extends BaseAdapter {

    private Context context;
    /**
     * Layout resource id inflated for each new row; it must contain sustainable_image, title,
     * description and learn_more_btn.
     */
    private int listItem;
    private ArrayList<SustainableItem> sustainableDataBeanList;
    private SustainableSeafoodFragment.LearnMoreBtnListener learnMoreBtnlistener;

    static class ListItemHolder {

        ImageView image;
        TextView title;
        TextView description;
        Button learnmore;
    }

    public SustainableSeafoodAdapter(Context context, int listItem, ArrayList<SustainableItem> sustainableDataBeanList, SustainableSeafoodFragment.LearnMoreBtnListener learnMoreBtnlistener) {

        this.context = context;
        this.listItem = listItem;
        this.sustainableDataBeanList = sustainableDataBeanList;
        this.learnMoreBtnlistener = learnMoreBtnlistener;
    }

    @Override public int getCount() {

        return sustainableDataBeanList.size();
    }

    @Override public Object getItem(int position) {

        return sustainableDataBeanList.get(position);
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    @Override public long getItemId(int position) {

        return 0;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {

        final SustainableItem sustainableDataBean = (SustainableItem) getItem(position);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final ListItemHolder listItemHolder;
        // Inflate and look up child views once per new row, then reuse the stored holder when a
        // view is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(listItem, null);

            listItemHolder = new ListItemHolder();

            listItemHolder.image = (ImageView) convertView.findViewById(R.id.sustainable_image);
            listItemHolder.title = (TextView) convertView.findViewById(R.id.title);
            listItemHolder.description = (TextView) convertView.findViewById(R.id.description);
            listItemHolder.learnmore = (Button) convertView.findViewById(R.id.learn_more_btn);

            convertView.setTag(listItemHolder);
        } else {
            listItemHolder = (ListItemHolder) convertView.getTag();
        }

        if (sustainableDataBean.getImgUrl() != null) {

            int displayWidth = context.getResources().getDisplayMetrics().widthPixels;

            int displayHeight = context.getResources().getDisplayMetrics().heightPixels;
            // The image fills the screen width and a third of its height. For example, a 1080x1920
            // display gives a 1080x640 image.
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(displayWidth, (displayHeight / 3));
            listItemHolder.image.setLayoutParams(imgLayoutParams);
            listItemHolder.image.setTag(sustainableDataBean.getImgUrl());

            // A new loader is created for each bound row, and it receives the URL string for this
            // row's image view.
            ImageLoader imageLoader = new ImageLoader(context);
            imageLoader.DisplayImage(sustainableDataBean.getImgUrl().toString(), listItemHolder.image);

            // Rows after the first get 30 pixels of top padding to separate them from the row
            // above.
            if (position != 0) {
                listItemHolder.image.setPadding(0, 30, 0, 0);
            }
        } else {
            // Clears any picture left from the item this recycled view showed before.
            listItemHolder.image.setImageDrawable(null);
        }
        if (sustainableDataBean.getHeader() != null) {
            String title = sustainableDataBean.getHeader();
            // The header is uppercased before HTML parsing, so the rendered text is all capitals.
            listItemHolder.title.setText(Html.fromHtml(title.toUpperCase()));
        } else {
            listItemHolder.title.setText("");
        }

        if (sustainableDataBean.getSummary() != null) {

            // The summary is trimmed so leading or trailing whitespace does not show as blank
            // space.
            String description = sustainableDataBean.getSummary().trim();
            listItemHolder.description.setText(Html.fromHtml(description));
        } else {
            listItemHolder.description.setText("");
        }

        // The button is shown only when the item has a learn-more URL. A recycled view's button is
        // hidden again for items without one.
        if (sustainableDataBean.getLearnMoreUrl() != null) {

            listItemHolder.learnmore.setVisibility(View.VISIBLE);
            listItemHolder.learnmore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The click handler passes the context and this item's learn-more URL to the
                    // listener.
                    learnMoreBtnlistener.onclick(context, sustainableDataBean.getLearnMoreUrl());
                }
            });
        } else {

            listItemHolder.learnmore.setVisibility(View.GONE);
        }

        return convertView;
    }
}
