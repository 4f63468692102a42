/*
 * Shows a two-page picture guide in the language stored under "cur_language". onCreate makes the
 * window fullscreen, inflates the layout, binds ivGuide and calls initView to pick the first page;
 * each tap on the image then runs onViewClicked. The first tap swaps in the second page. The
 * second tap closes the screen, and saves "Guide" as 1 unless the launching intent set "ifFaqIn"
 * to true.
 */
package com.cyrivio.haibosi.bbq;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cyrivio.haibosi.R;
import com.cyrivio.haibosi.base.activity.BaseActivity;
import com.cyrivio.haibosi.bbq.tools.I18NUtils;
import com.cyrivio.haibosi.bbq.tools.SharedPreferencesUtils;

import java.util.Locale;

public class GuideActivity extends BaseActivity {
    /**
     * Taps seen so far: 0 while the first page shows; once it is 1, the next tap closes the
     * screen.
     */
    int click = 0;
    @BindView(R.id.iv_guide)
    ImageView ivGuide;
    Activity mActivity;
    String language="";
    /**
     * Set in initView and read again on the first tap, so initView must run before any click is
     * handled.
     */
    Locale locale;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);

        mActivity = this;

        // Must follow setContentView so that iv_guide exists, and must come before initView, which
        // writes to ivGuide.
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {

        // Falls back to "auto" if nothing is stored. A language code other than en, fr, de, nl, ru
        // or es matches no branch, so the layout's own image stays on the first page.
        language = SharedPreferencesUtils.getParam(this, "cur_language", "auto").toString();
        locale = I18NUtils.getLocaleByType(language);
       if (locale.getLanguage().equals("en")){
            ivGuide.setImageResource(R.mipmap.instruction1);

           }else if (locale.getLanguage().equals("fr")) {
            ivGuide.setImageResource(R.mipmap.guide1fayu);

        } else if (locale.getLanguage().equals("de")) {
            ivGuide.setImageResource(R.mipmap.guide1german);

        } else if (locale.getLanguage().equals("nl")) {
            ivGuide.setImageResource(R.mipmap.guide1netherland);

        }else if (locale.getLanguage().equals("ru")) {
            ivGuide.setImageResource(R.mipmap.guide1russian);

        } else if (locale.getLanguage().equals("es")) {
            ivGuide.setImageResource(R.mipmap.guide1spain);
        }
    }

    @Override
    public boolean needLogin() {
        return false;
    }

    @OnClick(R.id.iv_guide)
    public void onViewClicked() {
        if (click > 0) {
            // When opened with "ifFaqIn" true, the guide closes without saving the "Guide" flag.
            if(getIntent().getBooleanExtra("ifFaqIn",false)){
                finish();
            }else{
                SharedPreferencesUtils.setParam(mActivity, "Guide", 1);
                finish();
            }
        } else {
            click ++;
            // Set before the branches so that an unmatched language, say "it", still advances to
            // instruction2.
            ivGuide.setImageResource(R.mipmap.instruction2);
           if (locale.getLanguage().equals("en")){
                    ivGuide.setImageResource(R.mipmap.instruction2);
            }else if (locale.getLanguage().equals("fr")) {
                ivGuide.setImageResource(R.mipmap.guide2fayu);

            } else if (locale.getLanguage().equals("de")) {
                ivGuide.setImageResource(R.mipmap.guide2german);

            } else if (locale.getLanguage().equals("nl")) {
                ivGuide.setImageResource(R.mipmap.guide2netherland);

            }else if (locale.getLanguage().equals("ru")) {
                ivGuide.setImageResource(R.mipmap.guide2russian);

            } else if (locale.getLanguage().equals("es")) {
                ivGuide.setImageResource(R.mipmap.guide2spain);
            }

        }
    }
}
