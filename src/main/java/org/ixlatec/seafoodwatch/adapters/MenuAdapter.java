/*
 * Feeds a menu list from the menu entries of the first bean in the supplied list, turning each
 * entry into one row. getView chooses each row's background, icon and "what's new" count from the
 * entry's linkto, title and image strings, and reads the count from the shared user-preferences
 * instance.
 */
package org.ixlatec.seafoodwatch.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.ixlatec.seafoodwatch.R;
import org.ixlatec.seafoodwatch.data.model.MenuMasterBean;
import org.ixlatec.seafoodwatch.data.model.UserPreferences;
import org.ixlatec.seafoodwatch.data.singleton.UserPreferencesSingleton;

public class MenuAdapter extends BaseAdapter {
    private static final String TAG = MenuAdapter.class.getSimpleName();

    private Context mContext;
    private ArrayList<MenuMasterBean> mItems;
    private MenuListener mListener;

    static class ViewHolder {
        TextView titleTextView;
        TextView descTextView;
        ImageView arrowImage;
        ImageView productImage;
        TextView watsNewCount;
    }

    /**
     * Only the first element of items is ever read; every count and row comes from its menu list.
     */
    public MenuAdapter(Context context, ArrayList<MenuMasterBean> items) {

        mContext = context;
        mItems = items;
    }

    public interface MenuListener {

        void onActiveViewChanged(View activeView);
    }

    public void setListener(MenuListener listener) {

        mListener = listener;
    }

    /**
     * The row count is the first bean's menu-list size, so an empty items list throws here instead
     * of showing no rows.
     */
    @Override public int getCount() {

        return mItems.get(0).getMenuList().size();
    }

    /**
     * No data object is exposed per row; callers get null and must look entries up themselves,
     * using the position that getItemId returns as the id.
     */
    @Override public Object getItem(int position) {

        return null;
    }

    @Override public long getItemId(int position) {

        return position;
    }

    /**
     * A fresh row is inflated on every call and convertView is ignored, so each row starts from
     * the layout's default visibilities and the holder is never stored on the view.
     */
    @Override public View getView(final int position, View convertView, ViewGroup parent) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item_view, null);

        ViewHolder holder = new ViewHolder();

        final String packageName = mContext.getPackageName();
        LinearLayout menuLinearLayout = (LinearLayout) v.findViewById(R.id.menuContainerLayout);

        holder.titleTextView = (TextView) v.findViewById(R.id.titleTextView);

        holder.titleTextView.setText(Html.fromHtml(mItems.get(0).getMenuList().get(position).getTitle()));

        holder.productImage = (ImageView) v.findViewById(R.id.productImage);


        // Only entries with a link get the tappable background; entries without one skip straight
        // to the "empty" check below.
        if (mItems.get(0).getMenuList().get(position).getLinkto() != null) {

            // to set menu tapped state images
            menuLinearLayout.setBackgroundResource(R.drawable.menu_tapped_states);

            // A "whats_new" link shows the unread count instead of an icon, unless the entry is an
            // "empty" placeholder.
            if (mItems.get(0).getMenuList().get(position).getLinkto().equalsIgnoreCase("whats_new") && !mItems.get(0).getMenuList().get(position).getTitle().equalsIgnoreCase(
                    "empty")) {

                // set the whats new count
                UserPreferences prefs = UserPreferencesSingleton.getSharedInstance().getUserPreferences();
                int whatsNewCount = prefs.getWhatsNewJsonCount();
                // A count of 0 or less falls back to the entry's image, so no "0" badge is shown.
                if (whatsNewCount > 0) {
                    String watsNewCount = String.valueOf(prefs.getWhatsNewJsonCount());

                    holder.watsNewCount = (TextView) v.findViewById(R.id.wats_new_count);
                    holder.productImage.setVisibility(View.GONE);
                    v.findViewById(R.id.watsNewCountLayout).setVisibility(View.VISIBLE);
                    holder.watsNewCount.setText(watsNewCount);
                } else {

                    // The image string is used as a drawable resource name in this app's package,
                    // e.g. "menu_fish" resolves to R.drawable.menu_fish.
                    int imageResId = mContext.getResources().getIdentifier(mItems.get(0).getMenuList().get(position).getImage(), "drawable", packageName);
                    holder.productImage.setImageResource(imageResId);
                    v.findViewById(R.id.watsNewCountLayout).setVisibility(View.GONE);
                }


            } else {

                // Image values "0" and "1" are not looked up as drawables, so those rows keep the
                // layout's default icon.
                if (!mItems.get(0).getMenuList().get(position).getImage().equalsIgnoreCase("0") && !mItems.get(0).getMenuList().get(position).getImage().equalsIgnoreCase("1")) {

                    int imageResId = mContext.getResources().getIdentifier(mItems.get(0).getMenuList().get(position).getImage(), "drawable", packageName);
                    holder.productImage.setImageResource(imageResId);
                    holder.productImage.setVisibility(View.VISIBLE);


                    v.findViewById(R.id.watsNewCountLayout).setVisibility(View.GONE);
                }
            }
        }
        // Runs after the link branch, so an "empty" entry's active-state background replaces the
        // tapped background. A null linkto still matches, because equalsIgnoreCase(null) returns
        // false.
        if (mItems.get(0).getMenuList().get(position).getTitle().equalsIgnoreCase("empty") && !"whats_new".equalsIgnoreCase(
                mItems.get(0).getMenuList().get(position).getLinkto())) {
            // to set menu active state images
            menuLinearLayout.setBackgroundResource(R.drawable.bg_active_state);

            // INVISIBLE keeps the icon's space while the title is removed, so the highlighted row
            // keeps its height.
            holder.productImage.setVisibility(View.INVISIBLE);
            holder.titleTextView.setVisibility(View.GONE);
            v.findViewById(R.id.watsNewCountLayout).setVisibility(View.GONE);
        }
        return v;
    }
}
