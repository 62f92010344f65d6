package com.valvotro.fvzygjg128243;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Plays a VAST video full screen in AdActivity.
 */
final class VpaidLayout extends FrameLayout {
    final AdActivity activity;
    final Handler handler;
    VideoView videoView;
    boolean videoPlaying;
    boolean videoPaused;
    View loadingView;
    TextView loadingText;
    final List<NameValuePair> trackingParams = new ArrayList<NameValuePair>();
    XmlParser.AdParamsParser adConfig;
    XmlParser.Creative adParser;
    ImageView iconView;
    boolean iconReady;
    long iconOffset;
    long iconDuration;

    VpaidLayout(AdActivity activity, XmlParser parser, Handler handler, Uri video, AdListener listener, ProgressDialog progressDialog) {
        super(activity);
        this.activity = activity;
        this.handler = handler;
    }

    void show() {
    }

    static long parseTime(String time) {
        return 0L;
    }

    static void access$6400(VpaidLayout layout, String[] urls) {
    }

    static void access$6900(VpaidLayout layout, long duration) {
    }

    void scheduleRefresh(int seconds) {
    }

    void closeEndcardAndRefresh(EndcardWebView endcard, int seconds) {
    }

    static final class EndcardWebView extends WebView {
        final VpaidLayout this$0;

        EndcardWebView(VpaidLayout layout) {
            super(layout.getContext());
            this$0 = layout;
        }

        void dismiss() {
        }

        void addClose() {
        }

        static void access$6600(EndcardWebView view, String parameter) {
        }
    }
}
