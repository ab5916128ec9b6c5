/*
 * Shows a web page inside a WebView and reports the screen to Google Analytics; the page address
 * comes from the fragment arguments under "custome_url". onCreate sets up the analytics tracker,
 * which is held in static fields, and names the screen. onStart then sends an app-view hit with
 * that tracker. onCreateView finds the views, and onActivityCreated configures the WebView and
 * starts loading if a network connection exists. The inner WebViewClient keeps followed links
 * inside the same WebView and, when a page finishes, reveals the scroll view and hides the
 * progress bar.
 */
package com.FendaNex.barshaloni.menubar.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.main.MainActivity;
import com.FendaNex.barshaloni.util.Util;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

@SuppressLint("SetJavaScriptEnabled")
public class DetailedFaceBookFragment extends Fragment {

    private WebView facebook;
    private ProgressBar mProgressBar;
    private ScrollView mScrollView;

    /*
     * (non-Javadoc)
     * 
     * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(DetailedNewsFragment.class.getSimpleName(), "DetailedFaceBookFragment created");
        // The tracker must exist before the screen name is set on the next line, because
        // getGaTracker only returns what initializeGa stored.
        initializeGa();
        
        // The "&cd" field holds the screen name, so later hits from this tracker, such as the app
        // view sent in onStart, carry this screen's name.
        getGaTracker().set("&cd", getResources().getString(R.string.detailes_facebook));
      


    }
    
    /**
     * Static, so it is shared by every instance of this class and replaced each time one is
     * created; it is null until initializeGa has run.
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
        mGa = GoogleAnalytics.getInstance(getActivity());
        mTracker = mGa.getTracker("UA-00000000-0");
        
        // The dispatch period and log level come from MainActivity constants, so this screen
        // batches and logs hits with the values defined there.
        GAServiceManager.getInstance().setLocalDispatchPeriod(MainActivity.GA_DISPATCH_PERIOD);
        
        // With dry run off, hits are actually sent instead of only being logged locally.
        mGa.setDryRun(false);
        mGa.getLogger().setLogLevel(MainActivity.GA_LOG_VERBOSITY);
    }
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onStart()
	 */
	@Override
	public void onStart() {
		super.onStart();
		// onStart runs after onCreate in the fragment lifecycle, so the tracker and screen name
		// are already set when this hit goes out.
		getGaTracker().send(
				MapBuilder.createAppView().build());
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

        Log.d(DetailedNewsFragment.class.getSimpleName(), "DetailedFaceBookFragment container "
                + container);
        // Without a parent container there is nothing to attach the layout to, so no view is
        // built.
        if (container == null) {
            return null;
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.face_book_detieled, container, false);

        facebook = (WebView) v.findViewById(R.id.face_book_web);
        mProgressBar = (ProgressBar) v.findViewById(R.id.face_book_loading_progress);
        mScrollView = (ScrollView)v.findViewById(R.id.face_book_scrollview);
        mProgressBar.showContextMenu();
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
        facebook.getSettings().setJavaScriptEnabled(true);
        facebook.setWebViewClient(new HelloWebViewClient());
        // Color 0 is fully transparent in ARGB, letting whatever lies behind the WebView show
        // through.
        facebook.setBackgroundColor(0);
        String url = getArguments().getString("custome_url");
        // The page is loaded only when the device reports a connection; otherwise a toast tells
        // the user and nothing is loaded.
        if (Util.haveNetworkConnection(getActivity().getApplicationContext()))
            facebook.loadUrl(url);
        else
            Util.displayToast(getActivity().getApplicationContext(), getResources().getString(R.string.no_connectivity));
    }

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
		MainActivity.setRefreshActionButtonState(false);
	}

    private class HelloWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps each followed link inside this WebView
            // instead of handing it to another app.
            view.loadUrl(url);
            return true;
        }
        
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The content stays hidden while the progress bar shows, until a page finishes
            // loading.
            mScrollView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);


        }
        
        
    }
}
