/*
 * Stand-in for one native ad of the ad SDK. It carries what it was handed: source type, channel
 * type and title. Channel types 14, 16 and 17 are ads the SDK shows itself.
 */
package com.duapps.ad.entity.a;

import android.view.View;

public class d_2 {
    private final String sourceType;
    private final int channelType;
    private final String title;
    private com.duapps.ad.d_2 listener;
    private boolean registered;

    public d_2(String sourceType, int channelType, String title) {
        this.sourceType = sourceType;
        this.channelType = channelType;
        this.title = title;
    }

    public String getSourceType() {
        return sourceType;
    }

    public int getAdChannelType() {
        return channelType;
    }

    public String getAdTitle() {
        return title;
    }

    /** Sets the listener. */
    public void b(com.duapps.ad.d_2 listener) {
        this.listener = listener;
    }

    /** A click on the view, or with no view on the ad the SDK shows itself, reaches the listener. */
    public void registerViewForInteraction(View view) {
        registered = true;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick();
                }
            });
        }
    }

    /** The user's tap on the registered ad. */
    public void performClick() {
        if (registered && listener != null) {
            listener.K();
        }
    }
}
