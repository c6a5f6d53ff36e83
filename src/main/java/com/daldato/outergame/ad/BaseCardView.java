/*
 * Shows one d_2 ad as a FrameLayout: the three-argument constructor adds a centred title and a
 * top-end close label, and makes the card its own click listener. onClick stamps ClickRecord and
 * then passes the ad and card type to the listener given through setDXClickListener. Close clicks
 * go to the listener given through setCloseViewOnClickListener, and reportShow logs a card_show
 * event with the ad's source type.
 */
package com.daldato.outergame.ad;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.daldato.outergame.R;
import com.daldato.outergame.config.ClickRecord;
import com.daldato.outergame.stats.AdStatsReporter;
import com.duapps.ad.entity.a.d_2;

/**
 * A card for one ad: the ad's title and a close view. A click on the card goes to the
 * ADCardListener.
 */
public class BaseCardView extends FrameLayout implements View.OnClickListener {
    private final d_2 mAd;
    private final ADController.ADCardType mCardType;
    private TextView mCloseView;
    private ADCardListener mListener;

    /**
     * A card with no ad of its own.
     */
    public BaseCardView(Context context) {
        super(context);
        // Ad, card type and close view stay null here, so getSourceType, reportShow and
        // setCloseViewOnClickListener need a card from the three-argument constructor.
        mAd = null;
        mCardType = null;
    }

    public BaseCardView(Context context, d_2 ad, ADController.ADCardType cardType) {
        super(context);
        mAd = ad;
        mCardType = cardType;
        setBackgroundColor(getResources().getColor(R.color.outer_game_card_background));
        TextView titleView = new TextView(context);
        titleView.setText(ad.getAdTitle());
        titleView.setTextColor(getResources().getColor(R.color.outer_game_card_text));
        titleView.setTextSize(20);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mCloseView = new TextView(context);
        mCloseView.setText(R.string.outer_game_card_close);
        mCloseView.setTextColor(getResources().getColor(R.color.outer_game_card_text));
        // Padding is in pixels and widens the close label's tap area on every side.
        mCloseView.setPadding(24, 24, 24, 24);
        addView(mCloseView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setOnClickListener(this);
    }

    public String getSourceType() {
        return mAd.getSourceType();
    }

    public void reportShow() {
        AdStatsReporter.reportCardShow(getContext(), getSourceType());
    }

    public void setDXClickListener(ADCardListener listener) {
        mListener = listener;
    }

    public void setCloseViewOnClickListener(View.OnClickListener listener) {
        mCloseView.setOnClickListener(listener);
    }

    @Override
    public void onClick(View v) {
        // The click time is stored before forwarding, even when no listener is set.
        ClickRecord.getInstance(getContext()).recordClick();
        if (mListener != null) {
            mListener.onCardClick(mAd, mCardType);
        }
    }
}
