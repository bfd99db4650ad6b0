/*
 * Displays a photo decoded from a file path and, when the share button is tapped, passes a content
 * URI for that file and the share texts to Sharing. The path comes from the constructor or, after
 * the fragment is recreated, from the saved state under the TAG key, and onSaveInstanceState
 * writes it back under that same key. readShare walks the XML resource again on each tap and
 * builds an XMLShare.share with one list per app. An XML or I/O failure is only logged, and no
 * share dialog opens.
 */
package com.cymeza.cn.fragment;

import android.content.res.XmlResourceParser;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymeza.cn.R;
import com.cymeza.cn.lib.model.XMLShare;
import com.cymeza.cn.lib.util.Sharing;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.File;
import java.io.IOException;

/**
 * Shows the Aussiegram photo and shares it. The share chooser's result (request 100) returns to
 * RAMainActivity.
 */
public class RACameraGalleryFragment extends RABaseFragment {
    /**
     * Also serves as the bundle key for photoPath, both when saving and when restoring.
     */
    public static final String TAG = RACameraGalleryFragment.class.getSimpleName();

    private String photoPath;

    public RACameraGalleryFragment() {
    }

    public RACameraGalleryFragment(String photoPath) {
        this.photoPath = photoPath;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A path given to the constructor takes precedence; the bundle is read only when the
        // fragment was recreated without one.
        if (photoPath == null && savedInstanceState != null) {
            photoPath = savedInstanceState.getString(TAG);
        }
        // No sub title and no refresh button, so the header refresh is not bound to this
        // fragment's onClick.
        super.onCreateView(getString(R.string.ra_cam_header_title_gallery), null, false);

        View v = inflater.inflate(R.layout.ra_camera_gallery_layout, container, false);
        ((ImageView) v.findViewById(R.id.ra_cam_gallery_photo)).setImageBitmap(BitmapFactory.decodeFile(photoPath));
        // The fragment itself is the listener, so onClick has to filter by view id.
        v.findViewById(R.id.ra_cam_gallery_share).setOnClickListener(this);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView when the constructor supplied no path.
        outState.putString(TAG, this.photoPath);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the share button is ignored.
        if (v.getId() != R.id.ra_cam_gallery_share) {
            return;
        }
        try {
            // The authority string has to match a FileProvider the app declares, and the file must
            // lie under one of its configured paths, or getUriForFile throws.
            Sharing.startDialogShareViaImage(getActivity(), getString(R.string.ra_cam_share_dialog_title),
                    FileProvider.getUriForFile(getActivity(), "com.cymeza.cn.files", new File(photoPath)), getString(R.string.ra_cam_share_subject),
                    getString(R.string.ra_cam_share_content), getString(R.string.ra_cam_share_short_content),
                    getString(R.string.ra_cam_share_disclaimer), readShare());
        } catch (XmlPullParserException | IOException e) {
            Log.e(TAG, "onClick - share XML", e);
        }
    }

    /**
     * Reads the share texts of res/xml/ra_share.xml: each app's element holds one text.
     */
    private XMLShare.share readShare() throws XmlPullParserException, IOException {
        XMLShare.share share = new XMLShare.share();
        XmlResourceParser parser = getResources().getXml(R.xml.ra_share);
        // Every parser event is visited, but only START_TAG events are examined.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // nextText returns the element's text and moves to its end tag. A repeated element
            // adds one more entry to that app's list, and an unknown element name is skipped.
            if (name.equals("email")) {
                share.getEmail().add(new XMLShare.email(parser.nextText()));
            } else if (name.equals("twitter")) {
                share.getTwitter().add(new XMLShare.twitter(parser.nextText()));
            } else if (name.equals("facebook")) {
                share.getFacebook().add(new XMLShare.facebook(parser.nextText()));
            } else if (name.equals("sms")) {
                share.getSms().add(new XMLShare.sms(parser.nextText()));
            } else if (name.equals("wechat")) {
                share.getWechat().add(new XMLShare.wechat(parser.nextText()));
            }
        }
        // Releases the XML resource parser once the whole document has been read.
        parser.close();
        return share;
    }
}
