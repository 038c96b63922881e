/*
 * Builds a plain WebView under the given parent and loads the address, with no settings applied,
 * unlike AgentWeb, whose ready() configures the WebView's settings before go.
 */
package com.just.library;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Stand-in for AgentWeb 1.x (com.just.library), a WebView wrapper: with(activity)
 * .setAgentWebParent(parent, layoutParams).useDefaultIndicator().createAgentWeb().ready().go(url)
 * puts a WebView under the given parent and loads the address in it. No progress indicator.
 */
public class AgentWeb {

    private final WebView webView;

    private AgentWeb(WebView webView) {
        this.webView = webView;
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebView getWebView() {
        return webView;
    }

    public static class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public IndicatorBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            WebView webView = new WebView(activity);
            parent.addView(webView, layoutParams);
            return new IndicatorBuilder(webView);
        }
    }

    public static class IndicatorBuilder {
        private final WebView webView;

        IndicatorBuilder(WebView webView) {
            this.webView = webView;
        }

        public CommonAgentBuilder useDefaultIndicator() {
            return new CommonAgentBuilder(webView);
        }
    }

    public static class CommonAgentBuilder {
        private final WebView webView;

        CommonAgentBuilder(WebView webView) {
            this.webView = webView;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(webView));
        }
    }

    /** What createAgentWeb gives: ready() and then go(url) loads the page. */
    public static class PreAgentWeb {
        private final AgentWeb agentWeb;

        PreAgentWeb(AgentWeb agentWeb) {
            this.agentWeb = agentWeb;
        }

        public PreAgentWeb ready() {
            return this;
        }

        public AgentWeb go(String url) {
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
