/*
 * A settings panel that inflates its layout into itself, with a back button and an image switch
 * for the cleaner-enabled flag stored in GameSettings. Tapping the switch flips the stored flag
 * and then redraws the image from the stored value, so the image always follows GameSettings
 * rather than local state. The host supplies the back action through setBackOnClickListener;
 * CleanActivity uses it to remove the panel.
 */
package com.daldato.outergame.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.daldato.outergame.R;
import com.daldato.outergame.utils.GameSettings;

public class CleanerSettingView  extends FrameLayout {
    private ImageView backButton;
    private View mView;
    public CleanerSettingView(Context context) {
        this(context, null);
    }

    public CleanerSettingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CleanerSettingView(Context context,AttributeSet attrs,int defStyle){
        super(context,attrs,defStyle);
        initView();
    }

    private void initView() {
        // With this view as root, inflate attaches the layout and returns the root, so mView is
        // this view itself.
        mView = View.inflate(getContext(), R.layout.outer_game_cleaner_setting,this);
        backButton = findViewById(R.id.setting_back);
        final ImageView cleanerSwitch = findViewById(R.id.cleaner_switch);
        updateSwitch(cleanerSwitch);
        cleanerSwitch.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // Reads the stored flag, writes its inverse, and then refreshes the image from the
                // new value.
                GameSettings.getInstance(getContext()).setCleanerEnabled(!GameSettings.getInstance(getContext()).isCleanerEnabled());
                updateSwitch(cleanerSwitch);

            }
        });
    }

    /**
     * Picks the open or closed drawable from the stored flag, not from the current image.
     */
    private void updateSwitch(ImageView cleanerSwitch) {
        if(GameSettings.getInstance(getContext()).isCleanerEnabled()){
            cleanerSwitch.setImageDrawable(getContext().getResources().getDrawable( R.drawable.outer_game_saver_setting_switch_open));
        }else{
            cleanerSwitch.setImageDrawable(getContext().getResources().getDrawable( R.drawable.outer_game_saver_setting_switch_close));
        }
    }
    /**
     * backButton is found in initView during construction, so this works on any constructed
     * instance.
     */
    public void setBackOnClickListener(OnClickListener lis) {
        backButton.setOnClickListener(lis);
    }
    /**
     * Because mView is this view, the background is set on the whole panel.
     */
    public void setViewBackground(Drawable dr){
        mView.setBackgroundDrawable(dr);
    }
}
