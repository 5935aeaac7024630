/*
 * A clickable span that shows link text in a fixed color with no underline and, when tapped,
 * passes its stored url to a ProcessHyperLinkClick callback.
 */
package com.zalrerio.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoLineClickSpan extends ClickableSpan{

    private String url;
    private int linkColor;
    private ProcessHyperLinkClick processHyperLinkClick;

    public NoLineClickSpan(String url, ProcessHyperLinkClick processHyperLinkClick, int color) {
        this.url = url;
        this.processHyperLinkClick = processHyperLinkClick;
        linkColor = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.linkColor = linkColor;
        // Both linkColor and the paint color are set so the text shows the given color.
        ds.setColor(linkColor);
        ds.setUnderlineText(false);

    }

    @Override
    public void onClick(View view) {
        // The callback must be non-null; a null passed to the constructor throws here on the first
        // tap.
        processHyperLinkClick.process(url);
    }

    public interface ProcessHyperLinkClick {
        void process(String url);
    }
}
