package com.sdk.jumeng.aboutus.view;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sdk.jumeng.JMSApi;
import com.sdk.jumeng.notification.ben.ProtocolType;
import com.sdk.jumeng.utils.MResource;

/**
 * About-us screen, started by AboutUsCenter: the app's icon, name and version, and the links to the
 * user agreement and the privacy policy.
 */
public class AboutUsView extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content is set, or requestWindowFeature
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Layout and ids are looked up by name through MResource, so the resources must keep
        // exactly these names.
        setContentView(MResource.getIdByName(this, "layout", "about_us_view"));
        initView();
    }

    public void initView() {
        findViewById(MResource.getIdByName(this, "id", "about_us_back")).setOnClickListener(v -> finish());

        PackageManager pm = getPackageManager();
        ImageView icon = findViewById(MResource.getIdByName(this, "id", "about_us_icon"));
        icon.setImageDrawable(getApplicationInfo().loadIcon(pm));
        TextView name = findViewById(MResource.getIdByName(this, "id", "about_us_name"));
        name.setText(getApplicationInfo().loadLabel(pm));
        TextView version = findViewById(MResource.getIdByName(this, "id", "about_us_version"));
        // If the package can't be found, the version view keeps whatever text the layout gives it.
        try {
            version.setText("版本号：" + pm.getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Both links open through openPrivacyAgreement and differ only by the ProtocolType key: 2
        // for the user agreement and 1 for the privacy policy.
        findViewById(MResource.getIdByName(this, "id", "about_us_user_agreement")).setOnClickListener(v ->
                JMSApi.getInstance().openPrivacyAgreement(this, ProtocolType.USER_AGREEMENT.getKey()));
        findViewById(MResource.getIdByName(this, "id", "about_us_privacy_policy")).setOnClickListener(v ->
                JMSApi.getInstance().openPrivacyAgreement(this, ProtocolType.PRIVACY_AGREEMENT.getKey()));
    }
}
