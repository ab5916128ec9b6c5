package com.FendaNex.barshaloni.menubar.details;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.FendaNex.barshaloni.R;
import com.FendaNex.barshaloni.bean.ContentBeanVo;
import com.FendaNex.barshaloni.imgload.ImageLoaders;

/**
 * A clip: its title and picture, and the clip itself (content_url) played in a WebView. The bean
 * comes in the arguments under "clipsBean".
 */
@SuppressLint("SetJavaScriptEnabled")
public class DetailedClipsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.clips_details, container, false);
		ContentBeanVo bean = (ContentBeanVo) getArguments().getSerializable("clipsBean");

		((TextView) v.findViewById(R.id.clips_details_title)).setText(bean.content_title);
		new ImageLoaders(getActivity()).DisplayImage(bean.content_img_url,
				(ImageView) v.findViewById(R.id.clips_details_pic));

		// The client keeps the clip's pages inside this WebView instead of handing them to a
		// browser.
		WebView clip = (WebView) v.findViewById(R.id.clips_details_web);
		clip.getSettings().setJavaScriptEnabled(true);
		clip.setWebViewClient(new WebViewClient());
		clip.loadUrl(bean.content_url);
		return v;
	}
}
