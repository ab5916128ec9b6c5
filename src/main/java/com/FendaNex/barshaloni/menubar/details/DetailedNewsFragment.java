/*
 * Shows the full text of one news item and lets the user open its linked clip; the item arrives in
 * the fragment arguments as a serializable ContentBeanVo under "newsBean". onCreate keeps the
 * activity, reads the item and sets up a Google Analytics tracker held in static fields.
 * onCreateView looks up the views, and onActivityCreated fills them from the item, loads its
 * picture and wires the back and link clicks. onClick builds the intent that opens
 * DetailesActivity with this item. Most steps sit in try blocks, so a failure leaves fields null
 * or views unfilled without ending the screen.
 */
package com.FendaNex.barshaloni.menubar.details;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.bitmaputil.ImageCache;
import com.FendaNex.barshaloni.constants.MainMenuCategories;
import com.FendaNex.barshaloni.imgload.ImageLoaders;
import com.FendaNex.barshaloni.main.DetailesActivity;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.menubar.NewsFragment;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;

@SuppressLint("SetJavaScriptEnabled")
public class DetailedNewsFragment extends Fragment implements View.OnClickListener {

    private TextView newsBody;
    private TextView newsDate;
    private TextView newsTitle;
    private TextView newsSource;
    private ImageView newsPic, newsLink;
    private TextView newsBack;
    private ContentBeanVo bean;
    /**
     * Captured in onCreate and used by analytics setup, the click handlers and image loading; it
     * is null if the fragment was not yet attached.
     */
    Activity mActivity;

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception in this block is caught and ignored, so a failure here can leave the item
        // or the tracker unset while the fragment carries on.
        try {
            mActivity = getActivity();
            Bundle b = getArguments();
            // Without arguments, bean stays null, and onActivityCreated then fills nothing.
            if (b != null)
                bean = (ContentBeanVo) b.getSerializable("newsBean");
            Log.d(DetailedNewsFragment.class.getSimpleName(), "DetailedNewsFragment created");
            initializeGa();
            getGaTracker().set("&cd", getResources().getString(R.string.detailes_news));
        }

        catch (Exception e) {

        }
    }

    /**
     * Static, so it is shared by all instances of this class and replaced on each onCreate; it is
     * null until initializeGa runs.
     */
    private static Tracker mTracker;

    /**
     * @return the mTracker
     */
    public static Tracker getGaTracker() {
        return mTracker;
    }

    /**
     * @return the mGa
     */
    public static GoogleAnalytics getGaInstance() {
        return mGa;
    }

    private static GoogleAnalytics mGa;

    /**
     * Sets up the Google Analytics instance and tracker.
     */
    private void initializeGa() {
        // Uses the activity captured in onCreate, so this must run after mActivity is assigned.
        mGa = GoogleAnalytics.getInstance(mActivity);
        mTracker = mGa.getTracker("UA-00000000-0");

        GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);

        // With dry run off, hits are actually sent instead of only being logged locally.
        mGa.setDryRun(false);
        mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater,
     * android.view.ViewGroup, android.os.Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Log.d(DetailedNewsFragment.class.getSimpleName(), "DetailedNewsFragment container "
                + container);
        // Without a parent container there is nothing to attach the layout to, so no view is
        // built.
        if (container == null)
            return null;

        View v = inflater.inflate(R.layout.news_details, container, false);
        newsBody = (TextView) v.findViewById(R.id.news_details_body);
        newsDate = (TextView) v.findViewById(R.id.news_details_date);
        newsTitle = (TextView) v.findViewById(R.id.news_details_title);
        newsSource = (TextView) v.findViewById(R.id.news_src);
        newsPic = (ImageView) v.findViewById(R.id.news_details_pic);
        newsLink = (ImageView) v.findViewById(R.id.news_youtube);
        newsBack = (TextView) v.findViewById(R.id.news_back);
        return v;

    }

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Render html content using TextView
        try {
            // Both the item and the activity are required; if either is missing, the views keep
            // their layout defaults and no click listeners are attached.
            if (bean != null && mActivity != null) {
                if (!TextUtils.isEmpty(bean.content_body)) {

                    // The body is HTML: fromHtml turns it into styled text, and LinkMovementMethod
                    // makes the links in it respond to taps.
                    newsBody.setText(Html.fromHtml(bean.content_body));
                    newsBody.setMovementMethod(LinkMovementMethod.getInstance());
                }

                // Each field is set only when its text is non-empty, so a blank value leaves the
                // layout's own text in place.
                if (!TextUtils.isEmpty(bean.content_time)) {

                    // The raw time string is turned into display text by NewsFragment.getDateText.
                    newsDate.setText(NewsFragment.getDateText(bean.content_time));
                }

                if (!TextUtils.isEmpty(bean.content_title)) {

                    newsTitle.setText(bean.content_title);
                }

                if (!TextUtils.isEmpty(bean.content_src)) {

                    newsSource.setText(bean.content_src);
                }

                // Only items with a URL get the visible link icon and a clickable picture; both
                // clicks go to onClick, which opens the clip screen.
                if (!TextUtils.isEmpty(bean.content_url)) {
                    newsLink.setVisibility(View.VISIBLE);
                    newsLink.setOnClickListener(this);
                    newsPic.setOnClickListener(this);
                }

                // The back control closes the whole hosting activity rather than popping a
                // fragment.
                newsBack.setFocusable(false);
                newsBack.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        mActivity.finish();

                    }
                });

                ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(mActivity, "thumbs");
                cacheParams.setMemCacheSizePercent(0.25f);

                ImageLoaders mImageLoaders = new ImageLoaders(mActivity);
                // ImageLoaders fetches the picture from the item's image URL and places it into
                // newsPic.
                mImageLoaders.DisplayImage(bean.content_img_url, newsPic);
            }
        }

        catch (Exception e) {
            Log.e(DetailedNewsFragment.class.getSimpleName(), "Filling the news details failed", e);
        }
    }

    @Override
    public void onClick(View v) {
        // A failure while building or starting the intent is logged, and the screen stays as it
        // is.
        try {
            // Only the picture and link ids are handled, and both share one branch; any other view
            // falls to default and nothing happens.
            switch (v.getId()) {
                case R.id.news_details_pic:
                case R.id.news_youtube: {
                    Intent intent = new Intent(mActivity, DetailesActivity.class);
                    // The intent carries the item's id, the whole item under the clips bean key,
                    // and the CLIPS entry's index as the selected menu.
                    intent.putExtra("detail_id_key", bean.content_id);
                    intent.putExtra("com.FendaNex.umniah.clipsBean", bean);
                    intent.putExtra(
                            "selected_menu_id",
                            MainMenuCategories.CLIPS.getIndex());
                    mActivity.startActivity(intent);
                    // Passing 0 for both animations turns off the transition between the two
                    // screens.
                    mActivity.overridePendingTransition(0, 0);
                }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            Log.e(DetailedNewsFragment.class.getSimpleName(), "Opening the news link failed", e);
        }
    }
}
