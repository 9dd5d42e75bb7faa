/*
 * About screen with a toolbar whose action button closes the screen, three labels filled with the
 * app name, version name and version code, and two rows that open the terms and privacy pages in a
 * shared web activity. Each link row uses a debounced click listener and does nothing when the
 * network check fails.
 */
package com.prirozo.cleanmanager.about;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.prirozo.cleanmanager.R;
import com.prirozo.cleanmanager.base.BaseActivity;
import com.prirozo.cleanmanager.interfaces.DebouncingOnClickListener;
import com.prirozo.cleanmanager.utils.NetworkUtils;
import com.prirozo.cleanmanager.web.CommonWebActivity;
import com.prirozo.cleanmanager.web.router.RouterFactory;
import com.prirozo.cleanmanager.widget.TTIToolbar;

public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initView();
    }

    /**
     * Runs once from onCreate after the layout is set, because every findViewById here needs the
     * inflated views.
     */
    private void initView() {
        TTIToolbar toolbar = findViewById(R.id.tool_bar);
        toolbar.setActionMode(TTIToolbar.DISPLAY_TITLE_WITH_ACTION_BUTTON);
        toolbar.setActionButtonImage(R.drawable.icon_actionbar_return);
        toolbar.setTitleColor(getResources().getColor(R.color.color_FFFFFF));
        toolbar.setTitle(getString(R.string.title_about_app));

        toolbar.setActionButtonClickListener(v -> finish());


        TextView appName = findViewById(R.id.about_app_name);
        TextView appVersion = findViewById(R.id.about_app_version);
        TextView buildNumber = findViewById(R.id.about_build_number);

        // Each label's format string takes one argument, and the version code is turned into a
        // String before formatting.
        appName.setText(String.format(getString(R.string.about_message_app_name), AppUtils.getAppName()));
        appVersion.setText(String.format(getString(R.string.about_message_app_version), AppUtils.getAppVersionName()));
        buildNumber.setText(String.format(getString(R.string.about_message_build_number), String.valueOf(AppUtils.getAppVersionCode())));


        // 260: terms and conditions page
        findViewById(R.id.about_terms_conditions)
                .setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        // When the check fails, the click ends here and no web page is opened.
                        if (!NetworkUtils.checkNetwork(AboutActivity.this)) {
                            return;
                        }

                        // The page shown is chosen by a RouterFactory key passed to
                        // CommonWebActivity, not by a URL built here.
                        startActivity(CommonWebActivity.getCallingIntent(AboutActivity.this, RouterFactory.TERMS_AND_CONDITIONS));
                    }
                });

        // 261: privacy policy page
        findViewById(R.id.about_privacy_policy).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                if (!NetworkUtils.checkNetwork(AboutActivity.this)) {
                    return;
                }
                // Same guard and launch as the terms row, but with the privacy-policy key.
                startActivity(CommonWebActivity.getCallingIntent(AboutActivity.this, RouterFactory.PRIVACY_POLICY));
            }
        });
    }
}
