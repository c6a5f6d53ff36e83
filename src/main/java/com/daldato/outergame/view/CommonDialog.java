/*
 * A themed dialog with a title and two buttons, whose layout is set in the constructor so callers
 * can configure it before show. Each setter makes its view visible. A null text keeps the layout's
 * text, and a null listener leaves the existing one. Touching outside cancels the dialog without
 * running either button listener.
 */
package com.daldato.outergame.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldato.outergame.R;

public class CommonDialog extends Dialog {
    TextView titleView;
    private View styleView;
    private TextView cancelButton, okButton;
    private Context mContext;
    public CommonDialog(Context context) {
        super(context, R.style.MyTheme_CustomDialog1);
        setContentView(R.layout.outer_game_common_dialog_privacy);
        styleView = findViewById(R.id.style1);
        okButton = findViewById(R.id.ok_btn);
        cancelButton = findViewById(R.id.cancel_btn);
        titleView = findViewById(R.id.title);
        mContext = context;

        this.setCanceledOnTouchOutside(true);
    }

    /**
     * Writes into the layout's title view and makes it visible, instead of Dialog's own window
     * title.
     */
    @Override
    public void setTitle(int id) {
        titleView.setText(getContext().getString(id));
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the OK button visible even when both arguments are null.
     */
    public void setPositiveButton(CharSequence positiveBtnText, View.OnClickListener clickListener) {
        okButton.setVisibility(View.VISIBLE);
        if (positiveBtnText != null) {
            okButton.setText(positiveBtnText);
        }
        if (clickListener != null) {
            okButton.setOnClickListener(clickListener);
        }
    }

    /**
     * Makes the cancel button visible even when both arguments are null.
     */
    public void setNegativeButton(CharSequence negativeBtnText, View.OnClickListener clickListener) {
        cancelButton.setVisibility(View.VISIBLE);
        if (negativeBtnText != null) {
            cancelButton.setText(negativeBtnText);
        }
        if (clickListener != null) {
            cancelButton.setOnClickListener(clickListener);
        }
    }
}
