/*
 * Shows one news item from the fragment's arguments. The summary HTML has its relative paths made
 * absolute, is wrapped in a style block and loaded into a WebView; an optional button opens an
 * external link, and a header image is loaded. onCreateView inflates the layout and hands the
 * arguments Bundle to loadWatsNewContentView, which reads the keys "summary", "link", "imageLink"
 * and "imagePadding". onResume sets up the shared top navigation bar and points its back button at
 * the host's FragmentActionListener. Both link taps inside the HTML and the button open
 * WebviewActivity with the address in the "target" extra.
 */
package org.ixlatec.seafoodwatch;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fedorvlasov.lazylist.ImageLoader;

import org.ixlatec.seafoodwatch.analytics.GoogleAnalyticsTracker;
import org.ixlatec.seafoodwatch.util.FragmentActionListener;
import org.ixlatec.seafoodwatch.util.FragmentHelper;
import org.xml.sax.XMLReader;

public class WhatsDetailFragment extends AbstractFragment {

    private View fragmentView;

    /**
     * Each bare path below is swapped for the prefix that ends in that same path, so a relative
     * "/sitecore/a.jpg" keeps its tail and gains the site origin in front.
     */
    public static final String SITECORE_HREF_PREFIX = "http://www.seafoodwatch.org/sitecore";
    public static final String SITE_CORE = "/sitecore";
    public static final String NOTFOUND_HREF_PREFIX = "http://www.seafoodwatch.org/not-found";
    public static final String NOT_FOUND = "/not-found";
    public GoogleAnalyticsTracker googleAnalyticsTracker;
    /**
     * Host activity cast in onCreateView; the back-button listener wired in onResume calls it, so
     * onCreateView must have run first.
     */
    private FragmentActionListener mListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        googleAnalyticsTracker = new GoogleAnalyticsTracker(getActivity());
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        fragmentView = inflater.inflate(R.layout.whats_new_detail_fragment,container,false);
        mListener = FragmentHelper.castFragmentActionListener(getActivity());

        Bundle watsNewBundle = getArguments();
        // The spinner is hidden at once because all content comes from the arguments and nothing
        // is fetched here.
        fragmentView.findViewById(R.id.wn_loader_spinner_layout).setVisibility(View.GONE);

        loadWatsNewContentView(watsNewBundle);
        return fragmentView;
    }

    /**
     * A fresh listener is built each time; a click asks the host to open the entry keyed
     * "whats_new" with no arguments.
     */
    private View.OnClickListener setClickListener() {
        View.OnClickListener backClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onMenuDrawItemsClicked("whats_new", null);
            }
        };
        return backClick;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getActivity().getIntent().getStringExtra("title");
    }

    @Override
    public void onResume() {
        super.onResume();

        // The top bar is found by id in the activity's fragment manager and is shared with other
        // screens, so title, visibility and back button are set again on every resume.
        FragmentHelper.setTitle(getFragmentManager(), R.string.page_title_wats_new, getActivity());
        FragmentHelper.setTopNavVisibilityStatus(getFragmentManager(), true, false, false);

        TopNavigationFragment topNavFragment = (TopNavigationFragment) getFragmentManager().findFragmentById(R.id.topNavigationToolBar);
        topNavFragment.getView().setVisibility(View.VISIBLE);
        ((ImageView) topNavFragment.getView().findViewById(R.id.back_btn)).setImageResource(R.drawable.header_left_arrow_icon_tapstate);
        topNavFragment.getView().findViewById(R.id.back_btn).setOnClickListener(setClickListener());
    }

    /**
     * Expects a non-null payload with non-null "summary" and "imageLink" strings; a missing
     * "imagePadding" reads as 0 through Bundle.getInt.
     */
    public void loadWatsNewContentView(Bundle payload) {
        final WebView summaryCopyTextView = (WebView) fragmentView.findViewById(R.id.watsnew_summary);

        String summaryCopy = payload.getString("summary");

        // String.replace rewrites every occurrence, and the not-found rewrite runs before the
        // sitecore one.
        if (summaryCopy.contains(NOT_FOUND)) {
            summaryCopy = summaryCopy.replace(NOT_FOUND, NOTFOUND_HREF_PREFIX);
        }

        if (summaryCopy.contains(SITE_CORE)) {
            summaryCopy = summaryCopy.replace(SITE_CORE, SITECORE_HREF_PREFIX);
        }

        int linkcolor = getResources().getColor(R.color.whats_new_details_linkcolor);
        // The mask keeps no bits above the low 24, so the alpha byte is dropped: for example
        // 0xFF55939E & 0x55939e gives 0x55939e, which yields "#55939e".
        String htmlLinkColor = "#" + Integer.toHexString(0x55939e & linkcolor);


        StringBuilder styledContent = new StringBuilder();
        // The font url is relative and resolves against the assets base URL passed to
        // loadDataWithBaseURL below.
        styledContent.append("" + "<style>" +
                "@font-face { font-family: 'ProximaNova-Regular'; src: url('fonts/ProximaNova-Reg.otf');}\n" +
                "body { margin: 0px 0px 0px 0px;}\n" +
                "div.content {font-family: ProximaNova-Regular; line-height: 30px; color: #fdfeff; }" +
                "a {color:" + htmlLinkColor + ";}\n" +
                "\n" +
                "</style>\n");

        styledContent.append(String.format("<div class='content'>%s</div>\n", summaryCopy));

        // Rendering against the assets base URL lets the style block reach the bundled font, and
        // the last argument sets the history URL.
        summaryCopyTextView.loadDataWithBaseURL("file:///android_asset/", styledContent.toString(), "text/html", "utf-8", "http://www.seafoodwatch.org");
        summaryCopyTextView.getSettings().setJavaScriptEnabled(true);
        // A value of 0 makes the WebView transparent so the fragment's own background shows
        // through.
        summaryCopyTextView.setBackgroundColor(0);
        summaryCopyTextView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Intent intent = new Intent(getActivity(), WebviewActivity.class);
                intent.putExtra("target", url);


                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Transparency is applied again once the page has loaded.
                summaryCopyTextView.setBackgroundColor(0);
            }
        });

        //Button set up
        Button learnMore = (Button) fragmentView.findViewById(R.id.watsnew_learn_more_btn);
        final String link = payload.getString("link");
        // A null or empty link hides the button completely.
        if (link != null && link.length() > 0) {
            learnMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View storyArticle) {
                    Intent intent = new Intent(getActivity(), WebviewActivity.class);
                    intent.putExtra("target", Uri.parse(link).toString());
                    startActivity(intent);
                }
            });
        } else {
            learnMore.setVisibility(View.GONE);
        }

        ImageView imageView = (ImageView) fragmentView.findViewById(R.id.watsnew_item_detail_img);
        int width = getActivity().getResources().getDisplayMetrics().widthPixels;
        int height = getActivity().getResources().getDisplayMetrics().heightPixels;
        // The image is as wide as the screen and one third of its height; for example a 1080x1920
        // display gives 1080x640.
        LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(width, height / 3);
        imageView.setLayoutParams(imgLayoutParams);
        // Only spaces are percent-encoded, and no other characters are escaped.
        String img_url = payload.getString("imageLink").replace(" ", "%20");
        // The same padding is applied to all four sides.
        int imagePadding = payload.getInt("imagePadding");
        imageView.setPadding(imagePadding, imagePadding, imagePadding, imagePadding);
        imageView.setTag(img_url);
        ImageLoader imageLoader = new ImageLoader(getActivity().getApplicationContext());
        imageLoader.DisplayImage(img_url, imageView);
    }

    /**
     * Custom Tag Handler to parse Ordered and Unordered Lists
     */
    public class MyTagHandler implements Html.TagHandler {

        /**
         * Toggles on each li call so that text is appended on every other call, the opening one
         * when tags come in pairs.
         */
        boolean first = true;
        String parent = null;
        /**
         * Running number for ordered items, starting at 1 and increased after each one is written.
         */
        int index = 1;

        /**
         * Remembers the last list type seen, then for li writes either the fixed marker string
         * (ul) or "index. " (ol) on a new indented line; the opening flag is not read, and the
         * first toggle does the pairing instead.
         */
        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            if (tag.equals("ul")) parent = "ul";
            else if (tag.equals("ol")) parent = "ol";
            if (tag.equals("li")) {
                if (parent.equals("ul")) {
                    if (first) {
                        output.append("\n\t\t\u00ef\u00bf\u00bd\t\t");
                        first = false;
                    } else {
                        first = true;
                    }
                } else {
                    if (first) {
                        output.append("\n\t" + index + ". ");
                        first = false;
                        index++;
                    } else {
                        first = true;
                    }
                }
            }
        }
    }
}
